/*
 * Builds and sends pallet-related HTTP requests and turns their JSON replies into pallet or port
 * entities. A caller sets RequestType and, for some types, the public request fields, then calls
 * getResponse. getResponse picks one endpoint per type, puts the fields that type needs into the
 * inherited requestParams and passes a ParseResponseHandler to httpManager. Each handler stores
 * the reply in the shared responseInfo before parsing, because the parse helpers read their JSON
 * from that field, and then sends a SUCCESS_MESSAGE carrying it.
 */
package com.cyrara.manager;

import android.content.Context;

import com.cyrara.entity.PalletEntity;
import com.cyrara.handler.ParseResponseHandler;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.RequestUrl;
import com.cyrara.http.ResponseInfo;
import com.cyrara.utils.JsonUtil;
import com.cyrara.utils.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PalletManager extends BaseManager {

	/**
	 * Selects which endpoint getResponse calls; each constant has its own branch there, and the
	 * value of RequestType at call time decides which branch runs.
	 */
	public enum PalletManagerRequestType{
		Home,
		AllPorts,
		AddPallet,
		PalletDelete,
		PalletInfo,
		MyPallet,
		MyInquiryPallet,
	}
	
	public PalletManagerRequestType RequestType;
	private String TAG="PalletManager";
	
	/**
	 * Request inputs read by getResponse: PalletId is sent for PalletInfo and PalletDelete, and
	 * the fields from PalletName to IsNeedInvoice are sent only for AddPallet; the other types
	 * send none of them.
	 */
	public int PalletId = 0;
	public String PalletName = "";
	public Double QuantityTon = 0.0;
	public Double QuantityPiece = 0.0;
	public String Unit = "";
	public int FromPortId = 0;
	public int ToPortId = 0;
	public String FromPortName = "";
	public String ToPortName = "";
	public String StartDateMin = "";
	public String EndDateMax = "";
	public int IsNeedAgent = 0;
	public int IsNeedInvoice = 0;
	
	public PalletManager(Context context){
		super(context);
	}
	
	@Override
	public void getResponse(ResponseHandle responseHandle) {
		super.getResponse(responseHandle);
		
		if(RequestType == PalletManagerRequestType.Home){
			httpManager.Get(RequestUrl.PALLET_HOME, requestParams, responseHandle, new ParseResponseHandler()
			{
				@Override
				public void parseResponse(ResponseInfo response)
				{
					// Assigned before parsing because GetPalletHome reads its JSON from
					// responseInfo, not from the handler argument.
					responseInfo = response;
					
					responseInfo.t = GetPalletHome();
					
					sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
				}
			});
		}
		else if(RequestType == PalletManagerRequestType.AddPallet){
			
			// Twelve values are taken from the public fields as they stand, so unset ones go out
			// with their defaults, such as 0 for the port ids and an empty string for the dates.
			requestParams.put("PalletName", PalletName);
			requestParams.put("QuantityTon",QuantityTon);
			requestParams.put("QuantityPiece", QuantityPiece);
			requestParams.put("Unit", Unit);
			requestParams.put("FromPortId", FromPortId);
			requestParams.put("ToPortId", ToPortId);
			requestParams.put("FromPortName", FromPortName);
			requestParams.put("ToPortName", ToPortName);
			requestParams.put("StartDateMin", StartDateMin);
			requestParams.put("EndDateMax", EndDateMax);
			requestParams.put("IsNeedAgent", IsNeedAgent);
			requestParams.put("IsNeedInvoice",IsNeedInvoice);
			
			// The only Post in this class; its reply is forwarded without parsing, so
			// responseInfo.t is left as the response arrived.
			httpManager.Post(RequestUrl.PALLET_ADD, requestParams, responseHandle, new ParseResponseHandler()
			{
				@Override
				public void parseResponse(ResponseInfo response)
				{
					responseInfo = response;
					
					sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
				}
			});
		}
		else if(RequestType == PalletManagerRequestType.PalletInfo){
			requestParams.put("PalletId", PalletId);
			
			httpManager.Get(RequestUrl.PALLET_INFO, requestParams, responseHandle, new ParseResponseHandler()
			{
				@Override
				public void parseResponse(ResponseInfo response)
				{
					responseInfo = response;
					
					// The reply is read as a single object, not an array, so ParsePalletEntity is
					// used; it yields an empty entity rather than null when there is no object.
					responseInfo.t = ParsePalletEntity();
					
					sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
				}
			});
		}
		else if(RequestType == PalletManagerRequestType.MyPallet){//我的托盘
			
			httpManager.Get(RequestUrl.MY_PALLET, requestParams, responseHandle, new ParseResponseHandler()
			{
				@Override
				public void parseResponse(ResponseInfo response)
				{
					responseInfo = response;
					
					// Parsed with the same list reader as Home, so the reply is read as an array
					// of pallet objects.
					responseInfo.t = GetPalletHome();
					
					sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
				}
			});
		}
		else if(RequestType == PalletManagerRequestType.MyInquiryPallet){//我的询价
			
			httpManager.Get(RequestUrl.INQUIRY_PALLET, requestParams, responseHandle, new ParseResponseHandler()
			{
				@Override
				public void parseResponse(ResponseInfo response)
				{
				    responseInfo = response;
					
					responseInfo.t = GetPalletHome();
					
					sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
				}
			});
		}
		else if(RequestType == PalletManagerRequestType.AllPorts){
			
			httpManager.Get(RequestUrl.ALL_PORTS, requestParams, responseHandle, new ParseResponseHandler()
			{
				@Override
				public void parseResponse(ResponseInfo response)
				{
				    responseInfo = response;
					
					// Port parsing lives in PortManager, so a throwaway instance is given this
					// response and its package-private GetPortsHome is reused. Unlike
					// PortManager's own AllPorts request, no RegionId is put into requestParams
					// here.
					PortManager portManager = new PortManager(context);
					portManager.responseInfo = response;
					responseInfo.t = portManager.GetPortsHome();
					
					sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
				}
			});
		}
		else if(RequestType == PalletManagerRequestType.PalletDelete){			
			// PalletDelete uses Get like the read requests. Its reply is read as a pallet list,
			// which is null unless the data is a non-empty array.
			requestParams.put("PalletId", PalletId);
			
			httpManager.Get(RequestUrl.PALLET_DELETE, requestParams, responseHandle, new ParseResponseHandler()
			{
				@Override
				public void parseResponse(ResponseInfo response)
				{
				    responseInfo = response;
					
					responseInfo.t = GetPalletHome();
					
					sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
				}
			});
		}
	}
	
	
	/**
	 * Returns null, not an empty list, when GetJSONArray returns null or the array is empty; the
	 * list is created only when the first item is added. An element that makes getJSONObject throw
	 * is printed and skipped, so a three-element array whose second element is a number yields a
	 * list of two.
	 */
	private List<PalletEntity> GetPalletHome() {
		List<PalletEntity> list = null;
		JSONArray jArray = JsonUtil
				.GetJSONArray(responseInfo.getJsonDataString());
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

				PalletEntity item = new PalletEntity();

				item.setPalletId(JsonUtil.getInt(j, "PalletId"));
				item.setUserId(JsonUtil.getInt(j, "UserId"));
				item.setPalletName(JsonUtil.getString(j, "PalletName"));
				item.setUserName(JsonUtil.getString(j, "UserName"));
				item.setUserAvatar(JsonUtil.getString(j, "UserAvatar"));
				item.setUnit(JsonUtil.getString(j, "Unit"));
				item.setQuantityTon(JsonUtil.getDouble(j, "QuantityTon"));
				item.setQuantityPiece(JsonUtil.getDouble(j, "QuantityPiece"));
				item.setFromPortId(JsonUtil.getInt(j, "FromPortId"));
				item.setFromPortName(JsonUtil.getString(j, "FromPortName"));
				item.setToPortName(JsonUtil.getString(j, "ToPortName"));
				item.setToPortId(JsonUtil.getInt(j, "ToPortId"));
				item.setStartDateMin(JsonUtil.getString(j, "StartDateMin"));
				item.setEndDateMax(JsonUtil.getString(j, "EndDateMax"));
				item.setIsNeedAgent(JsonUtil.getInt(j, "IsNeedAgent"));
				item.setIsNeedInvoice(JsonUtil.getInt(j, "IsNeedInvoice"));
				
				L.i("PalletName--------",JsonUtil.getString(j, "PalletName"));
				if (list == null) {
					list = new ArrayList<PalletEntity>();
				}

				list.add(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return list;
	}
	
	/**
	 * Unlike GetPalletHome, this never returns null: when GetJSONObject yields null the caller
	 * gets a fresh PalletEntity with whatever defaults its constructor sets.
	 */
	private PalletEntity ParsePalletEntity(){
		PalletEntity palletEntity = new PalletEntity();
		
		JSONObject jObject = JsonUtil.GetJSONObject(responseInfo.getJsonDataString());
		if(jObject == null) return palletEntity;
		
		palletEntity.setPalletId(JsonUtil.getInt(jObject, "PalletId"));
		palletEntity.setUserId(JsonUtil.getInt(jObject, "UserId"));
		palletEntity.setPalletName(JsonUtil.getString(jObject, "PalletName"));
		palletEntity.setUserName(JsonUtil.getString(jObject, "UserName"));
		palletEntity.setUserAvatar(JsonUtil.getString(jObject, "UserAvatar"));
		palletEntity.setUnit(JsonUtil.getString(jObject, "Unit"));
		palletEntity.setQuantityTon(JsonUtil.getDouble(jObject, "QuantityTon"));
		palletEntity.setQuantityPiece(JsonUtil.getDouble(jObject, "QuantityPiece"));
		palletEntity.setFromPortId(JsonUtil.getInt(jObject, "FromPortId"));
		palletEntity.setFromPortName(JsonUtil.getString(jObject, "FromPortName"));
		palletEntity.setToPortId(JsonUtil.getInt(jObject, "ToPortId"));
		palletEntity.setToPortName(JsonUtil.getString(jObject, "ToPortName"));
		palletEntity.setStartDateMin(JsonUtil.getString(jObject, "StartDateMin"));
		palletEntity.setEndDateMax(JsonUtil.getString(jObject, "EndDateMax"));
		palletEntity.setIsNeedAgent(JsonUtil.getInt(jObject, "IsNeedAgent"));
		palletEntity.setIsNeedInvoice(JsonUtil.getInt(jObject, "IsNeedInvoice"));
		
		return palletEntity;
	}
	
}
