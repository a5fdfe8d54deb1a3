/*
 * Builds and sends the account requests: a caller sets RequestType and the public fields that
 * request needs, then calls getResponse. getResponse puts those fields into requestParams and
 * issues a GET or POST to the endpoint for that type. Each parse callback stores the reply in the
 * inherited responseInfo field. For Login, UserInfo and ShowAvatar it also attaches a parsed
 * UserOnlineEntity as responseInfo.t. It then posts a SUCCESS_MESSAGE through sendManagerMessage.
 * Fields are read only when getResponse runs, so they must be set before that call.
 */
package com.cyrara.manager;

import android.content.Context;

import com.cyrara.entity.UserOnlineEntity;
import com.cyrara.handler.ParseResponseHandler;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.RequestUrl;
import com.cyrara.http.ResponseInfo;
import com.cyrara.utils.JsonUtil;

import org.json.JSONObject;

public class UserManager extends BaseManager {
    /**
     * Each value selects exactly one branch of getResponse, and through it one endpoint, one HTTP
     * verb and one parameter set; every value has a branch.
     */
    public enum UserManagerRequestType {
        Login,
        ChangePassword,
        RegisterSendSMS,
        SMSCodeVerify,
        Register,
        ForgotPassword,
        ForgetSendSMS,
        ForgetSmsVerify,
        UserInfo,
        UpdateInfo,
        ModifyAvatar,
        ShowAvatar
    }
    
    private String TAG = "UserManager";
    
    /**
     * Must be set before getResponse; if it is null no branch matches and no request is sent.
     */
    public UserManagerRequestType RequestType;
    
    /**
     * uAccount and uPassword are the login credentials; ChangePassword also sends uPassword, but
     * under the key oldPassword, and newPassword is used by both ChangePassword and
     * ForgotPassword.
     */
    public String uAccount = "";
    public String uPassword = "";
    public String newPassword = "";
    
    /**
     * Each field is sent only by the branches that put it, and an unset field goes out as the
     * empty string; for example Mobile is used by the two SMS-sending requests, both SMS
     * verifications, Register and ForgotPassword.
     */
    public String Mobile = "";
    public String SMSCode = "";
    public String Password = "";
    public String ConfirmPassword = "";
    public String UserType = "";
    public String Name = "";
    public String NickName = "";
    public String TelePhone = "";
    /**
     * Sent only by UpdateInfo and put as an int rather than a string; it defaults to 1 when the
     * caller does not set it.
     */
    public int Sex = 1;
    public String Avatar = "";
    
	public UserManager(Context context) {
		super(context);
	}
	
