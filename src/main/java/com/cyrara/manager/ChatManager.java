/*
 * Fetches chat data with GET and converts the JSON payload into entity lists. The caller sets
 * RequestType and then calls getResponse, whose matching branch sends the request. The parse
 * callback stores the response in the shared responseInfo field, fills its t slot with the parsed
 * list, and passes it through sendManagerMessage to the handler's onSuccess.
 */
package com.cyrara.manager;

import android.content.Context;

import com.cyrara.entity.ChatFriendEntity;
import com.cyrara.entity.ChatFriendGroupEntity;
import com.cyrara.entity.RecentChatEntity;
import com.cyrara.handler.ParseResponseHandler;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.RequestUrl;
import com.cyrara.http.ResponseInfo;
import com.cyrara.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatManager extends BaseManager 
{
	/**
	 * Must be set before getResponse; if it is null no request is sent, though the handler is
	 * still stored.
	 */
	public ChatManagerRequestType RequestType = null;

	public ChatManager(Context _context) 
	{
		super(_context);
	}
	@Override
	public void getResponse(ResponseHandle _responseHandle)
	{
		super.getResponse(_responseHandle);
		
		if(RequestType == ChatManagerRequestType.FriendWithGroup)
		{
			httpManager.Get(RequestUrl.CHAT_FRIEND_WITH_GROUP,requestParams,_responseHandle,new ParseResponseHandler() 
			{
				@Override
				public void parseResponse(ResponseInfo _responseInfo) 
				{
					// The field must be assigned before parsing, because ParseFriendWithGroup
					// reads responseInfo rather than taking a parameter.
					responseInfo = _responseInfo;
					responseInfo.t = ParseFriendWithGroup();
					sendManagerMessage(obtain_Message(SUCCESS_MESSAGE,responseInfo));
				}
			});
		}
		else if(RequestType == ChatManagerRequestType.RecentChat)
		{
			httpManager.Get(RequestUrl.CHAT_RECENT_LIST,requestParams,_responseHandle,new ParseResponseHandler() 
			{
				@Override
				public void parseResponse(ResponseInfo _responseInfo) 
				{
					responseInfo = _responseInfo;
					responseInfo.t = RecentChatList();
					sendManagerMessage(obtain_Message(SUCCESS_MESSAGE,responseInfo));
				}
			});
		}
	}
	/**
	 * Builds one group per element of the data array, each with its name and the friends listed
	 * under its item key. Example: data [{"name":"A","item":[{...},{...}]}] gives one group A
	 * holding two friends.
	 */
	private List<ChatFriendGroupEntity> ParseFriendWithGroup()
	{
		List<ChatFriendGroupEntity> _ChatFriendGroupEntityList = null;
		
		JSONArray ChatFriendGroupEntityArray = JsonUtil.GetJSONArray(responseInfo.getJsonDataString());
		
		// An absent or empty array returns null, not an empty list, so callers must check t for
		// null.
		if(ChatFriendGroupEntityArray!=null&&ChatFriendGroupEntityArray.length()>0)
		{
			for(int y=0;y<ChatFriendGroupEntityArray.length();y++)
			{
				try 
				{
					ChatFriendGroupEntity _ChatFriendGroupEntity = new ChatFriendGroupEntity();
					
					JSONObject _JSONObject = ChatFriendGroupEntityArray.getJSONObject(y);
					_ChatFriendGroupEntity.setName(JsonUtil.getString(_JSONObject, "name"));
					
					// The item value is read through JsonUtil.getString and then handed to
					// GetJSONArray to be parsed as an array.
					JSONArray ChatFriendEntityArray = JsonUtil.GetJSONArray(JsonUtil.getString(_JSONObject,"item"));
					
					if(ChatFriendEntityArray!=null&&ChatFriendEntityArray.length()>0)
					{
						List<ChatFriendEntity> ChatFriendEntityList = null;
						
						for(int t=0;t<ChatFriendEntityArray.length();t++)
						{
							try 
							{
								ChatFriendEntity _ChatFriendEntity = new ChatFriendEntity();
								
								JSONObject _ContractObject = ChatFriendEntityArray.getJSONObject(t);
								
								_ChatFriendEntity.setId(JsonUtil.getInt(_ContractObject, "id"));
								_ChatFriendEntity.setName(JsonUtil.getString(_ContractObject, "name"));
								_ChatFriendEntity.setFace(JsonUtil.getString(_ContractObject, "face"));
								
								// The friend list is created lazily, so when every item fails to
								// parse the group is assigned null rather than an empty list.
								if(ChatFriendEntityList == null)
								{
									ChatFriendEntityList = new ArrayList<ChatFriendEntity>();
								}
								ChatFriendEntityList.add(_ChatFriendEntity);
							}
							catch (JSONException e) 
							{
								e.printStackTrace();
							}
						}
						_ChatFriendGroupEntity.ChatFriendEntityList = ChatFriendEntityList;
					}
					if(_ChatFriendGroupEntityList==null)
					{
						_ChatFriendGroupEntityList = new ArrayList<ChatFriendGroupEntity>();
					}
					_ChatFriendGroupEntityList.add(_ChatFriendGroupEntity);
				} 
				catch (JSONException e) 
				{
					// A group whose array entry is not an object is skipped, and the loop
					// continues with the next one.
					e.printStackTrace();
				}
			}
		}
		return _ChatFriendGroupEntityList;
	}
	/**
	 * Reads each data entry into a RecentChatEntity with its record and friend ids, nickname,
	 * avatar, content and creation time. Entries that fail are skipped, and an empty result gives
	 * null.
	 */
	private List<RecentChatEntity> RecentChatList()
	{
		List<RecentChatEntity> _RecentChatEntityList = null;
		
		JSONArray RecentChatEntityArray = JsonUtil.GetJSONArray(responseInfo.getJsonDataString());
		
		if(RecentChatEntityArray!=null&&RecentChatEntityArray.length()>0)
		{
			for(int y=0;y<RecentChatEntityArray.length();y++)
			{
				try 
				{
					RecentChatEntity _RecentChatEntity = new RecentChatEntity();
					
					JSONObject _JSONObject = RecentChatEntityArray.getJSONObject(y);
					
					_RecentChatEntity.setChatRecordId(JsonUtil.getInt(_JSONObject, "ChatRecordId"));
					_RecentChatEntity.setFriendId(JsonUtil.getInt(_JSONObject, "FriendId"));
					_RecentChatEntity.setNickName(JsonUtil.getString(_JSONObject, "NickName"));
					_RecentChatEntity.setFriendAvatar(JsonUtil.getString(_JSONObject, "FriendAvatar"));
					_RecentChatEntity.setChatContent(JsonUtil.getString(_JSONObject, "ChatContent"));
					_RecentChatEntity.setCreatedDateTime(JsonUtil.getString(_JSONObject, "CreatedDateTime"));
					
					if(_RecentChatEntityList==null)
					{
						_RecentChatEntityList = new ArrayList<RecentChatEntity>();
					}
					_RecentChatEntityList.add(_RecentChatEntity);
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
			}
		}
		return _RecentChatEntityList;
	}
	/**
	 * Selects which endpoint getResponse calls.
	 */
	public enum ChatManagerRequestType
	{
		FriendWithGroup,
		RecentChat,
	}
}
