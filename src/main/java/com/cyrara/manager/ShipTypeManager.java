/*
 * Fetches the list of ship types and parses each JSON item into a ShipTypeEntity, passing the list
 * on as a success message. A caller sets RequestType to ShipTypeList and calls getResponse. The
 * reply is stored in the inherited responseInfo field before GetShipTypeHome reads it from there.
 */
package com.cyrara.manager;

import android.content.Context;

import com.cyrara.entity.ShipTypeEntity;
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

public class ShipTypeManager extends BaseManager {

    private String TAG = "ShipTypeManager";
    /**
     * 请求方式类型
     */
    public ShipTypeManagerRequestType RequestType;
    /**
     * 船型Id
     */
    public int ShipTypeId;
    /**
     * 船型名称
     */
    public String ShipType;
    /**
     * 说明
     */
    public String Description;

    public ShipTypeManager(Context context) {
        super(context);
    }

    @Override
    public void getResponse(final ResponseHandle responseHandler) {
        // Only ShipTypeList triggers a request; null or any other value sends nothing and posts no
        // message.
        super.getResponse(responseHandler);
        //船型列表
        if (RequestType == ShipTypeManagerRequestType.ShipTypeList) {
            httpManager.Get(RequestUrl.SHIP_TYPE,
                    requestParams, responseHandler, new ParseResponseHandler() {
                        @Override
                        public void parseResponse(ResponseInfo _responseInfo) {
                            responseInfo = _responseInfo;
                            // This must follow the assignment above, since the parser reads
                            // responseInfo. The result can be null when there is no array, the
                            // array is empty, or no item parses.
                            responseInfo.t = GetShipTypeHome();
                            sendManagerMessage(obtain_Message(SUCCESS_MESSAGE, responseInfo));
                        }
                    });
        }
    }

    /**
     * 船型列表,返回List<ShipTypeEntity>对象
     */
    private List<ShipTypeEntity> GetShipTypeHome() {

        // The list stays null until the first item parses, so an empty reply yields null rather
        // than an empty list.
        List<ShipTypeEntity> ShipTypeEntityList = null;
        JSONArray jsonArray = JsonUtil.GetJSONArray(responseInfo.getJsonDataString());
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // An item that throws JSONException is printed and skipped while the loop goes
                    // on. With four items and one bad one, the list holds three.
                    JSONObject _item = jsonArray.getJSONObject(i);
                    ShipTypeEntity entity = new ShipTypeEntity();
                    entity.setShipTypeId(JsonUtil.getInt(_item, "ShipTypeId"));
                    // The name is read from the key ShipTypeName.
                    entity.setShipTypeName(JsonUtil.getString(_item, "ShipTypeName"));
                    entity.setDescription(JsonUtil.getString(_item, "Description"));
                    if (ShipTypeEntityList == null) {
                        ShipTypeEntityList = new ArrayList<>();
                    }
                    ShipTypeEntityList.add(entity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return ShipTypeEntityList;

    }

    /**
     * 请求方法类型
     */
    public static enum ShipTypeManagerRequestType {
        /**
         * 船型列表
         */
        ShipTypeList,
    }

}
