/*
 * Sends one of seven ship-schedule requests to the server, chosen by the RequestType field, and
 * turns each reply into a result before passing it on as a success message. A caller sets
 * RequestType and the public fields that request needs, then calls getResponse. Those fields are
 * copied into the inherited requestParams only for the add, detail, per-ship and delete requests.
 * Each reply callback first stores the reply in the inherited responseInfo field, because both
 * parsing helpers read from that field instead of taking an argument. It then sets responseInfo.t
 * where a parser applies and posts the reply.
 */
package com.cyrara.manager;

import android.content.Context;

import com.cyrara.entity.ShipInfoEntity;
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
 * Extends BaseManager; requestParams, httpManager, responseInfo, sendManagerMessage and
 * obtain_Message are used below but not declared in this class.
 */
public class ShipScheduleManager extends BaseManager {
    private String TAG = "ShipScheduleManager";
    /**
     * 请求方式类型
     */
    public ShipScheduleManagerRequestType RequestType;


    /**
     * 发布航线主键自增长ID
     */
    public int ShipScheduleId = 0;
    /**
     * 船ID
     */
    public int ShipId = 0;
    /**
     * 船名称
     */
    public String ShipName = "";
    /**
     * 空仓位置Id
     */
    public int EmptyPortId = 0;
    /**
     * 空仓位置
     */
    public String EmptyPortName = "";
    /**
     * 起运港Id
     */
    public int FromPortId = 0;
    /**
     * 起运港
     */
    public String FromPortName = "";
    /**
     * 目的港Id
     */
    public int ToPortId = 0;
    /**
     * 目的港
     */
    public String ToPortName = "";
    /**
     * 计划开航时间
     */
    public String ScheduledStartDateTime = "";
    /**
     * 计划到达时间
     */
    public String ScheduledEndDateTime = "";
    /**
     * 预装运量
     */
    public double PreTonnage = 0;
    /**
     * 空仓时间
     */
    public String EmptyDateTime = "";
    /**
     * 代理公司
     */
    public String AgentName = "";


    /**
     * Only passes the context to the base class, so RequestType stays null until a caller sets it.
     */
    public ShipScheduleManager(Context context) {
        super(context);
    }

