/*
 * Fetches the address list and turns each JSON record into a ProvinceEntity. With RequestType set
 * to AllAddress, getResponse sends a Get with the inherited requestParams and adds none of this
 * class's public fields. The handler stores the reply in responseInfo, parses it with
 * GetProvinceHome and posts a SUCCESS_MESSAGE.
 */
package com.cyrara.manager;

import android.content.Context;

import com.cyrara.entity.ProvinceEntity;
import com.cyrara.handler.ParseResponseHandler;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.RequestUrl;
import com.cyrara.http.ResponseInfo;
import com.cyrara.utils.JsonUtil;
import com.cyrara.utils.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProvinceManager extends BaseManager {

	public enum ProvinceManagerRequestType{
		AllAddress
	}
	
	public ProvinceManagerRequestType RequestType;
	
	public int RegionId = 0;
	public int ParentId = 0;
	public String Name = "";
	public String Spell = "";
	public String ShortSpell = "";
	public int Sort = 0;
	public int Layer = 0;
	public int ProvinceId = 0;
	public String ProvinceName = "";
	public int CityId = 0; 
	public String CityName = "";
	
	public ProvinceManager(Context context){
		super(context);
	}
	
	@Override
	public void getResponse(ResponseHandle responseHandle) {
		super.getResponse(responseHandle);
		
		if(RequestType == ProvinceManagerRequestType.AllAddress){		
			
			httpManager.Get(RequestUrl.GET_ALLADDRES, requestParams, responseHandle, new ParseResponseHandler()
			{
				@Override
				public void parseResponse(ResponseInfo response)
				{
				    // Set before parsing because GetProvinceHome reads its JSON from responseInfo.
				    responseInfo = response;
					
					responseInfo.t = GetProvinceHome();
					
					sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
				}
			});
		}
	}
	
	
	/**
	 * Returns null for a missing or empty array, otherwise one entity per element that parses. The
	 * catch takes any Exception, so an element that fails for any reason is skipped rather than
	 * ending the loop.
	 */
	private List<ProvinceEntity> GetProvinceHome() {
		List<ProvinceEntity> list = null;
		JSONArray jArray = JsonUtil.GetJSONArray(responseInfo.getJsonDataString());
		// 判断是否有数据
		if (jArray != null && jArray.length() > 0) {
			// 遍历组装列表
			for (int i = 0; i < jArray.length(); i++) {
				try {
					JSONObject j = jArray.getJSONObject(i);

					ProvinceEntity item = new ProvinceEntity();

					L.i("-------------entity="+item);
					item.setRegionId(JsonUtil.getInt(j, "RegionId"));
					L.i("----------------RegionId="+JsonUtil.getInt(j, "RegionId"));
					item.setParentId(JsonUtil.getInt(j, "ParentId"));
					item.setName(JsonUtil.getString(j, "Name"));
					item.setSpell(JsonUtil.getString(j, "Spell"));
					item.setShortSpell(JsonUtil.getString(j, "ShortSpell"));
					item.setSort(JsonUtil.getInt(j, "Sort"));
					item.setLayer(JsonUtil.getInt(j, "Layer"));
					item.setProvinceId(JsonUtil.getInt(j, "ProvinceId"));
					item.setProvinceName(JsonUtil.getString(j, "ProvinceName"));
					item.setCityId(JsonUtil.getInt(j, "CityId"));
					item.setCityName(JsonUtil.getString(j, "CityName"));
					
					if (list == null) {
						list = new ArrayList<ProvinceEntity>();
					}

					list.add(item);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Logs 0 when list is null, so a missing array and an empty one look the same in the log.
		L.i("--------provinces.size()="+(list == null ? 0 : list.size()));
		return list;
	}
}
