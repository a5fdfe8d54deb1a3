/*
 * Shows the user's quoted pallets in one ListView. InitData fetches them through PalletManager,
 * and an "action.hzRefresh" broadcast repeats the fetch while the activity is alive. Each fetch
 * shows the loading indicator on start. On success it stores the response in
 * inquiryPalletEntityList and hands it to RenderPallet; on failure it clears the adapter; on
 * finish it cancels the indicator. The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.alrevan.activity.ship;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;

import com.alrevan.R;
import com.alrevan.activity.ShipBaseActivity;
import com.alrevan.adapter.MyInquiryPalletHomeAdapter;
import com.cyrara.entity.PalletEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.PalletManager;
import com.cyrara.utils.L;
import com.cyrara.utils.T;

import java.util.List;

public class MyInquiryPalletHzActivity extends ShipBaseActivity {

	private String tag = "MyInquiryPalletHzActivity"; 
	
	private ListView my_inquiry_pallet_list_lv;
	private MyInquiryPalletHomeAdapter myInquiryPalletHomeAdapter;
	private List<PalletEntity> inquiryPalletEntityList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = MyInquiryPalletHzActivity.this;
		title = "已报价货盘";
		setContentView(R.layout.activity_hz_inquiry_pallet);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.hzRefresh"); 
		registerReceiver(mRefreshBroadcastReceiver, intentFilter);
		
		InitView();
		InitData();
	}
	 
	/**
	 * Created along with the activity object, so it is already non-null when onCreate registers
	 * it; only the registered action triggers a reload.
	 */
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
		 
        @Override
        public void onReceive(Context arg0, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action.hzRefresh")) {
            	GetMyInquiryPalletList();
            }
        }
       
    };

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate; without this call the receiver would stay
		// registered after the activity is gone.
		super.onDestroy();
		//注销动态注册的广播
		unregisterReceiver(mRefreshBroadcastReceiver);
	}

	@Override
	protected void InitView() {
		super.InitView();
		my_inquiry_pallet_list_lv = (ListView) findViewById(R.id.my_inquiry_pallet_list_lv);
	}

	@Override
	protected void InitData() {
		super.InitData();
		GetMyInquiryPalletList();
	}

	private void GetMyInquiryPalletList() {
		// Clears the shared base-class response field before the request starts.
		responseInfo = null;
		try {
			PalletManager manager = new PalletManager(context);
			manager.RequestType = PalletManager.PalletManagerRequestType.MyInquiryPallet;
			manager.getResponse(new ResponseHandle() {

				@Override
				public void onStart() {
					loading.show();
				}

				@Override
				public void onSuccess(ResponseInfo response_Info) {
					L.i(tag,
							"-------------------------GetMyInquiryPalletList onSuccess");
					if (response_Info != null) {
						if (response_Info.success) {
							// The payload is cast to a pallet list; a successful response with no
							// pallets ends in RenderPallet's no-data branch.
							inquiryPalletEntityList = (List<PalletEntity>) response_Info.t;
							RenderPallet();
						} else {
							T.show(context, response_Info.message);
						}
					}
				}

				@Override
				public void onFailure(ResponseInfo response_Info) {
					L.i(tag,
							"-------------------------GetMyInquiryPalletList onFailure");
					OnHttpRequestFailure(response_Info);
					T.show(context, response_Info.message);
					// Removing the adapter on failure drops rows left from an earlier successful
					// load.
					my_inquiry_pallet_list_lv.setAdapter(null);
				}

				@Override
				public void onFinish() {
					L.i(tag,
							"-------------------------GetMyInquiryPalletList onFinish");
					loading.cancel();
				}
			});
		} catch (Exception e) {

		}
	}

	protected void RenderPallet() {
		// Only a non-empty list gets a fresh adapter; a null or empty list shows the no-data
		// message and blanks the ListView.
		if (inquiryPalletEntityList != null
				&& inquiryPalletEntityList.size() > 0) {
			myInquiryPalletHomeAdapter = new MyInquiryPalletHomeAdapter(context,
					inquiryPalletEntityList);
			my_inquiry_pallet_list_lv.setAdapter(myInquiryPalletHomeAdapter);
		} else {
			T.show(context, R.string.no_data_msg);
			my_inquiry_pallet_list_lv.setAdapter(null);
		}
	}
}
