/*
 * Static application state and helpers. Screen metrics convert between dp and px. The user, app
 * and location preference files are read and written through a new AppSharedPreferences on each
 * call. The static context must be set before any preference method runs, and telephonyUtil must
 * be set before request headers are built. getRequestParameter puts the header pairs from
 * getRequestHeader in front of the caller's pairs, and the header's user fields depend on the
 * stored login flag.
 */
package com.cyrara.app;

import android.content.Context;

import com.cyrara.sharedpreferences.AppSharedPreferences;
import com.cyrara.utils.TelephonyUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 项目基类
 * 
 */
public class BaseApp
{
	private static String tag = BaseApp.class.getSimpleName();

	/**
	 * Every accessor below reassigns these, so each one holds only the helper made by the latest
	 * call.
	 */
	public static AppSharedPreferences userSP;
	public static AppSharedPreferences locationSP;
	public static AppSharedPreferences appSP;
	/**
	 * 当前屏幕宽度
	 */
	public static int screenWidth = 0;
	/**
	 * 当前屏幕高度
	 */
	public static int screenHeight = 0;
	/**
	 * 屏幕分辨率密度
	 */
	public static float density = 0;
	/**
	 * 设备电话管理服务
	 */
	public static TelephonyUtil telephonyUtil;
	public static int versionCode = 0;
	public static String versionName = "";
	public static Context context;

	/**
	 * 将dpi长度转成像素长度
	 * 
	 * @param dpSize
	 *            dpi大小
	 */
	public static int getPxSize(int dpSize)
	{
		// Scales by density and truncates: 3 dp at density 1.5 gives 4.5, cast to 4. While density
		// is still 0 the result is 0.
		return (int) (dpSize * density);
	}

	/**
	 * 将dpi长度转成像素长度
	 * 
	 * @param dpSize
	 *            dpi大小
	 */
	public static int getPxSize(double dpSize)
	{
		return (int) (dpSize * density);
	}

	/**
	 * 将像素长度转成dpi长度
	 * 
	 * @param dimenSize
	 *            px大小
	 */
	public static int getSize(int dimenSize)
	{
		// Inverse of getPxSize: 45 px at density 1.5 gives 30. With density 0 the float division
		// gives Infinity or NaN, which the cast turns into Integer.MAX_VALUE, Integer.MIN_VALUE or
		// 0.
		return (int) (dimenSize / density);
	}

	/**
	 * 获取系统请求参数
	 * 
	 * @param params
	 *            请求参数结合
	 */
	public static List<NameValuePair> getRequestParameter(List<NameValuePair> params)
	{
		// A null list is replaced by a new one; otherwise the caller's list is changed in place
		// and also returned.
		if (params == null)
		{
			params = new ArrayList<NameValuePair>();
		}
		// Inserting at index 0 puts all header pairs before the caller's own pairs and keeps their
		// order.
		params.addAll(0, getRequestHeader());
		return params;
	}

	/**
	 * 获取系统请求参数头
	 */
	public static List<NameValuePair> getRequestHeader()
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(
		"imei", BaseApp.telephonyUtil.getDeviceId()));
		params.add(new BasicNameValuePair("module",
		""));
		params.add(new BasicNameValuePair("secondModule",
		""));
		params.add(new BasicNameValuePair("smx",
		""));
		params.add(new BasicNameValuePair("smy",
		""));
		params.add(new BasicNameValuePair("mobile_app", "1"));

		// When logged in, username comes first and then the stored userId; otherwise userId "0"
		// comes first and then an empty username. getUserId checks the login flag again, so the
		// user file is read twice.
		if (BaseApp.UserIsLogin())
		{
			params.add(new BasicNameValuePair("username", BaseApp.getUserAccount()));
			params.add(new BasicNameValuePair("userId", String
					.valueOf(BaseApp.getUserId())));
		} else
		{
			params.add(new BasicNameValuePair("userId", "0"));
			params.add(new BasicNameValuePair("username", ""));
		}

		return params;
	}

	/**
	 * 获取Html请求参数
	 */
	public static String getHtmlRequestParameter()
	{
		return "";
	}

	public static boolean UserIsLogin()
	{
		userSP = new AppSharedPreferences(context, AppSharedPreferences.USER_SHAREPRE_FILE);
		return userSP.getUserIsLogin();
	}

	public static String getUserAccount()
	{
		userSP = new AppSharedPreferences(context, AppSharedPreferences.USER_SHAREPRE_FILE);
		return userSP.getUserAccount();
	}

	public static String getUserId()
	{
		// Stays empty when the login flag is false, and the stored id is not read.
		String userId = "";
		if (UserIsLogin())
		{
			userSP = new AppSharedPreferences(context, AppSharedPreferences.USER_SHAREPRE_FILE);
			userId = userSP.getUserId();
		}
		return userId;
	}

	public static String getMemberKey()
	{
		String memberKey = "";
		if (UserIsLogin())
		{
			userSP = new AppSharedPreferences(context, AppSharedPreferences.USER_SHAREPRE_FILE);
			memberKey = userSP.getUserLoginKey();
		}
		return memberKey;
	}

	public static String getAppAccessToken()
	{
		String access_token = "";
		// The login flag comes from the user file, but the token itself comes from the app file.
		if (UserIsLogin())
		{
			appSP = new AppSharedPreferences(context, AppSharedPreferences.APP_SHAREPRE_FILE);
			access_token = appSP.getAppAccessToken();
		}
		return access_token;
	}

	/**
	 * Clears the login flag, key, id and nickname, plus the app's default account and password.
	 * Values written by setUserAccount and setUserPassword are left in place.
	 */
	public static void Logout()
	{
		userSP = new AppSharedPreferences(context, AppSharedPreferences.USER_SHAREPRE_FILE);
		userSP.setUserIsLogin(false);
		userSP.setUserLoginKey("");
		userSP.setUserId("");
		userSP.setUserNickName("");

		appSP = new AppSharedPreferences(context, AppSharedPreferences.APP_SHAREPRE_FILE);
		appSP.setAppDefaultAccount("");
		appSP.setAppDefaultPwd("");
	}

	public static String GetCoordinates()
	{
		String worldCoordinates = "";
		locationSP = new AppSharedPreferences(context, AppSharedPreferences.LOCATION_SHAREPRE_FILE);
		worldCoordinates = locationSP.getLocationCoordinates();
		return worldCoordinates;
	}

	public static void setUserAccount(String account)
	{
		userSP = new AppSharedPreferences(context, AppSharedPreferences.USER_SHAREPRE_FILE);
		userSP.setUserAccount(account);
	}

	public static void setUserPassword(String password)
	{
		userSP = new AppSharedPreferences(context, AppSharedPreferences.USER_SHAREPRE_FILE);
		userSP.setUserPassword(password);
	}

	public static void setUserIsLogin(boolean isLogin)
	{
		userSP = new AppSharedPreferences(context, AppSharedPreferences.USER_SHAREPRE_FILE);
		userSP.setUserIsLogin(isLogin);
	}

	public static void setUserId(String id)
	{
		userSP = new AppSharedPreferences(context, AppSharedPreferences.USER_SHAREPRE_FILE);
		userSP.setUserId(id);
	}

	public static void setAppAccessToken(String access_token)
	{
		appSP = new AppSharedPreferences(context, AppSharedPreferences.APP_SHAREPRE_FILE);
		appSP.setAppAccessToken(access_token);
	}
}