    /**
     * 获取数据
     *
     * @param responseHandle 请求Handler
     */
    @Override
    public void getResponse(final ResponseHandle responseHandle) {
        // The base call runs before any parameter is added here. If RequestType is null or matches
        // none of the branches below, nothing is sent and no message is posted.
        super.getResponse(responseHandle);
        //发布船期
        if (RequestType == ShipScheduleManagerRequestType.AddShipSchedule) {
            // The add request is the only one sent with Post and the only one that sends the
            // schedule fields. ShipScheduleId is not among them, and any field left untouched goes
            // out as 0, 0.0 or an empty string.
            requestParams.put("ShipId", ShipId);
            requestParams.put("ShipName", ShipName);
            requestParams.put("EmptyPortId", EmptyPortId);
            requestParams.put("EmptyPortName", EmptyPortName);
            requestParams.put("FromPortId", FromPortId);
            requestParams.put("FromPortName", FromPortName);
            requestParams.put("ToPortId", ToPortId);
            requestParams.put("ToPortName", ToPortName);
            requestParams.put("ScheduledStartDateTime", ScheduledStartDateTime);
            requestParams.put("ScheduledEndDateTime", ScheduledEndDateTime);
            requestParams.put("PreTonnage", PreTonnage);
            requestParams.put("EmptyDateTime", EmptyDateTime);
            requestParams.put("AgentName", AgentName);
            // The reply is passed on without parsing, so responseInfo.t is not set by this class
            // for an add.
            httpManager.Post(RequestUrl.SHIPSCHEDULE_ADD, requestParams, responseHandle, new ParseResponseHandler() {
                @Override
                public void parseResponse(ResponseInfo _responseInfo) {
                    // The reply is kept in the shared field so the message below carries this
                    // reply.
                    responseInfo = _responseInfo;
                    sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
                }
            });
        }
        //航线详情
        else if (RequestType == ShipScheduleManagerRequestType.ShipScheduleInfo) {
            // Only the schedule id is added. The detail reply is parsed into a single entity, not
            // a list.
            requestParams.put("ShipScheduleId", ShipScheduleId);
            httpManager.Get(RequestUrl.SHIPSCHEDULE_INFO, requestParams, responseHandle, new ParseResponseHandler() {
                @Override
                public void parseResponse(ResponseInfo _responseInfo) {
                    responseInfo = _responseInfo;
                    // This must come after the assignment above, since ParseShipScheduleEntity
                    // reads its JSON from responseInfo. Its result is never null, so the caller
                    // gets an entity even when the reply holds no object.
                    responseInfo.t = ParseShipScheduleEntity();
                    sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
                }
            });
        }
        //我的航线
        else if (RequestType == ShipScheduleManagerRequestType.MyShipSchedule) {
            // No parameters are added here. The reply is read as an array of schedules by the same
            // parser the browse, per-ship and inquiry requests use.
            httpManager.Get(RequestUrl.MY_SHIPSCHEDULE, requestParams, responseHandle, new ParseResponseHandler() {
                @Override
                public void parseResponse(ResponseInfo _responseInfo) {
                    responseInfo = _responseInfo;
                    // This can be null rather than an empty list when the reply array is missing
                    // or empty, or when every item fails to parse.
                    responseInfo.t = GetScheduleHome();
                    sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
                }
            });
        }
        //获取我的航线中的询价船
        else if (RequestType == ShipScheduleManagerRequestType.InquiryShip) {
            // The parser and handling match the request above and only the URL differs, so both
            // replies must use the same key names per item.
            httpManager.Get(RequestUrl.INQUIRY_SHIPSCHEDULE, requestParams, responseHandle, new ParseResponseHandler() {
                @Override
                public void parseResponse(ResponseInfo _responseInfo) {
                    responseInfo = _responseInfo;
                    responseInfo.t = GetScheduleHome();
                    sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
                }
            });
        }
        //查询航线
        else if (RequestType == ShipScheduleManagerRequestType.ShipScheduleList) {
            // Browsing schedules likewise adds no parameters here and yields a List of
            // ShipInfoEntity or null.
            httpManager.Get(RequestUrl.SHIP_HOME, requestParams, responseHandle, new ParseResponseHandler() {
                @Override
                public void parseResponse(ResponseInfo _responseInfo) {
                    responseInfo = _responseInfo;
                    responseInfo.t = GetScheduleHome();
                    sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
                }
            });
        }
        //询价船航线
        else if (RequestType == ShipScheduleManagerRequestType.ShipSchedule) {
            // Only ShipId is added, so a ShipId left at its default is sent as 0.
            requestParams.put("ShipId", ShipId);
            httpManager.Get(RequestUrl.SHIPSCHEDULE, requestParams, responseHandle, new ParseResponseHandler() {
                @Override
                public void parseResponse(ResponseInfo _responseInfo) {
                    responseInfo = _responseInfo;
                    responseInfo.t = GetScheduleHome();
                    sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
                }
            });
        }
        //删除航线
        else if (RequestType == ShipScheduleManagerRequestType.ShipScheduleDelete) {
            // Deletion is sent with Get and carries only ShipScheduleId. As with the add request,
            // the reply is posted unparsed.
            requestParams.put("ShipScheduleId", ShipScheduleId);
            httpManager.Get(RequestUrl.SHIPSCHEDULE_DELETE, requestParams, responseHandle, new ParseResponseHandler() {
                @Override
                public void parseResponse(ResponseInfo _responseInfo) {
                    responseInfo = _responseInfo;
                    sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
                }
            });
        }
    }

