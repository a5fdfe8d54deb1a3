/*
 * Stand-in for the JPush push SDK (its servers can't be had here): the callback that
 * JPushInterface.setAliasAndTags reports to.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
