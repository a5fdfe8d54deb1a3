/*
 * Sends one contract-related HTTP request, chosen by RequestType, and turns the JSON reply into
 * ContractEntity data. A caller sets RequestType and any id fields it needs, then calls
 * getResponse. The matching branch adds its parameters and hands httpManager a
 * ParseResponseHandler. When a successful reply arrives, that handler stores the reply in the
 * shared responseInfo field and attaches a parsed list or single entity as responseInfo.t where
 * the branch has a parser. It then passes the result on as a SUCCESS_MESSAGE through
 * sendManagerMessage.
 */
package com.cyrara.manager;

import android.content.Context;

import com.cyrara.entity.ContractEntity;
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

/**
 * 合同逻辑类
 *
 */
public class ContractManager extends BaseManager {
	/**
	 * Each constant selects one endpoint in getResponse. ContractList and AreadyContractList share
	 * the list parser, ContractInfo and PalletAddContract share the single-entity parser, and the
	 * two add types attach no parsed payload.
	 */
	public enum ContractManagerRequestType { // 合同请求类型
		ContractInfo, // 合同详情
		ContractList, // 合同列表
		AreadyContractList, // 已签订的合同列表
		AddMyContract,      //我要合同
		PalletAddContract,  //托盘自动生成合同
		AddNewContract      //新建合同
	}
	/** TAG标识日志开头*/
	private String TAG = ContractManager.class.getSimpleName();

	/**
	 * Must be set before getResponse. If it is null or matches no branch, the == comparisons are
	 * all false and no request is sent.
	 */
	public ContractManagerRequestType RequestType;
	
	/**
	 * Of these contract fields, getResponse reads only ContractId (for ContractInfo and
	 * AddMyContract) and InquiryID (for PalletAddContract).
	 */
	public int ContractId;
	public String ContractNo;
	public int PartyAUserId;
	public String PartyA;
	public String PartyAContactName;
	public String PartyAContactPhone;
	public int PartyAAgentId;
	public int PartyAState;
	public int PartyBUserId;
	public String PartyB;
	public String PartyBContactName;
	public String PartyBContactPhone;
	public int PartyBAgentId;
	public int PartyBState;
	public double Amount;
	public String PaymenMethod;
	public String Content;
	public String Description;
	public int State;
	public int DisplayOrder;
	public int CreatedByUserId;
	public String CreatedByUserName;
	public String CreatedDateTime;
	public int LastUpdatedByUserId;
	public String LastUpdatedByUserName;
	public String LastUpdatedDateTime;
	public int InquiryID;
	public int IsDelete;
	public int CommentA;
	public int CommentB;

	public ContractManager(Context context) {
		super(context);
		
	}

