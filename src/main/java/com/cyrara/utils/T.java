/*
 * Shows a short Toast in the given context, from either a string or a string resource id.
 */
package com.cyrara.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示
 */
public class T {
	public static void show(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
