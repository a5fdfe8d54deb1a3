/*
 * Wraps a ship-related backend API: the caller sets request fields and a request kind, then calls
 * getResponse, which sends the matching GET or POST through the inherited HTTP manager. Each
 * response callback first stores the reply in the shared responseInfo field. Where needed, it then
 * turns the reply's JSON data into ShipEntity objects in responseInfo.t before posting a success
 * message. The parse helpers read that shared field, so they depend on it being set first.
 */
package com.cyrara.manager;

import android.content.Context;

import com.cyrara.entity.ShipEntity;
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

/**
 * One instance holds the state of one request at a time: RequestType, the public input fields, and
 * the inherited requestParams and responseInfo all live on the object. The callbacks write to them
 * too, so reusing an instance while a request is in flight mixes their state.
 */
public class ShipManager extends BaseManager {
    /**
     * Picks the branch in getResponse. ListShip, MyShip and GetShipApprove yield a list, ShipInfo
     * a single entity, and AddShip and ShipDelete no parsed payload.
     */
    public enum ShipManagerRequestType {
        ListShip,
        AddShip,
        ShipInfo,
        MyShip,
        ShipDelete,
        GetShipApprove
    }
    /**
     * Must be set before getResponse. If it is null or matches no branch, only the super call runs
     * and no request is sent.
     */
    public ShipManagerRequestType RequestType;

    private String TAG = "ShipManager";

    public ShipManager(Context context) {
        super(context);
    }

    /**
     * Inputs copied into requestParams by getResponse. ShipId is read by ShipInfo and ShipDelete,
     * and most of the others by AddShip. Defaults of 0 and the empty string are sent as they are
     * when a field is left unset.
     */
    public int ShipId = 0;
    public String Name = "";
    public int ShipTypeId = 0;
    public String ShipMMSI = "";
    public double LoadTon = 0;
    public int LoadPiece = 0;
    public String ShipLogo = "";
    public double ShipLong = 0;
    public double ShipWidth = 0;
    public double ShipDeep = 0;
    public double ShipCapacity = 0;
    public double LoadDraft = 0;
    public double EmptyDraft = 0;
    public int HatchNum = 0;
    public String MakeDate = "";
    public String ShipCertificate = "";
    public String ShipRegistryCertificate = "";
    public int CertificationStatus = 0;