	/**
	 * The if-else chain issues at most one request per call. Each callback overwrites the shared
	 * responseInfo before parsing, because GetContract and ParseContractEntity read that field
	 * rather than taking the reply as an argument.
	 */
	@Override
	public void getResponse(ResponseHandle responseHandle) {
		super.getResponse(responseHandle);
		if(this.RequestType == ContractManagerRequestType.ContractList) { // 合同列表
			httpManager.Get(RequestUrl.CONTRACT_LIST, requestParams, responseHandle, new ParseResponseHandler() {

				@Override
				public void parseResponse(ResponseInfo _responseInfo) {
					// The assignment must come before GetContract, which reads responseInfo's JSON
					// data. In the reverse order the previous reply would be parsed.
					responseInfo = _responseInfo;
					// t is null rather than an empty list when the data array is missing or empty,
					// so consumers of ContractList results must null-check it.
					responseInfo.t = GetContract();
					sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
				}
			});
		} else if(this.RequestType == ContractManagerRequestType.AreadyContractList) { // 已签订的合同列表
			httpManager.Get(RequestUrl.ALREADY_CONTRACT_LIST, requestParams, responseHandle, new ParseResponseHandler() {

				@Override
				public void parseResponse(ResponseInfo _responseInfo) {
					responseInfo = _responseInfo;
					responseInfo.t = GetContract();
					sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
				}
			});
		} else if(this.RequestType==ContractManagerRequestType.ContractInfo){ // 合同详情
			// Logs the id just before it is added as the request parameter.
			L.i("--------ContractId",ContractId+"");
			// Sent under the key "ContractId"; the server-side key is passed verbatim.
			requestParams.put("ContractId", ContractId);
			httpManager.Get(RequestUrl.CONTRACT_INFO, requestParams, responseHandle, new ParseResponseHandler() {
				
				@Override
				public void parseResponse(ResponseInfo _responseInfo) {
					responseInfo = _responseInfo;
					responseInfo.t = ParseContractEntity();
					sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
				}
			});
		} else if(this.RequestType==ContractManagerRequestType.AddMyContract){
			L.i("--------ContractId",ContractId+"");
			// This branch sends the id under "ContractID", a different spelling from the
			// ContractInfo branch. Each key is sent exactly as written.
			requestParams.put("ContractID", ContractId);
			httpManager.Post(RequestUrl.ADD_MY_CONTRACT, requestParams, responseHandler, new ParseResponseHandler() {
				
				@Override
				public void parseResponse(ResponseInfo _responseInfo) {
					responseInfo = _responseInfo;
					// No t is set here, so the success message carries only the envelope fields
					// parsed by HttpManager.
					sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));				
				}
			});
		} else if(this.RequestType==ContractManagerRequestType.PalletAddContract){
			L.i("--------InquiryId",InquiryID+"");
			// The request parameter key is "InquiryId", while the field and the entity key are
			// spelled "InquiryID".
			requestParams.put("InquiryId", InquiryID);
			httpManager.Get(RequestUrl.PALLET_ADD_CONTRACT, requestParams, responseHandle, new ParseResponseHandler() {

				@Override
				public void parseResponse(ResponseInfo _responseInfo) {
					responseInfo = _responseInfo;
					// The reply to the pallet request is parsed as a single contract object, the
					// same way as ContractInfo.
					responseInfo.t = ParseContractEntity();
					sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));					
				}
			});
		} else if(RequestType==ContractManagerRequestType.AddNewContract){
			httpManager.Post(RequestUrl.ADD_NEW_CONTRACT, requestParams, responseHandler, new ParseResponseHandler() {
				
				@Override
				public void parseResponse(ResponseInfo _responseInfo) {
					responseInfo = _responseInfo;
					sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));					
				}
			});
		}
	}

	/**
	 * Builds a list from the JSON array in responseInfo's data string, copying each listed key
	 * into the matching ContractEntity setter. Integer, string and double keys are read through
	 * the corresponding JsonUtil getters.
	 */
	private List<ContractEntity> GetContract() {
		List<ContractEntity> contractEntities = null;
		JSONArray jsonArrays = JsonUtil.GetJSONArray(responseInfo.getJsonDataString());
		// Returns null, not an empty list, when the data is not an array or has no elements.
		if (jsonArrays == null || jsonArrays.length() <= 0)
			return contractEntities;

		for (int i = 0; i < jsonArrays.length(); i++) {
			// The try sits inside the loop, so an element that getJSONObject cannot read is logged
			// and skipped without stopping the rest. For example, with [object, 5, object] the
			// middle element fails and two entities are returned.
			try {
				JSONObject jsonObject = jsonArrays.getJSONObject(i);
				ContractEntity contractEntity = new ContractEntity();
				contractEntity.setContractId(JsonUtil.getInt(jsonObject, "ContractId"));
				contractEntity.setContractNo(JsonUtil.getString(jsonObject, "ContractNo"));
				contractEntity.setPartyAUserId(JsonUtil.getInt(jsonObject, "PartyAUserId"));
				contractEntity.setPartyA(JsonUtil.getString(jsonObject, "PartyA"));
				contractEntity.setPartyAContactName(JsonUtil.getString(jsonObject, "PartyAContactName"));
				contractEntity.setPartyAContactPhone(JsonUtil.getString(jsonObject, "PartyAContactPhone"));
				contractEntity.setPartyAAgentId(JsonUtil.getInt(jsonObject, "PartyAAgentId"));
				contractEntity.setPartyAState(JsonUtil.getInt(jsonObject, "PartyAState"));
				contractEntity.setPartyBUserId(JsonUtil.getInt(jsonObject, "PartyBUserId"));
				contractEntity.setPartyB(JsonUtil.getString(jsonObject, "PartyB"));
				contractEntity.setPartyBContactName(JsonUtil.getString(jsonObject, "PartyBContactName"));
				contractEntity.setPartyBContactPhone(JsonUtil.getString(jsonObject, "PartyBContactPhone"));
				contractEntity.setPartyBAgentId(JsonUtil.getInt(jsonObject, "PartyBAgentId"));
				contractEntity.setPartyBState(JsonUtil.getInt(jsonObject, "PartyBState"));
				contractEntity.setAmount(JsonUtil.getDouble(jsonObject, "Amount"));
				contractEntity.setPaymenMethod(JsonUtil.getString(jsonObject, "PaymenMethod"));
				contractEntity.setContent(JsonUtil.getString(jsonObject, "Content"));
				contractEntity.setDescription(JsonUtil.getString(jsonObject, "Description"));
				contractEntity.setState(JsonUtil.getInt(jsonObject, "State"));
				contractEntity.setDisplayOrder(JsonUtil.getInt(jsonObject, "DisplayOrder"));
				contractEntity.setCreatedByUserId(JsonUtil.getInt(jsonObject, "CreatedByUserId"));
				contractEntity.setCreatedByUserName(JsonUtil.getString(jsonObject, "CreatedByUserName"));
				contractEntity.setCreatedDateTime(JsonUtil.getString(jsonObject, "CreatedDateTime"));
				contractEntity.setLastUpdatedByUserId(JsonUtil.getInt(jsonObject, "LastUpdatedByUserId"));
				contractEntity.setLastUpdatedByUserName(JsonUtil.getString(jsonObject, "LastUpdatedByUserName"));
				contractEntity.setLastUpdatedDateTime(JsonUtil.getString(jsonObject, "LastUpdatedDateTime"));
				contractEntity.setInquiryID(JsonUtil.getInt(jsonObject, "InquiryID"));
				contractEntity.setIsDelete(JsonUtil.getInt(jsonObject, "IsDelete"));
				contractEntity.setCommentA(JsonUtil.getInt(jsonObject, "CommentA"));
				contractEntity.setCommentB(JsonUtil.getInt(jsonObject, "CommentB"));

				// The list is created lazily, so it stays null unless at least one element is
				// added. An array whose elements all fail therefore also yields null.
				if(contractEntities == null)
					contractEntities = new ArrayList<ContractEntity>();
				
				contractEntities.add(contractEntity);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return contractEntities;
	}
	
	/**
	 * 解析合同信息
	 */
	private ContractEntity ParseContractEntity(){
		
		// The entity is created before parsing, so this method never returns null.
		ContractEntity contractEntity= new ContractEntity();
		JSONObject jsonObject = JsonUtil.GetJSONObject(responseInfo.getJsonDataString());
		// When the data is not a JSON object, the entity keeps its default field values. A caller
		// cannot tell that case apart from a contract whose fields are all defaults.
		if (jsonObject != null){
			contractEntity.setContractId(JsonUtil.getInt(jsonObject, "ContractId"));
			contractEntity.setContractNo(JsonUtil.getString(jsonObject, "ContractNo"));
			contractEntity.setPartyAUserId(JsonUtil.getInt(jsonObject, "PartyAUserId"));
			contractEntity.setPartyA(JsonUtil.getString(jsonObject, "PartyA"));
			contractEntity.setPartyAContactName(JsonUtil.getString(jsonObject, "PartyAContactName"));
			contractEntity.setPartyAContactPhone(JsonUtil.getString(jsonObject, "PartyAContactPhone"));
			contractEntity.setPartyAAgentId(JsonUtil.getInt(jsonObject, "PartyAAgentId"));
			contractEntity.setPartyAState(JsonUtil.getInt(jsonObject, "PartyAState"));
			contractEntity.setPartyBUserId(JsonUtil.getInt(jsonObject, "PartyBUserId"));
			contractEntity.setPartyB(JsonUtil.getString(jsonObject, "PartyB"));
			contractEntity.setPartyBContactName(JsonUtil.getString(jsonObject, "PartyBContactName"));
			contractEntity.setPartyBContactPhone(JsonUtil.getString(jsonObject, "PartyBContactPhone"));
			contractEntity.setPartyBAgentId(JsonUtil.getInt(jsonObject, "PartyBAgentId"));
			contractEntity.setPartyBState(JsonUtil.getInt(jsonObject, "PartyBState"));
			contractEntity.setAmount(JsonUtil.getDouble(jsonObject, "Amount"));
			contractEntity.setPaymenMethod(JsonUtil.getString(jsonObject, "PaymenMethod"));
			contractEntity.setContent(JsonUtil.getString(jsonObject, "Content"));
			contractEntity.setDescription(JsonUtil.getString(jsonObject, "Description"));
			contractEntity.setState(JsonUtil.getInt(jsonObject, "State"));
			contractEntity.setDisplayOrder(JsonUtil.getInt(jsonObject, "DisplayOrder"));
			contractEntity.setCreatedByUserId(JsonUtil.getInt(jsonObject, "CreatedByUserId"));
			contractEntity.setCreatedByUserName(JsonUtil.getString(jsonObject, "CreatedByUserName"));
			contractEntity.setCreatedDateTime(JsonUtil.getString(jsonObject, "CreatedDateTime"));
			contractEntity.setLastUpdatedByUserId(JsonUtil.getInt(jsonObject, "LastUpdatedByUserId"));
			contractEntity.setLastUpdatedByUserName(JsonUtil.getString(jsonObject, "LastUpdatedByUserName"));
			contractEntity.setLastUpdatedDateTime(JsonUtil.getString(jsonObject, "LastUpdatedDateTime"));
			contractEntity.setInquiryID(JsonUtil.getInt(jsonObject, "InquiryID"));
			contractEntity.setIsDelete(JsonUtil.getInt(jsonObject, "IsDelete"));
			contractEntity.setCommentA(JsonUtil.getInt(jsonObject, "CommentA"));
			contractEntity.setCommentB(JsonUtil.getInt(jsonObject, "CommentB"));
		}
		
		return contractEntity;
	}
}
