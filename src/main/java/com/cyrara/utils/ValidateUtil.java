/*
 * Checks whether a string looks like a mobile or a landline number, using regular expressions that
 * must match the whole string. Null or empty input is rejected.
 */
package com.cyrara.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateUtil {
    /**
     * 验证是否为手机号
     * @param mobiles
     * @return
     */
    public static boolean IsMobile(String mobiles){
        boolean result;
        // The whole string must be a 1, then a digit from 3 to 9, then nine more digits, 11 digits
        // in all, e.g. "13812345678". Spaces or a prefix make it fail.
        String regex = "[1][3-9]\\d{9}";
        if (mobiles != null && !mobiles.equals("") && mobiles.length() > 0 ) {
            result = mobiles.matches(regex);
        }else {
            result = false;
        }
        return result;

    }

    /**
     * 验证是否为电话号码
     * @param phones
     * @return
     */
    public static boolean IsPhone(String phones) {
        boolean result = false;
        if (phones != null && !phones.equals("") && phones.length() > 0) {
            // An optional area code of 3 or 4 digits plus a hyphen, then 7 or 8 digits, e.g.
            // "010-12345678" or "1234567".
            String regx = "([0-9]{3,4}-)?[0-9]{7,8}";
            Pattern p = Pattern.compile(regx);
            Matcher m = p.matcher(phones);
            if (m.matches()) {
                result = true;
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }
}