    /**
     * Runs the base setup, then sends one request chosen by RequestType. The result arrives later
     * through the callback, not through a return value.
     */
    @Override
    public void getResponse(ResponseHandle responseHandler) {
        // Called before any parameters are put. Any base preparation of requestParams or
        // httpManager therefore comes first, and the puts below land on top of it.
        super.getResponse(responseHandler);
        if(RequestType == ShipManagerRequestType.ListShip){
            httpManager.Get(RequestUrl.SHIP_HOME, requestParams, responseHandler, new ParseResponseHandler() {
                @Override
                public void parseResponse(ResponseInfo _responseInfo) {
                    // Stored on the manager rather than kept local, because GetShipHome and
                    // ParseShipEntity read responseInfo instead of taking a parameter.
                    responseInfo = _responseInfo;
                    // The list may be null when the data holds no array or no parsable element.
                    // Receivers of SUCCESS_MESSAGE must allow for that.
                    responseInfo.t = GetShipHome();
                    sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
                }
            });
        } else if (RequestType == ShipManagerRequestType.AddShip) {
            // Copies the public fields into the shared params just before posting. Changing a
            // field after this call does not affect the request already sent.
            requestParams.put("Name", Name);
            requestParams.put("ShipTypeId", ShipTypeId);
            requestParams.put("ShipMMSI", ShipMMSI);
            requestParams.put("LoadTon", LoadTon);
            requestParams.put("ShipLogo", ShipLogo);
            requestParams.put("ShipLong", ShipLong);
            requestParams.put("ShipWidth", ShipWidth);
            requestParams.put("ShipDeep", ShipDeep);
            requestParams.put("LoadDraft", LoadDraft);
            requestParams.put("EmptyDraft", EmptyDraft);
            requestParams.put("HatchNum", HatchNum);
            requestParams.put("ShipCertificate", ShipCertificate);
            requestParams.put("ShipRegistryCertificate", ShipRegistryCertificate);
            requestParams.put("MakeDate", MakeDate);

            // The success message carries the raw response only, with t left as the server set it,
            // since nothing is parsed for an add.
            httpManager.Post(RequestUrl.SHIP_ADD, requestParams, responseHandler, new ParseResponseHandler() {
                @Override
                public void parseResponse(ResponseInfo _responseInfo) {
                    responseInfo = _responseInfo;
                    sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
                }
            });
        } else if (RequestType == ShipManagerRequestType.ShipInfo) {
            // ShipId must be set by the caller. With the default 0, the server receives ShipId=0.
            requestParams.put("ShipId", ShipId);

            httpManager.Get(RequestUrl.SHIP_INFO, requestParams, responseHandler, new ParseResponseHandler() {
                @Override
                public void parseResponse(ResponseInfo _responseInfo) {
                    responseInfo = _responseInfo;
                    // ParseShipEntity never returns null. A reply without a JSON object still
                    // yields an entity with unset fields.
                    responseInfo.t = ParseShipEntity();
                    sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
                }
            });
        } else if (RequestType == ShipManagerRequestType.MyShip) {
            httpManager.Get(RequestUrl.MY_SHIP, requestParams, responseHandler, new ParseResponseHandler() {
                @Override
                public void parseResponse(ResponseInfo _responseInfo) {
                    responseInfo = _responseInfo;
                    responseInfo.t = GetShipHome();
                    sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
                }
            });
        } else if (RequestType == ShipManagerRequestType.GetShipApprove) {

            // Sends only the params left in requestParams, since this branch puts none of its own.
            // It parses the reply with the same list parser as ListShip.
            httpManager.Get(RequestUrl.GET_SHIP_APPROVE, requestParams, responseHandler, new ParseResponseHandler() {
                @Override
                public void parseResponse(ResponseInfo _responseInfo) {
                    responseInfo = _responseInfo;
                    responseInfo.t = GetShipHome();
                    sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
                }
            });

        } else if (RequestType == ShipManagerRequestType.ShipDelete) {
            // Deletion is requested by GET with the ShipId, and the reply is passed on unparsed.
            requestParams.put("ShipId", ShipId);

            httpManager.Get(RequestUrl.SHIP_DELETE, requestParams, responseHandler, new ParseResponseHandler() {
                @Override
                public void parseResponse(ResponseInfo _responseInfo) {
                    responseInfo = _responseInfo;
                    sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
                }
            });
        }
    }


