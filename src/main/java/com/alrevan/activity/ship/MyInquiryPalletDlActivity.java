/*
 * Shows the user's quoted items under two tabs that share one ListView: pallets from PalletManager
 * and ship schedules from ShipScheduleManager. The pallet tab loads on start. Each button click
 * swaps the tab colours and fetches that tab's list, and an "action.dlRefresh" broadcast switches
 * back to the pallet tab and reloads it. Both fetches follow one path: loading is shown on start,
 * the response is stored in a field and passed to a render method that sets an adapter or shows a
 * no-data message, the adapter is cleared on failure, and loading is cancelled on finish.
 */
package com.alrevan.activity.ship;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.alrevan.R;
import com.alrevan.activity.ShipBaseActivity;
import com.alrevan.adapter.InquiryShipAdapter;
import com.alrevan.adapter.MyInquiryPalletHomeAdapter;
import com.cyrara.entity.PalletEntity;
import com.cyrara.entity.ShipInfoEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.PalletManager;
import com.cyrara.manager.ShipScheduleManager;
import com.cyrara.sharedpreferences.AppSharedPreferences;
import com.cyrara.utils.L;
import com.cyrara.utils.T;

import java.util.List;

public class MyInquiryPalletDlActivity extends ShipBaseActivity implements
		View.OnClickListener {

	private String tag = "MyInquiryPalletDlActivity";

	private AppSharedPreferences userSP;

	private ListView my_inquiry_pallet_list_lv;
	private MyInquiryPalletHomeAdapter myInquiryPalletHomeAdapter;
	private InquiryShipAdapter inquiryShipAdapter;

	private List<PalletEntity> inquiryPalletEntityList;
	private List<ShipInfoEntity> inquiryShips;

	private Button btn_pallet;
	private Button btn_ship;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = MyInquiryPalletDlActivity.this;
		setContentView(R.layout.activity_dl_inquiry_pallet);
		// The receiver field is already set here, because field initializers run when the activity
		// is constructed, before onCreate.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.dlRefresh");
		registerReceiver(mRefreshBroadcastReceiver, intentFilter);

		InitView();
		InitData();
	}

	/**
	 * Reacts only to the registered action. It sets the pallet button white (the selected look)
	 * and the ship button light blue, as onClick does for the pallet button, then reloads the
	 * pallets.
	 */
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			String action = intent.getAction();
			if (action.equals("action.dlRefresh")) {
				btn_ship.setBackgroundResource(R.color.lightskyblue);
				btn_pallet.setBackgroundResource(R.color.white);
				GetMyInquiryPalletList();
			}
		}

	};

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; without this call the receiver would stay
		// registered after the activity is destroyed.
		super.onDestroy();
		//注销动态注册的广播
		unregisterReceiver(mRefreshBroadcastReceiver);
	}

	@Override
	protected void InitView() {
		super.InitView();
		my_inquiry_pallet_list_lv = (ListView) findViewById(R.id.my_inquiry_pallet_list_lv);
		btn_ship =  (Button) findViewById(R.id.btn_ship);
		btn_pallet   =  (Button) findViewById(R.id.btn_pallet);
		L.i("----------begin","begin");
		
		L.i("----------end","end");
		
		btn_ship.setOnClickListener(this);
		btn_pallet.setOnClickListener(this);
	}

	@Override
	protected void InitData() {
		super.InitData();
		GetMyInquiryPalletList();
	}

	private void GetMyInquiryPalletList() {
		// Clears the shared base-class response field before a new request.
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
					// Clearing the adapter on failure stops rows from the previous tab from
					// staying on screen under the newly selected button.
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
	/**
	 * Same callback flow as GetMyInquiryPalletList, but it fetches ship schedules and renders them
	 * into the same ListView through RenderShip.
	 */
	private void GetMyShipScheduleList() {
		responseInfo = null;
		try {
			ShipScheduleManager manager = new ShipScheduleManager(context);
			manager.RequestType = ShipScheduleManager.ShipScheduleManagerRequestType.InquiryShip;
			manager.getResponse(new ResponseHandle() {

				@Override
				public void onStart() {
					loading.show();
				}

				@Override
				public void onSuccess(ResponseInfo response_Info) {
					L.i(tag,
							"-------------------------GetInquiryShipList onSuccess");
					if (response_Info != null) {
						if (response_Info.success) {
							inquiryShips = (List<ShipInfoEntity>) response_Info.t;
							RenderShip();
						} else {
							T.show(context, response_Info.message);
						}
					}
				}

				@Override
				public void onFailure(ResponseInfo response_Info) {
					L.i(tag,
							"-------------------------GetInquiryShipList onFailure");
					OnHttpRequestFailure(response_Info);
					T.show(context, response_Info.message);
					my_inquiry_pallet_list_lv.setAdapter(null);
				}

				@Override
				public void onFinish() {
					L.i(tag,
							"-------------------------GetInquiryShipList onFinish");
					loading.cancel();
				}
			});
		} catch (Exception e) {

		}
	}

	/**
	 * A null or empty result shows the no-data message and removes any adapter, so the list is
	 * blank instead of showing the other tab's rows.
	 */
	protected void RenderPallet() {
		if (inquiryPalletEntityList != null
				&& inquiryPalletEntityList.size() > 0) {
			myInquiryPalletHomeAdapter = new MyInquiryPalletHomeAdapter(context,
					inquiryPalletEntityList);
			my_inquiry_pallet_list_lv.setAdapter(myInquiryPalletHomeAdapter);
		} else {
			T.show(context, R.string.no_data_msg);
			L.i("-----RenderPallet", "无数据");
			my_inquiry_pallet_list_lv.setAdapter(null);
		}
	}
	
	
	
	/**
	 * Mirrors RenderPallet for the ship list: only a non-empty list gets a fresh
	 * InquiryShipAdapter.
	 */
	protected void RenderShip() {
		if (inquiryShips != null
				&& inquiryShips.size() > 0) {
			inquiryShipAdapter = new InquiryShipAdapter(context,
					inquiryShips);
			my_inquiry_pallet_list_lv.setAdapter(inquiryShipAdapter);
		} else {
			T.show(context, R.string.no_data_msg);
			my_inquiry_pallet_list_lv.setAdapter(null);
		}
	}

	/**
	 * The clicked tab turns white and the other light blue before the fetch starts, so the colours
	 * change even if the request then fails.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ship) {
			
			btn_ship.setBackgroundResource(R.color.white);
			btn_pallet   .setBackgroundResource(R.color.lightskyblue);
			
			GetMyShipScheduleList();
		} else if (v.getId() == R.id.btn_pallet) {
			btn_ship.setBackgroundResource(R.color.lightskyblue);
			btn_pallet   .setBackgroundResource(R.color.white);
			GetMyInquiryPalletList();
		}
	}
}
