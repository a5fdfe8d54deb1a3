/*
 * Converts between strings, objects and numbers, returning a fallback (0, 0.0 or "") instead of
 * throwing when the input is null or can't be parsed.
 */
package com.cyrara.utils;

/**
 * 对于数据类型时需要注意的地方
 */
public class TypeUtil {
    /**
     * 将String型转换为int型
     * @return
     */
    public static int parseInt(String val){
        int intValue = 0;
        try {
            // Integer.parseInt does not trim, so " 5", "5.0" and null all fail here and give 0.
            intValue = Integer.parseInt(val);
        }catch (Exception e){
            // Ignore
        }
        return intValue;
    }

    /**
     * 将Object型转为int型
     * @return
     */
    public static int parseInt(Object object){
        int intValue = 0;
        try {
            if(object != null) {
                // Parses through the object's string form, so an Integer 5 or the string "5" give
                // 5. A Double 5.0 becomes "5.0", fails and gives 0.
                intValue = Integer.parseInt(String.valueOf(object));
            }
        }catch (Exception e){
            // Ignore
        }
        return intValue;
    }

    /**
     * 将String型转换为Double型
     * @param val
     * @return
     */
    public static Double parseDouble(String val){
        Double doubleValue = 0.0d;
        try {
            // Double.parseDouble trims surrounding whitespace, so " 2.5 " gives 2.5. Null or "abc"
            // leaves 0.0.
            doubleValue = Double.parseDouble(val);
        }catch (Exception e){
            // Ignore
        }
        return doubleValue;
    }

    /**
     * 将Double型转为String型
     * @param val
     * @return
     */
    public static String parseString(Double val){
        String stringValue = "";
        try {
            if(val != null) {
                stringValue = String.valueOf(val);
            }
        }catch (Exception e){
            // Ignore
        }
        return stringValue;
    }
}
