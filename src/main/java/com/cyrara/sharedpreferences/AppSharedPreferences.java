/*
 * Stores and reads user, app, location and chat values in one private SharedPreferences file,
 * whose name is chosen when the object is built. Each setter puts one key through the editor made
 * in the constructor and commits at once, so the value is written before the setter returns. Each
 * getter reads its key with a fixed default. Keys are not bound to files: a value set through an
 * instance opened on "user" is seen only by instances opened on that same file, so writers and
 * readers must pass the same file constant.
 */
package com.cyrara.sharedpreferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Android应用程序SharedPreferences公用类
 */
public class AppSharedPreferences {
    /** App共享存储数据的Key*/
    private final static String USER_ACCOUNT = "_user_account"; //账号
    private final static String USER_PWD = "_user_pwd"; //密码
    private final static String USER_LOGIN_KEY = "_user_login_key"; //登录键值
    private final static String USER_ID = "_user_id"; //用户编号
    /**
     * Kept apart from USER_ID: the string id and the int id are separate entries, and setting one
     * never changes the other.
     */
    private final static String USER_ID_INT = "_user_id_int"; //用户编号
    private final static String USER_NICKNAME = "_user_nickname"; //用户昵称
    private final static String USER_TYPE = "_user_type"; //用户类型
    private final static String USER_IS_LOGIN = "_user_is_login"; //是否登录
    private final static String APP_ISFIRST_RUN = "_app_isfirst_run"; //App是否第一次运行
    private final static String APP_DEFAULT_ACCOUNT = "_app_default_account"; //App默认账号
    private final static String APP_DEFAULT_PWD = "_app_default_pwd"; //App默认密码
    private final static String APP_ACCESS_TOKEN = "_app_access_token"; //Access Token
    private final static String APP_ISOPEN_PUSH = "_app_isopen_push"; //是否开启Push消息
    private final static String APP_ISOPEN_SAVE_TRAFFIC = "_app_isopen_save_traffic";//是否开启省流量模式

    /** 位置信息SharedPreferences Key*/
    private final static String LOCATION_CITY_NAME = "_location_city_name"; //城市名
    private final static String LOCATION_CITY_CODE = "_location_city_code"; //城市编码
    private final static String LOCATION_LATITUDE = "_location_latitude"; //纬度
    private final static String LOCATION_LONGITUDE = "_location_longitude"; //经度

    /** 聊天信息SharedPreferences Key */
    private final static String CHATTING_CURRENT_ID = "_chatting_current_id"; //当前聊天窗口的Id

    /** 共享存储文件名*/
    public final static String USER_SHAREPRE_FILE = "user"; //用户信息文件
    public final static String LOCATION_SHAREPRE_FILE = "location"; //地理位置信息文件
    public final static String APP_SHAREPRE_FILE = "app"; //App信息文件
    public final static String CHATTING_SHAREPRE_FILE = "chatting"; //聊天信息文件

    /**
     * The file opened in the constructor; every getter reads from it.
     */
    private SharedPreferences sp;
    /**
     * Made once and shared by all setters; each put is followed straight away by commit, so no
     * change is left pending between calls.
     */
    private SharedPreferences.Editor editor;