    /**
     * 查询航线,返回List<ShipInfoEntity>对象
     */
    private List<ShipInfoEntity> GetScheduleHome() {
        // The list stays null until the first item parses, so a caller receives null, not an empty
        // list, when nothing was added.
        List<ShipInfoEntity> shipInfoEntityList = null;
        // The array is built from the raw JSON string held in responseInfo. The null check below
        // covers the case where no array comes back.
        JSONArray jsonArray = JsonUtil.GetJSONArray(responseInfo.getJsonDataString());
        if (jsonArray != null && jsonArray.length() > 0) {
            // Each index is handled separately so one bad item does not stop the rest. For
            // example, with three items where item 1 is not a JSON object, getJSONObject throws
            // for it, and the list ends with items 0 and 2 in that order.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject _item = jsonArray.getJSONObject(i);
                    // 48 keys are copied, each read by the JsonUtil getter matching the setter's
                    // type. Ids, counts and State use getInt, while sizes, tonnage and Star use
                    // getDouble. Names, dates and ShipLong use getString, even though ShipWidth
                    // and ShipDeep are doubles.
                    ShipInfoEntity entity = new ShipInfoEntity();
                    entity.setShipId(JsonUtil.getInt(_item, "ShipId"));
                    entity.setUserId(JsonUtil.getInt(_item, "UserId"));
                    entity.setUserName(JsonUtil.getString(_item, "UserName"));
                    entity.setAgentId(JsonUtil.getInt(_item, "AgentId"));
                    entity.setAgentName(JsonUtil.getString(_item, "AgentName"));
                    entity.setShipName(JsonUtil.getString(_item, "ShipName"));
                    entity.setShipTypeId(JsonUtil.getInt(_item, "ShipTypeId"));
                    entity.setTonScopeId(JsonUtil.getInt(_item, "TonScopeId"));
                    entity.setShipMMSI(JsonUtil.getString(_item, "ShipMMSI"));
                    entity.setLoadTon(JsonUtil.getDouble(_item, "LoadTon"));
                    entity.setLoadPiece(JsonUtil.getInt(_item, "LoadPiece"));
                    entity.setPortOfRegistry(JsonUtil.getString(_item, "PortOfRegistry"));
                    entity.setShipLong(JsonUtil.getString(_item, "ShipLong"));
                    entity.setShipWidth(JsonUtil.getDouble(_item, "ShipWidth"));
                    entity.setShipDeep(JsonUtil.getDouble(_item, "ShipDeep"));
                    entity.setShipCapacity(JsonUtil.getDouble(_item, "ShipCapacity"));
                    entity.setLoadDraft(JsonUtil.getDouble(_item, "LoadDraft"));
                    entity.setEmptyDraft(JsonUtil.getDouble(_item, "EmptyDraft"));
                    entity.setHatchNum(JsonUtil.getInt(_item, "HatchNum"));
                    entity.setMakeDate(JsonUtil.getString(_item, "MakeDate"));
                    entity.setShipLogo(JsonUtil.getString(_item, "ShipLogo"));
                    entity.setStar(JsonUtil.getDouble(_item, "Star"));
                    entity.setShipCertificate(JsonUtil.getString(_item, "ShipCertificate"));
                    entity.setState(JsonUtil.getInt(_item, "State"));
                    entity.setDisplayOrder(JsonUtil.getInt(_item, "DisplayOrder"));
                    entity.setCreatedByUserId(JsonUtil.getInt(_item, "CreatedByUserId"));
                    entity.setCreatedByUserName(JsonUtil.getString(_item, "CreatedByUserName"));
                    entity.setCreatedDateTime(JsonUtil.getString(_item, "CreatedDateTime"));
                    entity.setLastUpdatedByUserId(JsonUtil.getInt(_item, "LastUpdatedByUserId"));
                    entity.setLastUpdatedByUserName(JsonUtil.getString(_item, "LastUpdatedByUserName"));
                    entity.setLastUpdatedDateTime(JsonUtil.getString(_item, "LastUpdatedDateTime"));
                    entity.setIsDelete(JsonUtil.getInt(_item, "IsDelete"));
                    entity.setShipScheduleId(JsonUtil.getInt(_item, "ShipScheduleId"));
                    entity.setEmptyPortId(JsonUtil.getInt(_item, "EmptyPortId"));
                    entity.setFromPortId(JsonUtil.getInt(_item, "FromPortId"));
                    entity.setToPortId(JsonUtil.getInt(_item, "ToPortId"));
                    entity.setEmptyPortName(JsonUtil.getString(_item, "EmptyPortName"));
                    entity.setFromPortName(JsonUtil.getString(_item, "FromPortName"));
                    entity.setToPortName(JsonUtil.getString(_item, "ToPortName"));
                    entity.setPalletId(JsonUtil.getInt(_item, "PalletId"));
                    entity.setPalletDescription(JsonUtil.getString(_item, "PalletDescription"));
                    entity.setScheduledStartDateTime(JsonUtil.getString(_item, "ScheduledStartDateTime"));
                    entity.setScheduledEndDateTime(JsonUtil.getString(_item, "ScheduledEndDateTime"));
                    entity.setStartDateTime(JsonUtil.getString(_item, "StartDateTime"));
                    entity.setEndDateTime(JsonUtil.getString(_item, "EndDateTime"));
                    entity.setMemo(JsonUtil.getString(_item, "Memo"));
                    entity.setPreTonnage(JsonUtil.getDouble(_item, "PreTonnage"));
                    entity.setEmptyDateTime(JsonUtil.getString(_item, "EmptyDateTime"));
                    // The list is created on the first successful item, which is what makes the
                    // method return null when none succeed.
                    if (shipInfoEntityList == null) {
                        shipInfoEntityList = new ArrayList<>();
                    }
                    shipInfoEntityList.add(entity);
                } catch (JSONException e) {
                    // A failing item is only printed as a stack trace and skipped, so no error
                    // reaches the caller.
                    e.printStackTrace();
                }
            }
        }
        return shipInfoEntityList;
    }

    /**
     * 解析船的实体
     */
    private ShipInfoEntity ParseShipScheduleEntity() {
        // The entity is created before the null check, so the method always returns an entity.
        // When no JSON object is found, every field keeps ShipInfoEntity's own initial value.
        ShipInfoEntity entity = new ShipInfoEntity();

        // Unlike GetScheduleHome, this expects the reply data to be a single JSON object rather
        // than an array.
        JSONObject _item = JsonUtil.GetJSONObject(responseInfo.getJsonDataString());
        if (_item != null) {

            // The same 48 keys are read with the same getter types as GetScheduleHome. A key added
            // to one parser must be added to the other, or detail and list entities will differ.
            entity.setShipId(JsonUtil.getInt(_item, "ShipId"));
            entity.setUserId(JsonUtil.getInt(_item, "UserId"));
            entity.setUserName(JsonUtil.getString(_item, "UserName"));
            entity.setAgentId(JsonUtil.getInt(_item, "AgentId"));
            entity.setAgentName(JsonUtil.getString(_item, "AgentName"));
            entity.setShipName(JsonUtil.getString(_item, "ShipName"));
            entity.setShipTypeId(JsonUtil.getInt(_item, "ShipTypeId"));
            entity.setTonScopeId(JsonUtil.getInt(_item, "TonScopeId"));
            entity.setShipMMSI(JsonUtil.getString(_item, "ShipMMSI"));
            entity.setLoadTon(JsonUtil.getDouble(_item, "LoadTon"));
            entity.setLoadPiece(JsonUtil.getInt(_item, "LoadPiece"));
            entity.setPortOfRegistry(JsonUtil.getString(_item, "PortOfRegistry"));
            entity.setShipLong(JsonUtil.getString(_item, "ShipLong"));
            entity.setShipWidth(JsonUtil.getDouble(_item, "ShipWidth"));
            entity.setShipDeep(JsonUtil.getDouble(_item, "ShipDeep"));
            entity.setShipCapacity(JsonUtil.getDouble(_item, "ShipCapacity"));
            entity.setLoadDraft(JsonUtil.getDouble(_item, "LoadDraft"));
            entity.setEmptyDraft(JsonUtil.getDouble(_item, "EmptyDraft"));
            entity.setHatchNum(JsonUtil.getInt(_item, "HatchNum"));
            entity.setMakeDate(JsonUtil.getString(_item, "MakeDate"));
            entity.setShipLogo(JsonUtil.getString(_item, "ShipLogo"));
            entity.setStar(JsonUtil.getDouble(_item, "Star"));
            entity.setShipCertificate(JsonUtil.getString(_item, "ShipCertificate"));
            entity.setState(JsonUtil.getInt(_item, "State"));
            entity.setDisplayOrder(JsonUtil.getInt(_item, "DisplayOrder"));
            entity.setCreatedByUserId(JsonUtil.getInt(_item, "CreatedByUserId"));
            entity.setCreatedByUserName(JsonUtil.getString(_item, "CreatedByUserName"));
            entity.setCreatedDateTime(JsonUtil.getString(_item, "CreatedDateTime"));
            entity.setLastUpdatedByUserId(JsonUtil.getInt(_item, "LastUpdatedByUserId"));
            entity.setLastUpdatedByUserName(JsonUtil.getString(_item, "LastUpdatedByUserName"));
            entity.setLastUpdatedDateTime(JsonUtil.getString(_item, "LastUpdatedDateTime"));
            entity.setIsDelete(JsonUtil.getInt(_item, "IsDelete"));
            entity.setShipScheduleId(JsonUtil.getInt(_item, "ShipScheduleId"));
            entity.setEmptyPortId(JsonUtil.getInt(_item, "EmptyPortId"));
            entity.setFromPortId(JsonUtil.getInt(_item, "FromPortId"));
            entity.setToPortId(JsonUtil.getInt(_item, "ToPortId"));
            entity.setEmptyPortName(JsonUtil.getString(_item, "EmptyPortName"));
            entity.setFromPortName(JsonUtil.getString(_item, "FromPortName"));
            entity.setToPortName(JsonUtil.getString(_item, "ToPortName"));
            entity.setPalletId(JsonUtil.getInt(_item, "PalletId"));
            entity.setPalletDescription(JsonUtil.getString(_item, "PalletDescription"));
            entity.setScheduledStartDateTime(JsonUtil.getString(_item, "ScheduledStartDateTime"));
            entity.setScheduledEndDateTime(JsonUtil.getString(_item, "ScheduledEndDateTime"));
            entity.setStartDateTime(JsonUtil.getString(_item, "StartDateTime"));
            entity.setEndDateTime(JsonUtil.getString(_item, "EndDateTime"));
            entity.setMemo(JsonUtil.getString(_item, "Memo"));
            entity.setPreTonnage(JsonUtil.getDouble(_item, "PreTonnage"));
            entity.setEmptyDateTime(JsonUtil.getString(_item, "EmptyDateTime"));

        }
        return entity;
    }

    /**
     * 请求方法类型
     */
    public static enum ShipScheduleManagerRequestType {
        /**
         * 发布船期
         */
        AddShipSchedule,
        /**
         * 航线详情
         */
        ShipScheduleInfo,
        /**
         * 浏览航线
         */
        ShipScheduleList,
        /**
         * 我的航线
         */
        MyShipSchedule,
        /**
         * 询价船的航线
         */
        ShipSchedule,
        /**
         * 我的航线中的询价船
         */
        InquiryShip,
        /**
         * 删除航线
         */
        ShipScheduleDelete,
    }
}
