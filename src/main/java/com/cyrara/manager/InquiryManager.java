/*
 * Sends inquiry-related HTTP requests for ship schedules and pallets and turns their replies into
 * manager messages. A caller sets RequestType and the public input fields, then calls getResponse,
 * which picks one branch by RequestType, copies that branch's fields into requestParams and issues
 * a GET or POST through httpManager. Each reply callback stores the reply in the shared
 * responseInfo field. The three GET branches then replace responseInfo.t with a list parsed by
 * GetInquiryHome, and every branch sends SUCCESS_MESSAGE carrying responseInfo. ParseInquiryEntity
 * maps a single JSON object onto the same entity fields.
 */
package com.cyrara.manager;

import android.content.Context;

import com.cyrara.entity.InquiryEntity;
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

public class InquiryManager extends BaseManager {

	/**
	 * Selects the branch in getResponse: ReleaseShipSchedule, ReleasePallet, InquiryPallet,
	 * InquiryShip and InquiryShipYN are POSTs whose replies are forwarded unparsed, while
	 * InquiryShipDetail, InquiryPalletDetail and InquiryDetailLog are GETs whose replies are
	 * parsed into an entity list.
	 */
	public enum InquiryManagerRequestType {
		ReleaseShipSchedule, ReleasePallet, InquiryShipDetail, InquiryPalletDetail, InquiryShip,InquiryPallet, InquiryShipYN,InquiryDetailLog
	}
	
	/**
	 * Read only when getResponse runs, so it and the input fields must be set before that call; if
	 * it is null, no branch matches and this class sends no request.
	 */
	public InquiryManagerRequestType RequestType;
	
	private String TAG = "InquiryManager";
	
	/**
	 * Request inputs copied into requestParams by getResponse; each branch reads only its own
	 * subset, so a field left at its default is put as 0 or an empty string when its branch uses
	 * it.
	 */
	public String ShipName = "";
	public double LoadTon = 0;
	public String PalletName = "";
	public double Freight = 0;
	public String FreightUnit = "";
	public int palletId = 0;
	/**
	 * Boxed Double, unlike the other amounts; ReleasePallet puts QuantityTon into requestParams as
	 * it stands.
	 */
	public Double QuantityTon = 0d;
	public Double QuantityPiece = 0d;
	public int FromPortId = 0;
	public int ToPortId = 0;
	public String StartDateMin = ""; 
	public String EndDateMax = "";
	
	public int ShipId = 0;
	public int ShipScheduleId = 0;
	
	public double TaxMoney = 0;
	public double NoTaxMoney = 0;
	public double Money = 0;
	
	public String MessageType = "";
	public double Price = 0;
	public int InquiryID = 0;
	/**
	 * Put only by the InquiryShipYN branch, alongside InquiryID, for the INQUIRY_UPDATE post.
	 */
	public int Inquiry = 0;
	
	public String type = "";
	
	
	public int UserId = 0;
	
	
	public InquiryManager(Context context) {
		super(context);
	}