    /**
     * Lint flags an edit() with no commit in the same method; here the commit happens inside each
     * setter instead.
     */
    @SuppressLint({ "CommitPrefEdits" })
    public AppSharedPreferences(Context context, String spFile) {
        // MODE_PRIVATE keeps the file to this app; spFile is meant to be one of the four
        // *_SHAREPRE_FILE names, so that every reader and writer opens the same file.
        sp = context.getSharedPreferences(spFile, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    /**
     * 设置和获取用户账号
     * @param userAccount
     */
    public void setUserAccount(String userAccount) {
        editor.putString(USER_ACCOUNT, userAccount);
        // commit writes synchronously and returns only when the write is done; every setter below
        // uses the same put-then-commit pair.
        editor.commit();
    }

    public String getUserAccount() {
        // Returns "" both when the key was never set and when "" was stored, so callers can't tell
        // those two cases apart.
        return sp.getString(USER_ACCOUNT, "");
    }

    /**
     * 设置和获取用户密码
     * @param userPassword
     */
    public void setUserPassword(String userPassword) {
        editor.putString(USER_PWD, userPassword);
        editor.commit();
    }

    public String getUserPassword() {
        return sp.getString(USER_PWD, "");
    }

    /**
     * 设置和获取用户登录键值
     * @param userLoginKey
     */
    public void setUserLoginKey(String userLoginKey) {
        editor.putString(USER_LOGIN_KEY, userLoginKey);
        editor.commit();
    }

    public String getUserLoginKey() {
        return sp.getString(USER_LOGIN_KEY, "");
    }

    /**
     * 设置和获取用户登录状态
     * @param isLogin
     */
    public void setUserIsLogin(boolean isLogin) {
        editor.putBoolean(USER_IS_LOGIN, isLogin);
        editor.commit();
    }

    public boolean getUserIsLogin() {
        // Defaults to false, so a user counts as logged out until setUserIsLogin(true) has been
        // committed to this file.
        return sp.getBoolean(USER_IS_LOGIN, false);
    }

    /**
     * 设置和获取用户编号（string类型）
     * @param userId
     */
    public void setUserId(String userId) {
        editor.putString(USER_ID, userId);
        editor.commit();
    }

    public String getUserId() {
        return sp.getString(USER_ID, "");
    }

    /**
     * 设置和获取用户编号（int类型）
     * @param userIntId
     */
    public void setUserIntId(int userIntId) {
        editor.putInt(USER_ID_INT, userIntId);
        editor.commit();
    }

    public int getUserIntId() {
        // Gives 0 when unset, which looks the same as a stored id of 0.
        return sp.getInt(USER_ID_INT, 0);
    }

    /**
     * 设置和获取用户类型
     * @param userType
     */
    public void setUserType(String userType) {
        editor.putString(USER_TYPE, userType);
        editor.commit();
    }

    public String getUserType() {
        return sp.getString(USER_TYPE, "");
    }

    /**
     * 设置和获取用户昵称
     * @param nickName
     */
    public void setUserNickName(String nickName) {
        editor.putString(USER_NICKNAME, nickName);
        editor.commit();
    }

    public String getUserNickName() {
        return sp.getString(USER_NICKNAME, "");
    }

    /**
     * 设置和获取App第一次运行状态,默认第一次运行
     * @param isFirstRun
     */
    public void setAppIsFirstRun(boolean isFirstRun) {
        editor.putBoolean(APP_ISFIRST_RUN, isFirstRun);
        editor.commit();
    }

    public boolean getAppIsFirstRun() {
        // Defaults to true, so a fresh install reports a first run until setAppIsFirstRun(false)
        // is stored.
        return sp.getBoolean(APP_ISFIRST_RUN, true);
    }

    /**
     * 设置和获取是否开启Push,默认开启
     * @param isOpenPush
     */
    public void setAppIsOpenPush(boolean isOpenPush) {
        editor.putBoolean(APP_ISOPEN_PUSH, isOpenPush);
        editor.commit();
    }

    public boolean getAppIsOpenPush() {
        // Push counts as on unless false has been stored; save-traffic mode below uses the same
        // true default.
        return sp.getBoolean(APP_ISOPEN_PUSH, true);
    }

    /**
     * 设置和获取是否开启省流量模式,默认开启
     * @param isOpenSaveTraffic
     */
    public void setAppIsOpenSaveTraffic(boolean isOpenSaveTraffic) {
        editor.putBoolean(APP_ISOPEN_SAVE_TRAFFIC, isOpenSaveTraffic);
        editor.commit();
    }

    public boolean getAppIsOpenSaveTraffic() {
        return sp.getBoolean(APP_ISOPEN_SAVE_TRAFFIC, true);
    }

    /**
     * 设置和获取App默认账号
     * @param defaultAccount
     */
    public void setAppDefaultAccount(String defaultAccount) {
        editor.putString(APP_DEFAULT_ACCOUNT, defaultAccount);
        editor.commit();
    }

    public String getAppDefaultAccount() {
        return sp.getString(APP_DEFAULT_ACCOUNT, "");
    }

    /**
     * 设置和获取App默认密码
     * @param defaultPwd
     */
    public void setAppDefaultPwd(String defaultPwd) {
        editor.putString(APP_DEFAULT_PWD, defaultPwd);
        editor.commit();
    }

    public String getAppDefaultPwd() {
        return sp.getString(APP_DEFAULT_PWD, "");
    }

    /**
     * 设置和获取App AccessToken令牌
     * @param access_token
     */
    public void setAppAccessToken(String access_token) {
        editor.putString(APP_ACCESS_TOKEN, access_token);
        editor.commit();
    }

    public String getAppAccessToken() {
        return sp.getString(APP_ACCESS_TOKEN, "");
    }

    public void setLocationCityName(String locationCityName) {
        editor.putString(LOCATION_CITY_NAME, locationCityName);
        editor.commit();
    }

    public String getLocationCityName() {
        return sp.getString(LOCATION_CITY_NAME, "");
    }

    public void setLocationCityCode(String locationCityCode) {
        editor.putString(LOCATION_CITY_CODE, locationCityCode);
        editor.commit();
    }

    public String getLocationCityCode() {
        return sp.getString(LOCATION_CITY_CODE, "");
    }


    /**
     * Coordinates are kept as strings rather than numbers, so whatever text is stored comes back
     * unchanged, and any parsing is left to the caller.
     */
    public void setLocationLatitude(String locationLatitude) {
        editor.putString(LOCATION_LATITUDE, locationLatitude);
        editor.commit();
    }

    public String getLocationLatitude() {
        return sp.getString(LOCATION_LATITUDE, "");
    }

    public void setLocationLongitude(String locationLongitude) {
        editor.putString(LOCATION_LONGITUDE, locationLongitude);
        editor.commit();
    }

    public String getLocationLongitude() {
        return sp.getString(LOCATION_LONGITUDE, "");
    }

    /**
     * 以格式“{0}[longitude],{1}[latitude]”获取当前经纬度
     */
    public String getLocationCoordinates(){
        // Longitude comes first: longitude "116.4" and latitude "39.9" give "116.4,39.9". If
        // neither is set, the result is just ",".
        return String.format("%s,%s", getLocationLongitude(), getLocationLatitude());
    }

    public void setChattingCurrentId(String chattingCurrentId) {
        editor.putString(CHATTING_CURRENT_ID, chattingCurrentId);
        editor.commit();
    }

    public String getChattingCurrentId() {
        // Returns "" when this file holds no current chat id.
        return sp.getString(CHATTING_CURRENT_ID, "");
    }
}
