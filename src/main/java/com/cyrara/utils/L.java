/*
 * Thin wrappers over android.util.Log. The one-argument i uses the fixed tag "cyrara", and
 * String.valueOf turns a null message into "null" before it is logged.
 */
package com.cyrara.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class L {
	private static final String TAG = "cyrara";

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}
}
