/*
 * Encodes bytes to Base64 characters with Android's DEFAULT flags, which insert line breaks.
 */
package com.cyrara.utils;

import android.util.Base64;

/**
 * Base64编码
 */
public class Base64Coder {
	/**
	 * 按76字符分行编码
	 */
	public static char[] encodeLines(byte[] in) {
		return Base64.encodeToString(in, Base64.DEFAULT).toCharArray();
	}
}
