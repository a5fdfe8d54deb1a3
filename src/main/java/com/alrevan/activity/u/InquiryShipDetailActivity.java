/*
 * Loads the quoted entries for one ship schedule and shows them in a list. onCreate sets the
 * layout, InitView binds the list, and InitData reads ShipScheduleId, PalletId and Id from the
 * launching Intent. Only a positive ShipScheduleId triggers GetMyShipScheduleList, which sends an
 * InquiryShipDetail request through InquiryManager. Its success callback stamps each returned
 * entry before RenderShipSchedule binds the result to the list, while onStart and onFinish show
 * and cancel the loading dialog.
 */
package com.alrevan.activity.u;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevan.R;
import com.alrevan.activity.ShipBaseActivity;
import com.alrevan.adapter.InquiryShipDetailAdapter;
import com.cyrara.entity.InquiryEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.InquiryManager;
import com.cyrara.sharedpreferences.AppSharedPreferences;
import com.cyrara.utils.L;
import com.cyrara.utils.T;

import java.util.ArrayList;
import java.util.List;

//已报价货盘
public class InquiryShipDetailActivity extends ShipBaseActivity {

    private String tag = "InquiryShipDetailActivity";

    private TextView inquiry_ship_info_palletname_tv;
    private ListView inquiry_ship_info_list_lv;
    private AppSharedPreferences userSP;

    /**
     * Each id starts at 0, which is also what getIntExtra returns when an extra is absent; a
     * ShipScheduleId of 0 means no request is sent.
     */
    private int ShipScheduleId=0;
    private int Id=0;
    private int PalletId=0;

    /**
     * Filled in the success callback with the same entry objects as inquiryShips, after they have
     * been stamped.
     */
    List<InquiryEntity> inquiryEntities;

    /**
     * Raw list from the response; this is the list handed to the adapter.
     */
    private List<InquiryEntity> inquiryShips;
    private InquiryShipDetailAdapter inquiryShipDetailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册当前上下文
        context = this;
        title="已报价货盘";
        setContentView(R.layout.activity_inquiry_ship_info_list);
        // InitView must run before InitData, because the request callbacks render into the
        // ListView that InitView binds.
        InitView();
        InitData();
    }

    /* 初始化控控件 */
    protected void InitView() {
        super.InitView();
        inquiry_ship_info_list_lv = (ListView) findViewById(R.id.inquiry_ship_info_list_lv);
    }

    protected void InitData() {
        super.InitData();
        // Missing extras fall back to 0, and any exception while reading the Intent is swallowed,
        // so the fields stay at 0.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                ShipScheduleId = intent.getIntExtra("ShipScheduleId",0);
                PalletId = intent.getIntExtra("PalletId",0);
                Id = intent.getIntExtra("Id",0);
            }
        } catch (Exception eSytem) {

        }
        if(ShipScheduleId>0) {
            GetMyShipScheduleList();
        }
    }

    /* 请求网络服务端获取数据 */
    private void GetMyShipScheduleList() {
        responseInfo = null;
        try {
            InquiryManager inquiryManager = new InquiryManager(context);
            inquiryManager.RequestType = InquiryManager.InquiryManagerRequestType.InquiryShipDetail;
            inquiryManager.ShipScheduleId = ShipScheduleId;
            inquiryManager.getResponse(new ResponseHandle() {
                @Override
                public void onStart() {
                    loading.show();
                }

                @Override
                public void onSuccess(ResponseInfo response_Info) {
                    L.i(tag,
                            "-------------------------GetInquiryPalletList onSuccess");
                    if (response_Info != null) {
                        if (response_Info.success) {
                            // The payload t is cast to a list of InquiryEntity; the loop below
                            // changes those same objects, so the adapter sees the changes too.
                            inquiryShips = (List<InquiryEntity>) response_Info.t;
                            inquiryEntities=new ArrayList<InquiryEntity>();
                            if(inquiryShips!=null&&inquiryShips.size()>0){
                                for (InquiryEntity inquiryEntity : inquiryShips) {
                                    // Every entry gets this screen's schedule id. Id replaces an
                                    // entry's own id only when its pallet id equals the passed
                                    // PalletId and Id is nonzero; for example, with PalletId 7 and
                                    // Id 42, entries for pallet 7 get id 42 and all others are
                                    // left as they are.
                                    inquiryEntity.setShipScheduleId(ShipScheduleId);
                                    if(inquiryEntity.getPalletId()==PalletId&&Id!=0){

                                        inquiryEntity.setId(Id);
                                    }
                                    inquiryEntities.add(inquiryEntity);
                                }
                            }
                            RenderShipSchedule();
                        } else {
                            // A reply with success false shows the server message and leaves the
                            // list as it was.
                            T.show(context, response_Info.message);
                        }
                    }
                }

                @Override
                public void onFailure(ResponseInfo response_Info) {
                    L.i(tag,
                            "-------------------------GetInquiryPalletList onFailure");
                    // The failure goes to the shared base handler first, and then its message is
                    // shown.
                    OnHttpRequestFailure(response_Info);
                    T.show(context, response_Info.message);
                }

                @Override
                public void onFinish() {
                    L.i(tag,
                            "-------------------------GetInquiryPalletList onFinish");
                    loading.cancel();
                }
            });

        } catch (Exception eSytem) {

        }
    }

  /* 显示列表数据 */
    protected void RenderShipSchedule()
    {
        // A null or empty list shows the no-data toast and detaches the adapter, so rows from an
        // earlier load do not remain.
        if(inquiryShips!=null&&inquiryShips.size()>0){
            inquiryShipDetailAdapter=new InquiryShipDetailAdapter(context,inquiryShips);
            inquiry_ship_info_list_lv.setAdapter(inquiryShipDetailAdapter);
        }
        else
        {
            T.show(context,R.string.no_data_msg);
            inquiry_ship_info_list_lv.setAdapter(null);
        }
    }
}
