/*
 * Keeps the app access token in the app shared preferences. GetAccessToken returns the stored
 * token, and when that is null or empty it calls AccessToken. AccessToken starts a TokenManager
 * Access_Token request. When that request reports success, its callback saves the returned token
 * through SetAccessToken. AccessToken itself returns tokenString, not the fetched value.
 */
package com.cyrara.services;

import android.content.Context;

import com.cyrara.entity.TokenEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.TokenManager;
import com.cyrara.sharedpreferences.AppSharedPreferences;
import com.cyrara.utils.L;

public class TokenService {
	
	private String tokenString = "";
	private AppSharedPreferences appSP=null;
	private String TAG = "TokenService";
	
	public Context context;
	
	public TokenService(Context _context){
		context = _context;
		
	    L.i(TAG,"-----------------------------TokenService init");
	    
	    // The same preferences file that GetAccessToken reads and SetAccessToken writes, so a
	    // token saved by the callback is what later GetAccessToken calls return.
	    appSP = new AppSharedPreferences(context, AppSharedPreferences.APP_SHAREPRE_FILE);
	}
	
    public  String AccessToken(){
    	
    	// A new TokenManager is created on every call, so each call starts its own token request.
    	TokenManager tokenManager=new TokenManager(context);
    	tokenManager.RequestType = TokenManager.TokenManagerRequestType.Access_Token;
    	tokenManager.getResponse(new ResponseHandle() {
			
			@Override
			public  void onSuccess(ResponseInfo response_Info) {
				
				if(response_Info!=null){
					 L.i(TAG,"-----------AccessToken onSuccess");
					 if(response_Info.success){
						 L.i(TAG,"-----------AccessToken onSuccess  success");
						 // Assumes the token request puts a TokenEntity into t; any other type
						 // would fail this cast.
						 TokenEntity tokenEntity=(TokenEntity)response_Info.t;
						 
						 SetAccessToken(tokenEntity);
					 }else{
						 L.i(TAG,"-----------AccessToken onSuccess  false");
					 }
				} 
				  
			}
			
			@Override
			public void onStart() {
				L.i(TAG,"-----------AccessToken onStart");
				
			}
			
			@Override
			public void onFinish() {
				L.i(TAG,"-----------AccessToken onFinish");
			}
			
			@Override
			public void onFailure(ResponseInfo response_Info) {
				L.i(TAG,"-----------AccessToken onFailure");
				
			}
		});
		
    	return tokenString;
    }
	
	
    private void SetAccessToken(TokenEntity tokenEntity){
    	L.i(TAG,"---------------------------SetAccessToken begin ");
    	// A null entity saves nothing, leaving any previously stored token in place.
    	if(tokenEntity!=null){
    		appSP.setAppAccessToken(tokenEntity.getAccess_token());
    		
    		L.i(TAG,"---------------------------SetAccessToken getAccess_token saved");
    	}
    	L.i(TAG,"---------------------------SetAccessToken end ");
    	
    }
    
    
	public  String GetAccessToken(){
		String access_token=appSP.getAppAccessToken();
		
		L.i(TAG,"-----------------------------access_token begin");
		
		// Only a missing or empty stored token triggers a network request; any non-empty value is
		// returned as is, without checking it.
		if(access_token==null||access_token.equals("")||access_token.length()<1){
			access_token=AccessToken();
		}
		
		L.i(TAG,"-----------------------------access_token end");
		
		return access_token;
	}
}
