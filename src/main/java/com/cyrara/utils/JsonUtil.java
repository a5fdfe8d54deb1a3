/*
 * Wraps org.json parsing and field reads so that bad input gives a fallback instead of an
 * exception: null for objects and arrays, and 0, 0.0, "" or false for single values. Each method
 * catches any exception, prints its stack trace, passes a message tagged "JsonUtil" to L.e and
 * returns the fallback. A usual path parses text with GetJSONObject and then reads fields from the
 * result. Passing a null object to any reader just gives that reader's fallback.
 */
package com.cyrara.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Json序列化类
 */
public class JsonUtil {

    /**
     * 把一个Json字符串转化成JSONObject
     */
    public static JSONObject GetJSONObject(String jsonString) {
        JSONObject resultJSONObject = null;
        try {
            // Null or "" returns null at once with no log. Malformed text such as "{a" throws, is
            // logged and also gives null.
            if (jsonString == null || jsonString.equals("")) return null;
            resultJSONObject = new JSONObject(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
            L.e("JsonUtil", "GetJSONObject  json=" + jsonString + "    e=" + e.toString());
        }
        return resultJSONObject;
    }

    /**
     * 从jsonObject中获取存放属性名为propertyName的JsonObject
     */
    public static JSONObject GetJSONObject(JSONObject jsonObject,String propertyName){
        JSONObject resultJSONObject = null;
        try {
            if(jsonObject != null) {
                // A missing key, or a value that is not an object, throws and gives null, so
                // callers must null-check before chaining.
                resultJSONObject =jsonObject.getJSONObject(propertyName);
            }
        }catch (Exception e){
            e.printStackTrace();
            L.e("JsonUtil", "GetJSONObject[" + propertyName + "]     e=" + e.toString());
        }
        return resultJSONObject;
    }

    /**
     * 把一个Json字符串转化成JSONArray
     */
    public static JSONArray GetJSONArray(String jsonString) {
        JSONArray resultJSONArray = null;
        try {
            if (jsonString == null || jsonString.equals("")) return null;
            resultJSONArray = new JSONArray(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
            L.e("JsonUtil", "GetJSONArray[" + jsonString + "]     e=" + e.toString());
        }
        return resultJSONArray;
    }

    public static JSONArray GetJSONArray(JSONObject jsonObject,String propertyName){
        JSONArray resultJSONArray = null;
        try {
            // A null or empty property name skips the lookup and returns null without logging.
            if((jsonObject != null) && (propertyName != null) && !propertyName.equals("")){
                resultJSONArray = jsonObject.getJSONArray(propertyName);
            }
        }catch (Exception e){
            e.printStackTrace();
            L.e("JsonUtil", "GetJSONArray[" + propertyName + "]     e=" + e.toString());
        }
        return resultJSONArray;
    }

    public static int getInt(JSONObject jsonObject,String propertyName){
        int resultInt = 0;
        try {
            if((jsonObject != null) && (propertyName != null) && !propertyName.equals("")) {
                // A missing key, or a value the library can't turn into an int, lands in the catch
                // and leaves 0, which looks the same as a real 0.
                resultInt = jsonObject.getInt(propertyName);
            }
        }catch (Exception e){
            e.printStackTrace();
            L.e("JsonUtil", "getInt[" + propertyName + "]     e=" + e.toString());
        }
        return resultInt;
    }

    public static String getString(JSONObject jsonObject,String propertyName){
        String resultString = "";
        try {
            if((jsonObject != null) && (propertyName != null) && !propertyName.equals("")){
                resultString = jsonObject.getString(propertyName);
            }
        }catch (Exception e){
            e.printStackTrace();
            L.e("JsonUtil", "getString[" + propertyName + "]     e=" + e.toString());
        }
        // A result equal to the text "null" is mapped to "". So a JSON null that the library
        // renders as "null", a missing key and a genuine string "null" all come back as "".
        if(resultString != null) {
            if(resultString.equals("null")){
                resultString = "";
            }
        }
        return resultString;
    }

    public static Double getDouble(JSONObject jsonObject,String propertyName){
        // Starts as a boxed 0.0 and getDouble returns a primitive, so this method never returns
        // null.
        Double resultDouble = 0.0;
        try {
            if((jsonObject != null) && (propertyName != null) && !propertyName.equals("")){
                resultDouble = jsonObject.getDouble(propertyName);
            }
        }catch (Exception e){
            e.printStackTrace();
            L.e("JsonUtil", "getDouble[" + propertyName + "]     e=" + e.toString());
        }
        return resultDouble;
    }

    public static boolean getBoolean(JSONObject jsonObject,String propertyName){
        boolean resultBoolean = false;
        try {
            if((jsonObject != null) && (propertyName != null) && !propertyName.equals("")){
                resultBoolean = jsonObject.getBoolean(propertyName);
            }
        }catch (Exception e){
            e.printStackTrace();
            L.e("JsonUtil", "getBoolean[" + propertyName + "]     e=" + e.toString());
        }
        return resultBoolean;
    }

}
