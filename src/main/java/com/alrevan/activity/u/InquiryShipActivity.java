/*
 * Lists the ship schedule entries returned by the InquiryShip request in a pull-to-refresh list.
 * The list is reloaded in three ways: once from InitData, on each pull-to-refresh, and whenever a
 * broadcast with action "action.refresh" arrives. All three go through GetMyShipScheduleList,
 * whose success stores the entries in inquiryShips and calls RenderShipSchedule. The broadcast
 * receiver is registered in onCreate and unregistered in onDestroy, so reloads by broadcast happen
 * only while the activity exists.
 */
package com.alrevan.activity.u;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrevan.R;
import com.alrevan.activity.ShipBaseActivity;
import com.alrevan.adapter.InquiryShipAdapter;
import com.cyrara.entity.ShipInfoEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.ShipScheduleManager;
import com.cyrara.utils.L;
import com.cyrara.utils.T;
import com.cyrara.widget.MyListView;

import java.util.List;

public class InquiryShipActivity extends ShipBaseActivity {
 
	private MyListView inquiry_ship_list_lv ;
	private LinearLayout inquiry_ship_list_LinearLayout;
	private TextView inquiry_ship_list_item_name_tv ;
	
	private List<ShipInfoEntity> inquiryShips;
	private InquiryShipAdapter inquiryShipAdapter;
	private String tag = InquiryShipActivity.class.getSimpleName();
	
	/**
	 * Held in a field so the same instance can be registered in onCreate and unregistered in
	 * onDestroy. The action check repeats the filter's single action, so only "action.refresh"
	 * triggers a reload.
	 */
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action.refresh")) {
				GetMyShipScheduleList();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		title = "已报价船期";
		setContentView(R.layout.activity_inquiry_ship);
		
		IntentFilter filter = new IntentFilter();
		// 更新命令
		filter.addAction("action.refresh");
		// onReceive runs on the main thread, so no broadcast can be handled before onCreate
		// finishes binding the list view below.
		registerReceiver(mRefreshBroadcastReceiver, filter);
		
		InitView();
		InitData();
	}

	protected void InitView() {
		super.InitView();
		
		inquiry_ship_list_LinearLayout = (LinearLayout) findViewById(R.id.inquiry_ship_list_LinearLayout);
		
		inquiry_ship_list_lv = (MyListView) findViewById(R.id.inquiry_ship_list_lv);
		inquiry_ship_list_lv.setonRefreshListener(new MyListView.OnRefreshListener() {
			public void onRefresh() {
				// Sleeps about one second in the background, then on the UI thread starts a new
				// request and ends the refresh state without waiting for the response.
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						try {
							Thread.sleep(1000);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						GetMyShipScheduleList();
						inquiry_ship_list_lv.onRefreshComplete();
					}
				}.execute(null, null, null);
			}
		});
	}

	protected void InitData() {
		super.InitData();
		
		GetMyShipScheduleList();
	}
	
	private void GetMyShipScheduleList() {
		// Clears the inherited responseInfo before each request; the callbacks read only their own
		// ri.
		responseInfo = null;
		try {
			ShipScheduleManager shipScheduleManager = new ShipScheduleManager(context);
			shipScheduleManager.RequestType = ShipScheduleManager.ShipScheduleManagerRequestType.InquiryShip;
			shipScheduleManager.getResponse(new ResponseHandle() {

				@Override
				public void onStart() {
					loading.show();
				}

				@Override
				public void onSuccess(ResponseInfo ri) {
					L.i(tag, "-------------------------GetInquiryShipList onSuccess");
					if (ri != null) {
						if (ri.success) {
							
								
							// Unchecked cast: for InquiryShip the manager is expected to put a
							// List<ShipInfoEntity> in ri.t. A null or unsuccessful response leaves
							// the current list untouched.
							inquiryShips = (List<ShipInfoEntity>) ri.t;
							RenderShipSchedule();
						} else {
							T.show(context, ri.message);
						}
					}
				}

				@Override
				public void onFailure(ResponseInfo ri) {
					L.i(tag, "-------------------------GetInquiryShipList onFailure");
					OnHttpRequestFailure(ri);
					T.show(context, ri.message);
				}

				@Override
				public void onFinish() {
					L.i(tag, "-------------------------GetInquiryShipList onFinish");
					loading.cancel();
				}

			});
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the single registerReceiver call in onCreate, so the receiver stops getting
		// broadcasts once the activity is destroyed.
		unregisterReceiver(mRefreshBroadcastReceiver);
	}

	protected void RenderShipSchedule() {
		
		// Null and empty results are treated alike; removing the adapter clears rows left from a
		// previous load.
		if (inquiryShips != null && inquiryShips.size() > 0) {
			inquiryShipAdapter = new InquiryShipAdapter(context,inquiryShips);
			inquiry_ship_list_lv.setAdapter(inquiryShipAdapter);
			
			
		} else {
			T.show(context, R.string.no_data_msg);
			inquiry_ship_list_lv.setAdapter(null);
		}
	}
	
	
}