	@Override
	public void getResponse(ResponseHandle responseHandler) {
		// The branch puts below run after this call, on the requestParams and httpManager that the
		// base class exposes.
		super.getResponse(responseHandler);

		
		// Posts ship identity, load, palletId and the three money amounts together; the reply is
		// passed on without parsing.
		if(RequestType == InquiryManagerRequestType.ReleaseShipSchedule){
			requestParams.put("ShipId", ShipId);
			requestParams.put("ShipName", ShipName);
			requestParams.put("LoadTon", LoadTon);
			requestParams.put("palletId", palletId);
			requestParams.put("TaxMoney", TaxMoney);
			requestParams.put("NoTaxMoney", NoTaxMoney);
			requestParams.put("Money", Money);
			// Post sends the collected params; the result reaches the caller through the anonymous
			// ParseResponseHandler when the reply arrives, not through the return of getResponse,
			// which is void.
			httpManager.Post(RequestUrl.SHIPSCHEDULE_RELEASE, requestParams, responseHandler, new ParseResponseHandler(){
			@Override
			public void parseResponse(ResponseInfo _responseInfo) {
				// Stores the reply in the shared field so that the message built on the next line
				// carries this reply.
				responseInfo = _responseInfo;
				sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
			}
			});
		}
		else if(RequestType == InquiryManagerRequestType.ReleasePallet){
			// Identifies the target by ShipScheduleId rather than ShipId, and QuantityTon is the
			// only quantity sent.
			requestParams.put("ShipScheduleId", ShipScheduleId);
			requestParams.put("palletId", palletId);
			requestParams.put("QuantityTon", QuantityTon);
			httpManager.Post(RequestUrl.RELEASE_PALLET, requestParams, responseHandler, new ParseResponseHandler(){
			@Override
			public void parseResponse(ResponseInfo _responseInfo) {
				responseInfo = _responseInfo;
				sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
			}
			});
		}
		else if(RequestType == InquiryManagerRequestType.InquiryShipDetail){
			requestParams.put("ShipScheduleId", ShipScheduleId);
			httpManager.Get(RequestUrl.INQUIRY_SHIPSCHEDULEDETAIL, requestParams, responseHandler, new ParseResponseHandler(){
			@Override
			public void parseResponse(ResponseInfo _responseInfo) {
				responseInfo = _responseInfo;
				// Must follow the assignment above, because GetInquiryHome parses the JSON data of
				// the responseInfo field; t becomes a List of InquiryEntity, or null when the data
				// holds no readable objects.
				responseInfo.t = GetInquiryHome();
				sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
			}
			});
		}
		else if(RequestType == InquiryManagerRequestType.InquiryPalletDetail){
			// The key here is PalletId with a capital P, unlike the lowercase palletId used by the
			// two release branches, though all three read the same palletId field.
			requestParams.put("PalletId", palletId);
			httpManager.Get(RequestUrl.INQUIRY_PALLETDETAIL, requestParams, responseHandler, new ParseResponseHandler(){
			@Override
			public void parseResponse(ResponseInfo _responseInfo) {
				responseInfo = _responseInfo;
				responseInfo.t = GetInquiryHome();
				sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
			}
			});
		}
		else if(RequestType == InquiryManagerRequestType.InquiryPallet){
			// InquiryPallet and InquiryShip put the same four fields and post to the same
			// INQUIRY_DETAIL URL, so the two request types produce identical requests.
			requestParams.put("InquiryID", InquiryID);
			requestParams.put("MessageType", MessageType);
			requestParams.put("type", type);
			requestParams.put("Price", Price);
			httpManager.Post(RequestUrl.INQUIRY_DETAIL, requestParams, responseHandler, new ParseResponseHandler(){
			@Override
			public void parseResponse(ResponseInfo _responseInfo) {
				responseInfo = _responseInfo;
				sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
			}
			});
		}
		else if(RequestType == InquiryManagerRequestType.InquiryShip){
			requestParams.put("InquiryID", InquiryID);
			requestParams.put("MessageType", MessageType);
			requestParams.put("type", type);
			requestParams.put("Price", Price);
			httpManager.Post(RequestUrl.INQUIRY_DETAIL, requestParams, responseHandler, new ParseResponseHandler(){
			@Override
			public void parseResponse(ResponseInfo _responseInfo) {
				responseInfo = _responseInfo;
				sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
			}
			});
		}else if(RequestType == InquiryManagerRequestType.InquiryDetailLog){
			// Only InquiryID is sent; the reply's array elements are read with the same key set as
			// the detail queries, including Message, Price and MessageType.
			requestParams.put("InquiryID", InquiryID);
			httpManager.Get(RequestUrl.INQUIRY_DETAIL_LOG, requestParams, responseHandler, new ParseResponseHandler(){
			@Override
			public void parseResponse(ResponseInfo _responseInfo) {
				responseInfo = _responseInfo;
				responseInfo.t = GetInquiryHome();
				sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
			}
			});
		}
		else if(RequestType == InquiryManagerRequestType.InquiryShipYN){
			// Posts the Inquiry field together with InquiryID to INQUIRY_UPDATE; the reply is
			// forwarded without parsing.
			requestParams.put("InquiryID", InquiryID);
			requestParams.put("Inquiry", Inquiry);
			httpManager.Post(RequestUrl.INQUIRY_UPDATE, requestParams, responseHandler, new ParseResponseHandler(){
			@Override
			public void parseResponse(ResponseInfo _responseInfo) {
				responseInfo = _responseInfo;
				sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
			}
			});
		}
	}
	
	
	/**
	 * Parses responseInfo's JSON data as an array and maps each element onto a new InquiryEntity
	 * by key. The list is created only when the first element is read, so an absent array, an
	 * empty array, or one whose every element fails yields null rather than an empty list. An
	 * element that getJSONObject cannot read throws JSONException, which is printed and skips only
	 * that element: for an array of object, number, object the result holds two entities.
	 */
	private List<InquiryEntity> GetInquiryHome()
	{
		JSONArray jsonArray = JsonUtil.GetJSONArray(responseInfo.getJsonDataString());
		List<InquiryEntity> entitys = null;
		if(jsonArray != null && jsonArray.length()>0){
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					JSONObject jsonObject1 = jsonArray.getJSONObject(i);
					InquiryEntity inquiryEntity = new InquiryEntity();
					inquiryEntity.setInquiryID(JsonUtil.getInt(jsonObject1, "InquiryID"));
					inquiryEntity.setOriginatorId(JsonUtil.getInt(jsonObject1, "OriginatorId"));
					inquiryEntity.setInquiryType(JsonUtil.getString(jsonObject1, "InquiryType"));
					inquiryEntity.setPalletUserId(JsonUtil.getInt(jsonObject1, "PalletUserId"));
					inquiryEntity.setPalletUserName(JsonUtil.getString(jsonObject1, "PalletUserName"));
					inquiryEntity.setPalletId(JsonUtil.getInt(jsonObject1, "PalletId"));
					inquiryEntity.setPalletName(JsonUtil.getString(jsonObject1, "PalletName"));
					inquiryEntity.setFreight(JsonUtil.getDouble(jsonObject1, "Freight"));
					inquiryEntity.setFreightUnit(JsonUtil.getString(jsonObject1, "FreightUnit"));
					inquiryEntity.setQuantityPiece(JsonUtil.getDouble(jsonObject1, "QuantityPiece"));
					inquiryEntity.setQuantityTon(JsonUtil.getDouble(jsonObject1, "QuantityTon"));
					inquiryEntity.setShipId(JsonUtil.getInt(jsonObject1, "ShipId"));
					inquiryEntity.setShipName(JsonUtil.getString(jsonObject1, "ShipName"));
					inquiryEntity.setShipScheduleId(JsonUtil.getInt(jsonObject1, "ShipScheduleId"));
					inquiryEntity.setShipUserName(JsonUtil.getString(jsonObject1, "ShipUserName"));
					inquiryEntity.setShipUserId(JsonUtil.getInt(jsonObject1, "ShipUserId"));
					inquiryEntity.setState(JsonUtil.getInt(jsonObject1, "State"));
					// LoadTon is read as a string here, although the request field of the same
					// name is a double.
					inquiryEntity.setLoadTon(JsonUtil.getString(jsonObject1, "LoadTon"));
					inquiryEntity.setCreatedByUserId(JsonUtil.getInt(jsonObject1, "CreatedByUserId"));
					inquiryEntity.setCreatedByUserName(JsonUtil.getString(jsonObject1, "CreatedByUserName"));
					inquiryEntity.setCreatedDateTime(JsonUtil.getString(jsonObject1, "CreatedDateTime"));
					inquiryEntity.setLastUpdatedByUserId(JsonUtil.getInt(jsonObject1, "LastUpdatedByUserId"));
					inquiryEntity.setLastUpdatedByUserName(JsonUtil.getString(jsonObject1, "LastUpdatedByUserName"));
					inquiryEntity.setLastUpdatedDateTime(JsonUtil.getString(jsonObject1, "LastUpdatedDateTime"));
					inquiryEntity.setIsDelete(JsonUtil.getInt(jsonObject1, "IsDelete"));
					inquiryEntity.setUserId(JsonUtil.getInt(jsonObject1, "UserId"));
					inquiryEntity.setUserName(JsonUtil.getString(jsonObject1, "UserName"));
					inquiryEntity.setEmptyPortId(JsonUtil.getInt(jsonObject1, "EmptyPortId"));
					inquiryEntity.setEmptyPortName(JsonUtil.getString(jsonObject1, "EmptyPortName"));
					inquiryEntity.setFromPortId(JsonUtil.getInt(jsonObject1, "FromPortId"));
					inquiryEntity.setToPortId(JsonUtil.getInt(jsonObject1, "ToPortId"));
					inquiryEntity.setFromPortName(JsonUtil.getString(jsonObject1, "FromPortName"));
					inquiryEntity.setToPortName(JsonUtil.getString(jsonObject1, "ToPortName"));
					inquiryEntity.setScheduledStartDateTime(JsonUtil.getString(jsonObject1, "ScheduledStartDateTime"));
					inquiryEntity.setScheduledEndDateTime(JsonUtil.getString(jsonObject1, "ScheduledEndDateTime"));
					inquiryEntity.setPreTonnage(JsonUtil.getDouble(jsonObject1, "PreTonnage"));
					inquiryEntity.setEmptyDateTime(JsonUtil.getString(jsonObject1, "EmptyDateTime"));
					inquiryEntity.setShipTypeId(JsonUtil.getInt(jsonObject1, "ShipTypeId"));
					inquiryEntity.setShipMMSI(JsonUtil.getString(jsonObject1, "ShipMMSI"));
					inquiryEntity.setShipLogo(JsonUtil.getString(jsonObject1, "ShipLogo"));
					inquiryEntity.setShipTypeName(JsonUtil.getString(jsonObject1, "ShipTypeName"));
					inquiryEntity.setUserAvatar(JsonUtil.getString(jsonObject1, "UserAvatar"));
					inquiryEntity.setIsNeedInvoice(JsonUtil.getInt(jsonObject1, "IsNeedInvoice"));
					inquiryEntity.setCertificationStatusName(JsonUtil.getString(jsonObject1, "CertificationStatusName"));
				
					// These five keys carry the inquiry's message data; type is read with a
					// lowercase key, the same spelling as the request parameter.
					inquiryEntity.setMessageType(JsonUtil.getString(jsonObject1, "MessageType"));
					inquiryEntity.setType(JsonUtil.getString(jsonObject1, "type"));
					inquiryEntity.setPrice(JsonUtil.getDouble(jsonObject1, "Price"));
					inquiryEntity.setInquiry(JsonUtil.getInt(jsonObject1, "Inquiry"));
					inquiryEntity.setMessage(JsonUtil.getString(jsonObject1, "Message"));
					
					if(entitys == null){
						entitys = new ArrayList<InquiryEntity>();
					}
					// Elements are appended in array order, so the list keeps the server's
					// ordering minus any skipped elements.
					entitys.add(inquiryEntity);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return entitys;
	}
	
	
	/**
	 * Maps one JSON object, rather than an array, onto an InquiryEntity using the same key set as
	 * GetInquiryHome. It never returns null: if the data does not parse as an object, the entity
	 * comes back holding only the values its constructor gives.
	 */
	private InquiryEntity ParseInquiryEntity()
	{
		JSONObject jsonObject = JsonUtil.GetJSONObject(responseInfo.getJsonDataString());
		InquiryEntity inquiryEntity = new InquiryEntity();
		if(jsonObject != null){
				inquiryEntity.setInquiryID(JsonUtil.getInt(jsonObject, "InquiryID"));
				inquiryEntity.setOriginatorId(JsonUtil.getInt(jsonObject, "OriginatorId"));
				inquiryEntity.setInquiryType(JsonUtil.getString(jsonObject, "InquiryType"));
				inquiryEntity.setPalletUserId(JsonUtil.getInt(jsonObject, "PalletUserId"));
				inquiryEntity.setPalletUserName(JsonUtil.getString(jsonObject, "PalletUserName"));
				inquiryEntity.setPalletId(JsonUtil.getInt(jsonObject, "PalletId"));
				inquiryEntity.setPalletName(JsonUtil.getString(jsonObject, "PalletName"));
				inquiryEntity.setFreight(JsonUtil.getDouble(jsonObject, "Freight"));
				inquiryEntity.setFreightUnit(JsonUtil.getString(jsonObject, "FreightUnit"));
				inquiryEntity.setQuantityPiece(JsonUtil.getDouble(jsonObject, "QuantityPiece"));
				inquiryEntity.setQuantityTon(JsonUtil.getDouble(jsonObject, "QuantityTon"));
				inquiryEntity.setShipId(JsonUtil.getInt(jsonObject, "ShipId"));
				inquiryEntity.setShipName(JsonUtil.getString(jsonObject, "ShipName"));
				inquiryEntity.setShipScheduleId(JsonUtil.getInt(jsonObject, "ShipScheduleId"));
				inquiryEntity.setShipUserName(JsonUtil.getString(jsonObject, "ShipUserName"));
				inquiryEntity.setShipUserId(JsonUtil.getInt(jsonObject, "ShipUserId"));
				inquiryEntity.setState(JsonUtil.getInt(jsonObject, "State"));
				inquiryEntity.setLoadTon(JsonUtil.getString(jsonObject, "LoadTon"));
				inquiryEntity.setCreatedByUserId(JsonUtil.getInt(jsonObject, "CreatedByUserId"));
				inquiryEntity.setCreatedByUserName(JsonUtil.getString(jsonObject, "CreatedByUserName"));
				inquiryEntity.setCreatedDateTime(JsonUtil.getString(jsonObject, "CreatedDateTime"));
				inquiryEntity.setLastUpdatedByUserId(JsonUtil.getInt(jsonObject, "LastUpdatedByUserId"));
				inquiryEntity.setLastUpdatedByUserName(JsonUtil.getString(jsonObject, "LastUpdatedByUserName"));
				inquiryEntity.setLastUpdatedDateTime(JsonUtil.getString(jsonObject, "LastUpdatedDateTime"));
				inquiryEntity.setIsDelete(JsonUtil.getInt(jsonObject, "IsDelete"));
				inquiryEntity.setUserId(JsonUtil.getInt(jsonObject, "UserId"));
				inquiryEntity.setUserName(JsonUtil.getString(jsonObject, "UserName"));
				inquiryEntity.setEmptyPortId(JsonUtil.getInt(jsonObject, "EmptyPortId"));
				inquiryEntity.setEmptyPortName(JsonUtil.getString(jsonObject, "EmptyPortName"));
				inquiryEntity.setFromPortId(JsonUtil.getInt(jsonObject, "FromPortId"));
				inquiryEntity.setToPortId(JsonUtil.getInt(jsonObject, "ToPortId"));
				inquiryEntity.setFromPortName(JsonUtil.getString(jsonObject, "FromPortName"));
				inquiryEntity.setToPortName(JsonUtil.getString(jsonObject, "ToPortName"));
				inquiryEntity.setScheduledStartDateTime(JsonUtil.getString(jsonObject, "ScheduledStartDateTime"));
				inquiryEntity.setScheduledEndDateTime(JsonUtil.getString(jsonObject, "ScheduledEndDateTime"));
				inquiryEntity.setPreTonnage(JsonUtil.getDouble(jsonObject, "PreTonnage"));
				inquiryEntity.setEmptyDateTime(JsonUtil.getString(jsonObject, "EmptyDateTime"));
				inquiryEntity.setShipTypeId(JsonUtil.getInt(jsonObject, "ShipTypeId"));
				inquiryEntity.setShipMMSI(JsonUtil.getString(jsonObject, "ShipMMSI"));
				inquiryEntity.setShipLogo(JsonUtil.getString(jsonObject, "ShipLogo"));
				inquiryEntity.setShipTypeName(JsonUtil.getString(jsonObject, "ShipTypeName"));
				inquiryEntity.setUserAvatar(JsonUtil.getString(jsonObject, "UserAvatar"));
				inquiryEntity.setIsNeedInvoice(JsonUtil.getInt(jsonObject, "IsNeedInvoice"));
				inquiryEntity.setCertificationStatusName(JsonUtil.getString(jsonObject, "CertificationStatusName"));
			
				inquiryEntity.setMessageType(JsonUtil.getString(jsonObject, "MessageType"));
				inquiryEntity.setType(JsonUtil.getString(jsonObject, "type"));
				inquiryEntity.setPrice(JsonUtil.getDouble(jsonObject, "Price"));
				inquiryEntity.setInquiry(JsonUtil.getInt(jsonObject, "Inquiry"));
				inquiryEntity.setMessage(JsonUtil.getString(jsonObject, "Message"));
			}
		return inquiryEntity;
	}
		
	
}
