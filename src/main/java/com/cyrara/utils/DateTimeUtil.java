/*
 * Gives the current time either as whole Unix seconds in a string or as local time formatted
 * yyyy-MM-dd HH:mm:ss.
 */
package com.cyrara.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class DateTimeUtil {
	/**
	 * 当前时间戳(秒)
	 */
	public static String CurrentTimestamp() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	public static String GetDateTimeNow() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
