/*
 * Starts the app by handing the application context to BaseApp, setting up the image loader with
 * default settings and asking TokenService for an access token. Static helpers pass BaseApp's
 * login state, account and logout through.
 */
package com.alrevan.app;

import android.app.Application;

import com.cyrara.app.BaseApp;
import com.cyrara.services.TokenService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口。用户状态保存在 BaseApp 中（BaseApp 的 getUserId 与 Context 的同名方法冲突，故不继承它）。
 */
public class App extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		BaseApp.context = getApplicationContext();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		new TokenService(this).GetAccessToken();
	}

	public static boolean UserIsLogin() {
		return BaseApp.UserIsLogin();
	}

	public static String getUserAccount() {
		return BaseApp.getUserAccount();
	}

	public static void Logout() {
		BaseApp.Logout();
	}
}