	@Override
	public void getResponse(ResponseHandle responseHandler) {
    	// Runs before any branch adds its keys, so whatever the base class prepares is in place
    	// before the parameters are put.
    	super.getResponse(responseHandler);
    	
    	if (RequestType == UserManagerRequestType.Login) {
    		requestParams.put("UserAccount", uAccount);
    		requestParams.put("UserPassword", uPassword);
    		
    		// The server's JSON for a login is turned into a UserOnlineEntity and carried to the
    		// listener in responseInfo.t.
    		httpManager.Post(RequestUrl.ACCOUNT_LOGIN, requestParams, responseHandler, new ParseResponseHandler() {
				@Override
				public void parseResponse(ResponseInfo _responseInfo) {
					// GetUserOnline reads the inherited responseInfo field, so this assignment has
					// to happen before the next line parses it.
					responseInfo = _responseInfo;
					responseInfo.t = GetUserOnline();
					sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
				}
			});
		}else if(RequestType== UserManagerRequestType.ChangePassword){
			requestParams.put("oldPassword", uPassword);
			requestParams.put("newPassword", newPassword);
			
			httpManager.Post(RequestUrl.ACCOUNT_PASSWORD_SET,
					requestParams, responseHandler,new ParseResponseHandler() {
				@Override
				public void parseResponse(ResponseInfo _responseInfo) {
					responseInfo = _responseInfo;
					sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
				}
			});
		}else if(RequestType== UserManagerRequestType.RegisterSendSMS){
			
			requestParams.put("Mobile", Mobile);
			
			httpManager.Get(RequestUrl.ACCOUNT_REGISTER_SEND_SMS_CODE, requestParams, responseHandler,new ParseResponseHandler() {
				@Override
				public void parseResponse(ResponseInfo _responseInfo) {
					responseInfo = _responseInfo;
					sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
				}
			});
		}else if(RequestType== UserManagerRequestType.SMSCodeVerify){
			requestParams.put("Mobile", Mobile);
			requestParams.put("SMSCode", SMSCode);
			
			httpManager.Get(RequestUrl.ACCOUNT_REGISTER_SMS_CODE_VERIFY, requestParams, responseHandler,new ParseResponseHandler() {
				@Override
				public void parseResponse(ResponseInfo _responseInfo) {
					responseInfo = _responseInfo;
					sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
				}
			});
		}else if(RequestType== UserManagerRequestType.Register){
			requestParams.put("Mobile", Mobile);
			requestParams.put("Password", Password);
			requestParams.put("ConfirmPassword", ConfirmPassword);
			requestParams.put("UserType", UserType);
			requestParams.put("SMSCode", SMSCode);
			
			httpManager.Post(RequestUrl.ACCOUNT_REGISTER, requestParams, responseHandler,new ParseResponseHandler() {
				@Override
				public void parseResponse(ResponseInfo _responseInfo) {
					responseInfo = _responseInfo;
					sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
				}
			});
		}else if(RequestType== UserManagerRequestType.UserInfo){
			
			// No parameters are added here, so the request carries only what the base class put
			// into requestParams.
			httpManager.Get(RequestUrl.USER_INFO, requestParams, responseHandler,new ParseResponseHandler() {
				@Override
				public void parseResponse(ResponseInfo _responseInfo) {
					responseInfo = _responseInfo;
					responseInfo.t = ParseUserInfoEntity();
					
					sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
				}
			});
		}else if(RequestType== UserManagerRequestType.UpdateInfo){
			requestParams.put("Name", Name);
			requestParams.put("NickName", NickName);
			requestParams.put("TelePhone", TelePhone);
			// UpdateInfo never sends Avatar; the avatar has its own ModifyAvatar request.
			requestParams.put("Sex", Sex);
			
			httpManager.Post(RequestUrl.UPDATE_INFO, requestParams, responseHandler,new ParseResponseHandler() {
				@Override
				public void parseResponse(ResponseInfo _responseInfo) {
					responseInfo = _responseInfo;
					sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
				}
			});
		}else if(RequestType== UserManagerRequestType.ModifyAvatar){
			requestParams.put("Avatar", Avatar);
			
			httpManager.Post(RequestUrl.MODIFY_AVATAR, requestParams, responseHandler,new ParseResponseHandler() {
				@Override
				public void parseResponse(ResponseInfo _responseInfo) {
					responseInfo = _responseInfo;
					sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
				}
			});
		}else if(RequestType== UserManagerRequestType.ForgotPassword){
			requestParams.put("Mobile", Mobile);
			requestParams.put("newPassword", newPassword);
			// The reset sends only Mobile and newPassword, with no SMSCode; the code is checked
			// earlier by the separate ForgetSmsVerify request.
			httpManager.Post(RequestUrl.FORGOT_PASSWORD, requestParams, responseHandler,new ParseResponseHandler() {
				@Override
				public void parseResponse(ResponseInfo _responseInfo) {
					responseInfo = _responseInfo;
					sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
				}
			});
		}else if(RequestType== UserManagerRequestType.ForgetSendSMS){
			requestParams.put("Mobile", Mobile);
			
			httpManager.Get(RequestUrl.FORGOT_CODE, requestParams, responseHandler,new ParseResponseHandler() {
				@Override
				public void parseResponse(ResponseInfo _responseInfo) {
					responseInfo = _responseInfo;
					sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
				}
			});
		}else if(RequestType== UserManagerRequestType.ShowAvatar){
			// Parsed with the same ParseUserInfoEntity as UserInfo, so the listener gets a full
			// profile entity in t.
			httpManager.Get(RequestUrl.SHOW_AVATAR, requestParams, responseHandler,new ParseResponseHandler() {
				@Override
				public void parseResponse(ResponseInfo _responseInfo) {
					responseInfo = _responseInfo;
					responseInfo.t = ParseUserInfoEntity();
					
					sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
				}
			});
		}else if(RequestType== UserManagerRequestType.ForgetSmsVerify){
			requestParams.put("Mobile", Mobile);
			requestParams.put("SMSCode", SMSCode);
			httpManager.Get(RequestUrl.FORGOT_VERIFY, requestParams, responseHandler,new ParseResponseHandler() {
				@Override
				public void parseResponse(ResponseInfo _responseInfo) {
					responseInfo = _responseInfo;
					sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
				}
			});
		}
	}
	
	/**
	 * Reads the JSON data of the current responseInfo and returns null when there is none;
	 * otherwise it returns an entity with only account, string id, type, nickname and the integer
	 * id filled in, the set that UserService later saves at login.
	 */
	private UserOnlineEntity GetUserOnline(){
		UserOnlineEntity user = null;
		JSONObject jsonObject = responseInfo.getJsonData();
		
		if (jsonObject != null){
			user = new UserOnlineEntity();
							
			user.setUserAccount(JsonUtil.getString(jsonObject, "UserAccount"));
			user.setUserId(JsonUtil.getString(jsonObject, "UserId"));
			user.setUserType(JsonUtil.getString(jsonObject, "UserType"));
								
			user.setNickName(JsonUtil.getString(jsonObject, "NickName"));
			
			user.setUserIdInt(JsonUtil.getInt(jsonObject, "UserIdInt"));
		}
						
		return user;
	}
	/**
	 * Parses a profile: the same account, id, type and nickname as GetUserOnline, plus name,
	 * mobile, telephone, sex and avatar, but without UserIdInt; it returns null when the response
	 * has no JSON data.
	 */
	private UserOnlineEntity ParseUserInfoEntity(){
		UserOnlineEntity user = null;
		JSONObject jsonObject = responseInfo.getJsonData();
		
		if (jsonObject != null){
			user = new UserOnlineEntity();
							
			user.setUserAccount(JsonUtil.getString(jsonObject, "UserAccount"));
			user.setUserId(JsonUtil.getString(jsonObject, "UserId"));
			user.setUserType(JsonUtil.getString(jsonObject, "UserType"));
								
			user.setNickName(JsonUtil.getString(jsonObject, "NickName"));
			
			user.setName(JsonUtil.getString(jsonObject, "Name"));
			user.setMobile(JsonUtil.getString(jsonObject, "Mobile"));
			user.setTelePhone(JsonUtil.getString(jsonObject, "TelePhone"));
			user.setSex(JsonUtil.getInt(jsonObject, "Sex"));
			user.setAvatar(JsonUtil.getString(jsonObject, "Avatar"));
		}
						
		return user;
	}

}
