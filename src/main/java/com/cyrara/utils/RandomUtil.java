/*
 * Produces one random decimal digit, 0 through 9, as a one-character string.
 */
package com.cyrara.utils;

import java.util.Random;

public class RandomUtil {
    /**
     * 生成单个0-9随机数
     */
    public static String CreateRandom() {
        Random random = new Random();
        int value = random.nextInt(10);
        return String.valueOf(value);
    }
}
