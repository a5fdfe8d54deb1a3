/*
 * Logs a user in with a mobile-number account and a password. Login sends a UserManager Login
 * request and routes the outcome, success, failure or a bad account format, as a LOGIN_COMPLETE
 * message to handlerResult. On success handlerResult saves the account in the app preferences and
 * the user details in the user preferences, then forwards the message to the caller's handler if
 * one was given. handler and login_password are per-call fields read later by handlerResult, so
 * overlapping Login calls overwrite each other's values.
 */
package com.cyrara.services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cyrara.entity.UserOnlineEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.UserManager;
import com.cyrara.sharedpreferences.AppSharedPreferences;
import com.cyrara.utils.L;
import com.cyrara.utils.ValidateUtil;

public class UserService {

	private Context context;
	/**
	 * 用户信息
	 */
	private AppSharedPreferences userSP;
	private AppSharedPreferences appSP;
	
	private String tag="UserService";
	
	private Handler handler;
	
	/**
	 * Used both for the internal message to handlerResult and as the what of the message forwarded
	 * to the caller's handler.
	 */
	private static final int LOGIN_COMPLETE = 1;
	
	/**
	 * Kept from Login until SetAppOnline because the login reply entity carries no password.
	 */
	private String login_password = "";
	/**
	 * Used only to report a bad account format; the one object is reused across calls, with
	 * success reset to false on each Login.
	 */
	private ResponseInfo<?> responseInfo = null;
	
	public UserService(Context _context){
		
		context = _context;
		userSP = new AppSharedPreferences(context, AppSharedPreferences.USER_SHAREPRE_FILE);
		
		appSP = new AppSharedPreferences(context, AppSharedPreferences.APP_SHAREPRE_FILE);
		responseInfo=new ResponseInfo<Object>();
	}
	
	public void AutoLogin() {
		L.i(tag, "-------------------------AutoLogin begin");
		// Passes no handler, so a saved login is refreshed in the preferences but no caller is
		// notified.
		Login(appSP.getAppDefaultAccount(), appSP.getAppDefaultPwd(),null);
		L.i(tag, "-------------------------AutoLogin end");
	}
	
	/**
	 * 登录
	 * @param uAccount
	 * @param uPassword
	 * @param mHandler
	 */
	public void Login(String uAccount,String uPassword,Handler mHandler) {
		
		L.i(tag, "-------------------------Login begin");
		
		// The reset in the else branch stops a handler from an earlier call being notified about
		// this one.
		if (mHandler != null){
			handler = mHandler;
		}else{
			handler = null;
		}
		
		responseInfo.success = false;
        
        // With a null or empty account or password nothing is sent and no message is posted, so
        // the caller's handler never hears back.
        if (uAccount != null && !uAccount.equals("") && uPassword != null && !uPassword.equals("")){
        
        if (ValidateUtil.IsMobile(uAccount)){
        	login_password = uPassword;
        	
    		UserManager userManager=new UserManager(context);
    		userManager.uAccount = uAccount;
    		userManager.uPassword = uPassword;
    		userManager.RequestType = UserManager.UserManagerRequestType.Login;
    		userManager.getResponse(new ResponseHandle() {

				@Override
				public void onStart() {
					
				}

				@Override
				public void onSuccess(ResponseInfo responseInfo) {
					L.i(tag, "-------------------------Login onSuccess");
					Message msg = new Message();
					msg.what = LOGIN_COMPLETE;
					msg.obj = responseInfo;
					// Success and failure post the same LOGIN_COMPLETE; handlerResult tells them
					// apart only by the success flag.
					handlerResult.sendMessage(msg);
				}

				@Override
				public void onFailure(ResponseInfo responseInfo) {
					L.i(tag, "-------------------------Login onFailure");
					
					Message msg = new Message();
					msg.what = LOGIN_COMPLETE;
					msg.obj = responseInfo;
					handlerResult.sendMessage(msg);
				}

				@Override
				public void onFinish() {
					L.i(tag, "-------------------------Login onFinish");
				}
			});
        }else{
        	// Reports the error through the same path as a server reply; success is already false,
        	// so handlerResult saves nothing and only forwards it.
        	responseInfo.message = "账户格式不正确";
        	
        	Message msg = new Message();
			msg.what = LOGIN_COMPLETE;
			msg.obj = responseInfo;
        	handlerResult.sendMessage(msg);
        }
        }
        
        L.i(tag, "-------------------------Login end");
	}
	
	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs UserService, and messages are handled on that thread.
	 */
	Handler handlerResult = new Handler(){
		@SuppressLint("HandlerLeak")
		public void handleMessage(android.os.Message msg) {
  			ResponseInfo responseInfoResult = (ResponseInfo) msg.obj;
  			
  			switch (msg.what) {
  			case LOGIN_COMPLETE:
  				
  				// Saving happens only when the reply reports success and carries a user entity in
  				// t.
  				if (responseInfoResult != null && responseInfoResult.success){
  					
  					UserOnlineEntity onlineUser = (UserOnlineEntity)responseInfoResult.t;
  					
  					if (onlineUser != null){
  						SetAppOnline(onlineUser);
  					}
  				}
  				
  				if (handler != null){
					
					// A fresh Message is built because the one being handled is still in use and
					// cannot be sent again.
					Message _msg = new Message();
					_msg.what = LOGIN_COMPLETE;
					_msg.obj = responseInfoResult;
					handler.sendMessage(_msg);
				}
  				
  				break;
  			default:
  				break;
  			}
		};
	};
	
	private void SetAppOnline(UserOnlineEntity onlineUser) {
		if (onlineUser != null){
			// The account and password of the last successful login are what AutoLogin replays.
			appSP.setAppDefaultAccount(onlineUser.getUserAccount());
			appSP.setAppDefaultPwd(login_password);

			// 用户基本信息
			userSP.setUserAccount(onlineUser.getUserAccount());
			userSP.setUserIsLogin(true);
			userSP.setUserNickName(onlineUser.getNickName());			
			userSP.setUserType(onlineUser.getUserType());
			userSP.setUserId(onlineUser.getUserId());
			userSP.setUserIntId(onlineUser.getUserIdInt());
		}
	}
}
