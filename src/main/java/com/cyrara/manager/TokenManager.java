/*
 * Requests an access token with a signature built from a fresh timestamp and random nonce, plus
 * the app id. It then parses the reply into a TokenEntity holding the token string and its
 * expires_in value. A caller sets RequestType to Access_Token and calls getResponse. The reply is
 * stored in responseInfo before GetTokenEntity reads it.
 */
package com.cyrara.manager;

import android.content.Context;

import com.cyrara.entity.TokenEntity;
import com.cyrara.handler.ParseResponseHandler;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.RequestUrl;
import com.cyrara.http.ResponseInfo;
import com.cyrara.signature.AppSignature;
import com.cyrara.utils.DateTimeUtil;
import com.cyrara.utils.JsonUtil;
import com.cyrara.utils.L;
import com.cyrara.utils.RandomUtil;

import org.json.JSONObject;

public class TokenManager extends BaseManager {

    /**
     * TAG
     */
    private String TAG = "TokenManager";
    /**
     * 请求方式类型
     */
    public TokenManagerRequestType RequestType;

    public TokenManager(Context context) {
        super(context);
    }

    @Override
    public void getResponse(final ResponseHandle responseHandler) {
        super.getResponse(responseHandler);
        //获取用户Token
        if (RequestType == TokenManagerRequestType.Access_Token) {
            // The timestamp and nonce are created once and used both to sign and as request
            // parameters, so the server gets the exact values the signature was built from.
            // Regenerating either after signing would make them disagree.
            String timestamp = DateTimeUtil.CurrentTimestamp();
            String nonce = RandomUtil.CreateRandom();
            String appid = AppSignature.APPID;
            String signature = AppSignature.SignatureString(timestamp, nonce);
            // Only the fact that a signature was made is logged, not its value.
            L.i(TAG, "-----------------------------------signature created");
            requestParams.put("signature", signature);
            requestParams.put("timestamp", timestamp);
            requestParams.put("nonce", nonce);
            requestParams.put("appid", appid);
            httpManager.Get(RequestUrl.ACCESS_TOKEN, requestParams, responseHandler, new ParseResponseHandler() {
                @Override
                public void parseResponse(ResponseInfo _responseInfo) {
                    responseInfo = _responseInfo;
                    // This is null when the reply carries no JSON object, so callers must check
                    // before reading the token.
                    responseInfo.t = GetTokenEntity();
                    sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
                }
            });
        }
    }

    /**
     * 获取Token方法,返回TokenEntity对象
     */
    private TokenEntity GetTokenEntity() {
        L.i(TAG, "------------------------------GetTokenEntity begin");
        TokenEntity tokenEntity = null;
        // Reads the already parsed JSON object from responseInfo rather than parsing the data
        // string, as the list parsers do.
        JSONObject _item = responseInfo.getJsonData();
        if (_item != null) {
            tokenEntity = new TokenEntity();
            tokenEntity.setAccess_token(JsonUtil.getString(_item, "access_token"));
            // expires_in is read as an int.
            tokenEntity.setExpires_in(JsonUtil.getInt(_item, "expires_in"));
        }
        L.i(TAG, "------------------------------GetTokenEntity end");
        return tokenEntity;
    }

    /**
     * 请求方法类型
     */
    public static enum TokenManagerRequestType {
        /**
         * 获取访问令牌
         */
        Access_Token

    }
}
