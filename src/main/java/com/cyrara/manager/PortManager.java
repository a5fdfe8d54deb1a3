/*
 * Requests the port list and parses JSON port records into AllPortsEntity objects. Setting
 * RequestType to AllPorts and calling getResponse puts RegionId into requestParams and sends a
 * Get. The handler stores the reply in the inherited responseInfo, parses it with GetPortsHome and
 * posts a SUCCESS_MESSAGE. GetPortsHome has package access, so PalletManager can reuse it on a
 * PortManager whose responseInfo it sets directly.
 */
package com.cyrara.manager;

import android.content.Context;

import com.cyrara.entity.AllPortsEntity;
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

public class PortManager extends BaseManager {

	public enum PortManagerRequestType{
		AllPorts,
	}
	
	public PortManagerRequestType RequestType;
	private String TAG="PortManager";
	
	/**
	 * Request inputs; getResponse sends only RegionId, and sends 0 when it is left unset.
	 */
	public int PortId = 0;
	public String Name = "";
	public String ShortSpell = "";
	public String FirstLetter = ""; 
	public String Spell = "";
	public int RegionId = 0;
	public String Description = "";
	public int State = 0;
	public int DisplayOrder = 0;
	public int CreatedByUserId = 0;
	public String CreatedByUserName = "";
	public String CreatedDateTime = "";
	public int LastUpdatedByUserId = 0;
	public String LastUpdatedByUserName = "";
	public String LastUpdatedDateTime = "";
	public int IsDelete = 0;
	
	public PortManager(Context context){
		super(context);
	}
	
	@Override
	public void getResponse(ResponseHandle responseHandle) {
		// With a null RequestType no branch matches, so only the base getResponse runs.
		super.getResponse(responseHandle);
		
		if(RequestType == PortManagerRequestType.AllPorts){		
			
			requestParams.put("RegionId", RegionId);
			
			httpManager.Get(RequestUrl.ALL_PORTS, requestParams, responseHandle, new ParseResponseHandler()
			{
				@Override
				public void parseResponse(ResponseInfo response)
				{
				    // Must come before GetPortsHome, which reads its JSON from responseInfo.
				    responseInfo = response;
					
					responseInfo.t = GetPortsHome();
					
					sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
				}
			});
		}
	}
	
	
	/**
	 * Package-private so other managers in this package can call it after setting responseInfo
	 * themselves. Returns null when GetJSONArray returns null or the array is empty. Otherwise it
	 * returns a list in array order with one entry per element that getJSONObject accepts; failing
	 * elements are printed and skipped, so a reply holding two objects and one string yields two
	 * ports.
	 */
	List<AllPortsEntity> GetPortsHome() {
		List<AllPortsEntity> list = null;
		JSONArray jArray = JsonUtil.GetJSONArray(responseInfo.getJsonDataString());
		// 非正常情况不予处理
		if (jArray == null)
			return list;
		// 判断是否有数据
		int len = jArray.length();
		if (len <= 0)
			return list;
		// 遍历组装列表
		for (int i = 0; i < len; i++) {
			try {
				JSONObject j = jArray.getJSONObject(i);

				AllPortsEntity item = new AllPortsEntity();

				item.setPortId(JsonUtil.getInt(j, "PortId"));
				item.setName(JsonUtil.getString(j, "Name"));
				item.setShortSpell(JsonUtil.getString(j, "ShortSpell"));
				item.setFirstLetter(JsonUtil.getString(j, "FirstLetter"));
				item.setRegionId(JsonUtil.getInt(j, "RegionId"));
				item.setDescription(JsonUtil.getString(j, "Description"));
				item.setState(JsonUtil.getInt(j, "State"));
				item.setDisplayOrder(JsonUtil.getInt(j, "DisplayOrder"));
				item.setCreatedByUserId(JsonUtil.getInt(j, "CreatedByUserId"));
				item.setCreatedByUserName(JsonUtil.getString(j, "CreatedByUserName"));
				item.setCreatedDateTime(JsonUtil.getString(j, "CreatedDateTime"));
				item.setLastUpdatedByUserId(JsonUtil.getInt(j, "LastUpdatedByUserId"));
				item.setLastUpdatedByUserName(JsonUtil.getString(j, "LastUpdatedByUserName"));
				item.setLastUpdatedDateTime(JsonUtil.getString(j, "LastUpdatedDateTime"));
				item.setIsDelete(JsonUtil.getInt(j, "IsDelete"));
				
				if (list == null) {
					list = new ArrayList<AllPortsEntity>();
				}

				list.add(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return list;
	}
	
	/**
	 * Reads a single port object and falls back to a new AllPortsEntity, not null, when
	 * GetJSONObject returns null.
	 */
	private AllPortsEntity ParsePortEntity(){
		AllPortsEntity portEntity = new AllPortsEntity();

		JSONObject j = JsonUtil.GetJSONObject(responseInfo.getJsonDataString());
		if (j == null)
			return portEntity;

		portEntity.setPortId(JsonUtil.getInt(j, "PortId"));
		portEntity.setName(JsonUtil.getString(j, "Name"));
		portEntity.setShortSpell(JsonUtil.getString(j, "ShortSpell"));
		portEntity.setFirstLetter(JsonUtil.getString(j, "FirstLetter"));
		portEntity.setRegionId(JsonUtil.getInt(j, "RegionId"));
		portEntity.setDescription(JsonUtil.getString(j, "Description"));
		portEntity.setState(JsonUtil.getInt(j, "State"));
		portEntity.setDisplayOrder(JsonUtil.getInt(j, "DisplayOrder"));
		portEntity.setCreatedByUserId(JsonUtil.getInt(j, "CreatedByUserId"));
		portEntity.setCreatedByUserName(JsonUtil.getString(j, "CreatedByUserName"));
		portEntity.setCreatedDateTime(JsonUtil.getString(j, "CreatedDateTime"));
		portEntity.setLastUpdatedByUserId(JsonUtil.getInt(j, "LastUpdatedByUserId"));
		portEntity.setLastUpdatedByUserName(JsonUtil.getString(j, "LastUpdatedByUserName"));
		portEntity.setLastUpdatedDateTime(JsonUtil.getString(j, "LastUpdatedDateTime"));
		portEntity.setIsDelete(JsonUtil.getInt(j, "IsDelete"));
		
		return portEntity;
	}
	
}