    /**
     * Builds a ShipEntity for each JSON object in the reply's data array, reading each key with
     * JsonUtil helpers. It returns null rather than an empty list when nothing could be built.
     */
    private List<ShipEntity> GetShipHome(){
        // Left null until the first element parses. For example, an empty array, a missing array,
        // or an array whose every element throws all return null.
        List<ShipEntity> shipEntityList = null;
        JSONArray jsonArray = JsonUtil.GetJSONArray(responseInfo.getJsonDataString());
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i=0; i<jsonArray.length(); i++){
                JSONObject jsonObject;
                try {
                    // Throws JSONException when element i is not an object. The catch below then
                    // skips just that element. For example, with three elements where the second
                    // is a plain number, the list holds two entities.
                    jsonObject = jsonArray.getJSONObject(i);
                    ShipEntity shipEntity = new ShipEntity();
                    shipEntity.setShipId(JsonUtil.getInt(jsonObject, "ShipId"));
                    shipEntity.setUserId(JsonUtil.getInt(jsonObject, "UserId"));
                    shipEntity.setUserName(JsonUtil.getString(jsonObject, "UserName"));
                    shipEntity.setAgentId(JsonUtil.getInt(jsonObject, "AgentId"));
                    shipEntity.setAgentName(JsonUtil.getString(jsonObject, "AgentName"));
                    shipEntity.setName(JsonUtil.getString(jsonObject, "Name"));
                    shipEntity.setShipTypeId(JsonUtil.getInt(jsonObject, "ShipTypeId"));
                    shipEntity.setTonScopeId(JsonUtil.getInt(jsonObject, "TonScopeId"));
                    shipEntity.setShipMMSI(JsonUtil.getString(jsonObject, "ShipMMSI"));
                    shipEntity.setLoadTon(JsonUtil.getDouble(jsonObject, "LoadTon"));
                    shipEntity.setLoadPiece(JsonUtil.getInt(jsonObject, "LoadPiece"));
                    shipEntity.setPortOfRegistry(JsonUtil.getString(jsonObject, "PortOfRegistry"));
                    // Read as a string here, although the manager's own ShipLong input field is a
                    // double. The entity setter takes the string form.
                    shipEntity.setShipLong(JsonUtil.getString(jsonObject, "ShipLong"));
                    shipEntity.setShipWidth(JsonUtil.getDouble(jsonObject, "ShipWidth"));
                    shipEntity.setShipDeep(JsonUtil.getDouble(jsonObject, "ShipDeep"));
                    shipEntity.setShipCapacity(JsonUtil.getDouble(jsonObject, "ShipCapacity"));
                    shipEntity.setLoadDraft(JsonUtil.getDouble(jsonObject, "LoadDraft"));
                    shipEntity.setEmptyDraft(JsonUtil.getDouble(jsonObject, "EmptyDraft"));
                    shipEntity.setHatchNum(JsonUtil.getInt(jsonObject, "HatchNum"));
                    shipEntity.setMakeDate(JsonUtil.getString(jsonObject, "MakeDate"));
                    shipEntity.setShipLogo(JsonUtil.getString(jsonObject, "ShipLogo"));
                    shipEntity.setStar(JsonUtil.getDouble(jsonObject, "Star"));
                    shipEntity.setShipCertificate(JsonUtil.getString(jsonObject, "ShipCertificate"));
                    shipEntity.setState(JsonUtil.getInt(jsonObject, "State"));
                    shipEntity.setDisplayOrder(JsonUtil.getInt(jsonObject, "DisplayOrder"));
                    shipEntity.setCreatedByUserId(JsonUtil.getInt(jsonObject, "CreatedByUserId"));
                    shipEntity.setCreatedByUserName(JsonUtil.getString(jsonObject, "CreatedByUserName"));
                    shipEntity.setCreatedDateTime(JsonUtil.getString(jsonObject, "CreatedDateTime"));
                    shipEntity.setLastUpdatedByUserId(JsonUtil.getInt(jsonObject, "LastUpdatedByUserId"));
                    shipEntity.setLastUpdatedByUserName(JsonUtil.getString(jsonObject, "LastUpdatedByUserName"));
                    shipEntity.setLastUpdatedDateTime(JsonUtil.getString(jsonObject, "LastUpdatedDateTime"));
                    shipEntity.setIsDelete(JsonUtil.getInt(jsonObject, "IsDelete"));
                    shipEntity.setShipRegistryCertificate(JsonUtil.getString(jsonObject, "ShipRegistryCertificate"));
                    shipEntity.setCertificationStatus(JsonUtil.getInt(jsonObject, "CertificationStatus"));
                    // Created lazily so that a null result signals no data. This check runs on
                    // every element but only allocates once.
                    if (shipEntityList == null){
                        shipEntityList = new ArrayList<ShipEntity>();
                    }
                    shipEntityList.add(shipEntity);

                } catch (JSONException e) {
                    // The error is only printed. The loop goes on with the next index and the
                    // caller is not told which elements were dropped.
                    e.printStackTrace();
                }
            }
        }
        // Order follows the array order of the reply, minus skipped elements.
        return shipEntityList;
    }

    /**
     * Maps the reply's data object to one ShipEntity for the ShipInfo request. It sets the same
     * keys as GetShipHome, plus ShipTypeName.
     */
    private ShipEntity ParseShipEntity(){
        ShipEntity shipEntity = new ShipEntity();
        // Reads the shared responseInfo, so it must run after the callback has assigned it.
        JSONObject jsonObject = JsonUtil.GetJSONObject(responseInfo.getJsonDataString());

        // When the data is not a JSON object, every setter is skipped and the fresh entity is
        // returned as constructed.
        if (jsonObject != null) {
            shipEntity.setShipId(JsonUtil.getInt(jsonObject, "ShipId"));
            shipEntity.setUserId(JsonUtil.getInt(jsonObject, "UserId"));
            shipEntity.setUserName(JsonUtil.getString(jsonObject, "UserName"));
            shipEntity.setAgentId(JsonUtil.getInt(jsonObject, "AgentId"));
            shipEntity.setAgentName(JsonUtil.getString(jsonObject, "AgentName"));
            shipEntity.setName(JsonUtil.getString(jsonObject, "Name"));
            shipEntity.setShipTypeId(JsonUtil.getInt(jsonObject, "ShipTypeId"));
            // Only the single-ship parse reads ShipTypeName. Entities from the list parser keep
            // whatever ShipEntity starts with for this field.
            shipEntity.setShipTypeName(JsonUtil.getString(jsonObject, "ShipTypeName"));
            shipEntity.setTonScopeId(JsonUtil.getInt(jsonObject, "TonScopeId"));
            shipEntity.setShipMMSI(JsonUtil.getString(jsonObject, "ShipMMSI"));
            shipEntity.setLoadTon(JsonUtil.getDouble(jsonObject, "LoadTon"));
            shipEntity.setLoadPiece(JsonUtil.getInt(jsonObject, "LoadPiece"));
            shipEntity.setPortOfRegistry(JsonUtil.getString(jsonObject, "PortOfRegistry"));
            shipEntity.setShipLong(JsonUtil.getString(jsonObject, "ShipLong"));
            shipEntity.setShipWidth(JsonUtil.getDouble(jsonObject, "ShipWidth"));
            shipEntity.setShipDeep(JsonUtil.getDouble(jsonObject, "ShipDeep"));
            shipEntity.setShipCapacity(JsonUtil.getDouble(jsonObject, "ShipCapacity"));
            shipEntity.setLoadDraft(JsonUtil.getDouble(jsonObject, "LoadDraft"));
            shipEntity.setEmptyDraft(JsonUtil.getDouble(jsonObject, "EmptyDraft"));
            shipEntity.setHatchNum(JsonUtil.getInt(jsonObject, "HatchNum"));
            shipEntity.setMakeDate(JsonUtil.getString(jsonObject, "MakeDate"));
            shipEntity.setShipLogo(JsonUtil.getString(jsonObject, "ShipLogo"));
            shipEntity.setStar(JsonUtil.getDouble(jsonObject, "Star"));
            shipEntity.setShipCertificate(JsonUtil.getString(jsonObject, "ShipCertificate"));
            shipEntity.setState(JsonUtil.getInt(jsonObject, "State"));
            shipEntity.setDisplayOrder(JsonUtil.getInt(jsonObject, "DisplayOrder"));
            shipEntity.setCreatedByUserId(JsonUtil.getInt(jsonObject, "CreatedByUserId"));
            shipEntity.setCreatedByUserName(JsonUtil.getString(jsonObject, "CreatedByUserName"));
            shipEntity.setCreatedDateTime(JsonUtil.getString(jsonObject, "CreatedDateTime"));
            shipEntity.setLastUpdatedByUserId(JsonUtil.getInt(jsonObject, "LastUpdatedByUserId"));
            shipEntity.setLastUpdatedByUserName(JsonUtil.getString(jsonObject, "LastUpdatedByUserName"));
            shipEntity.setLastUpdatedDateTime(JsonUtil.getString(jsonObject, "LastUpdatedDateTime"));
            shipEntity.setIsDelete(JsonUtil.getInt(jsonObject, "IsDelete"));
            shipEntity.setShipRegistryCertificate(JsonUtil.getString(jsonObject, "ShipRegistryCertificate"));
            shipEntity.setCertificationStatus(JsonUtil.getInt(jsonObject, "CertificationStatus"));
        }

        // Always a non-null entity, so callers cannot tell "no data" from null. They must inspect
        // the fields, for example a ShipId left at its initial value.
        return shipEntity;
    }

}
