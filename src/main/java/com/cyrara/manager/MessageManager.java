/*
 * Fetches the system message list with a GET to SYSTEM_MESSAGE and forwards it as a list of
 * MessageEntity. getResponse adds no parameters of its own, so it sends whatever requestParams
 * holds after the base call. The reply callback stores the reply in the shared responseInfo,
 * replaces responseInfo.t with GetMessage's result and sends SUCCESS_MESSAGE.
 */
package com.cyrara.manager;

import android.content.Context;

import com.cyrara.entity.MessageEntity;
import com.cyrara.handler.ParseResponseHandler;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.RequestUrl;
import com.cyrara.http.ResponseInfo;
import com.cyrara.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageManager extends BaseManager{
	
	public enum MessageManagerRequestType {
		SystemMessageList
	}
	
	/**
	 * Must be SystemMessageList when getResponse runs; if it is null, this class sends no request.
	 */
	public MessageManagerRequestType RequestType;
	
	private String TAG = "MessageManager";
	
	public MessageManager(Context context) {
		super(context);
	}

	@Override
	public void getResponse(ResponseHandle responseHandler) {
		super.getResponse(responseHandler);
		
		if(RequestType == MessageManagerRequestType.SystemMessageList){
			httpManager.Get(RequestUrl.SYSTEM_MESSAGE, requestParams, responseHandler, new ParseResponseHandler(){
				@Override
				public void parseResponse(ResponseInfo _responseInfo) {
					responseInfo = _responseInfo;
					// Runs after the assignment because GetMessage reads the responseInfo field; t
					// becomes a List of MessageEntity or null.
					responseInfo.t = GetMessage();
					sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
				}
			});
		}
	}
	
	
	/**
	 * Maps each array element onto a MessageEntity. It returns null, not an empty list, when the
	 * array is absent, empty, or has no readable element. Any exception while reading an element
	 * is swallowed without logging, so a bad element drops out: three elements with one bad yield
	 * a list of two.
	 */
	private List<MessageEntity> GetMessage()
	{
		JSONArray jsonArray = JsonUtil.GetJSONArray(responseInfo.getJsonDataString());
		List<MessageEntity> entitys = null;
		if(jsonArray != null && jsonArray.length()>0){
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					JSONObject jsonObject1 = jsonArray.getJSONObject(i);
					MessageEntity messageEntity = new MessageEntity();
					
					messageEntity.setSystemMessageId(JsonUtil.getInt(jsonObject1, "SystemMessageId"));
					messageEntity.setTitle(JsonUtil.getString(jsonObject1, "Title"));
					messageEntity.setToUsersType(JsonUtil.getInt(jsonObject1, "ToUsersType"));
					messageEntity.setContent(JsonUtil.getString(jsonObject1, "Content"));
					messageEntity.setState(JsonUtil.getInt(jsonObject1, "State"));
					messageEntity.setDisplayOrder(JsonUtil.getInt(jsonObject1, "DisplayOrder"));
					messageEntity.setCreatedByUserId(JsonUtil.getInt(jsonObject1, "CreatedByUserId"));
					messageEntity.setCreatedByUserName(JsonUtil.getString(jsonObject1, "CreatedByUserName"));
					messageEntity.setCreatedDateTime(JsonUtil.getString(jsonObject1, "CreatedDateTime"));
					messageEntity.setLastUpdatedByUserId(JsonUtil.getInt(jsonObject1, "LastUpdatedByUserId"));
					messageEntity.setLastUpdatedByUserName(JsonUtil.getString(jsonObject1, "LastUpdatedByUserName"));
					messageEntity.setLastUpdatedDateTime(JsonUtil.getString(jsonObject1, "LastUpdatedDateTime"));
					messageEntity.setIsDelete(JsonUtil.getInt(jsonObject1, "IsDelete"));
					
					if(entitys == null){
						entitys = new ArrayList<MessageEntity>();
					}
					entitys.add(messageEntity);
				} catch (Exception e) {
					
				}
			}
		}
		return entitys;
	}
	

}
