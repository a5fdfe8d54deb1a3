/*
 * Stand-in for the JPush push SDK (a push service with its own servers, which can't be had here).
 * It holds the broadcast actions and extras that the app's receiver and manifest use, and keeps the
 * alias that setAliasAndTags is given. A push message is delivered by sending the broadcast
 * ACTION_MESSAGE_RECEIVED (or a notification action) with these extras, as the SDK would.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static String alias;

	/** Keeps the alias (null leaves it as it was) and reports success (code 0). */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		if (alias != null) {
			JPushInterface.alias = alias;
		}
		if (callback != null) {
			callback.gotResult(0, alias, tags);
		}
	}

	/** The alias this device is registered under, as the push server would address it. */
	public static String getAlias() {
		return alias;
	}
}
