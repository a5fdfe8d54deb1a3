/*
 * Shows ship schedules fetched with ShipScheduleManager's MyShipSchedule request in a plain
 * ListView, with no pull-to-refresh. onCreate runs InitView and then InitData, and InitData issues
 * the single fetch. A successful response replaces shipInfoEntities and calls RenderShipSchedule.
 * Adding a schedule goes through the inherited header add-button hook, which this class overrides
 * to open ShipScheduleAddActivity.
 */
package com.alrevan.activity.ship;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevan.R;
import com.alrevan.activity.ShipBaseActivity;
import com.alrevan.adapter.MyShipScheduleHomeAdapter;
import com.cyrara.entity.ShipInfoEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.ShipScheduleManager;
import com.cyrara.utils.L;
import com.cyrara.utils.T;

import java.util.List;

public class MyShipScheduleActivity extends ShipBaseActivity {
	private String tag = "MyShipScheduleActivity";
	private MyShipScheduleHomeAdapter myShipScheduleHomeAdapter;
	private List<ShipInfoEntity> shipInfoEntities;
	private ListView my_shipschedule_list_lv;
	private TextView my_shipschedule_list_item_name_tv;

	/**
	 * Request code passed when HeaderAddButtonEvent opens the add-schedule screen.
	 */
	private int GOTO_SHIPSCHEDULE_ADD_ACTIVITY = 11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		title = "正在寻货盘的船期";
		setContentView(R.layout.activity_my_shipschedule);
		InitView();
		InitData();
	}

	@Override
	protected void InitView() {
		super.InitView();
		// Set after super.InitView() has run; the inherited flag asks for the header add button,
		// whose handling arrives through HeaderAddButtonEvent.
		IsVisibilityHeaderAddButton = true;
		my_shipschedule_list_lv = (ListView) findViewById(R.id.my_shipschedule_list_lv);
	}

	@Override
	protected void InitData() {
		super.InitData();
		GetMyShipScheduleList();

	}

	/**
	 * brief: 我的船期
	 */
	private void GetMyShipScheduleList() {
		responseInfo = null;
		try {
			ShipScheduleManager manager = new ShipScheduleManager(context);
			manager.RequestType = ShipScheduleManager.ShipScheduleManagerRequestType.MyShipSchedule;
			manager.getResponse(new ResponseHandle() {
				public void onStart() {
					// Shown at the start of the request and cancelled in onFinish.
					loading.show();
				}

				public void onSuccess(ResponseInfo response_Info) {
					L.i(tag, "-------------------------GetMyShipScheduleList onSuccess");
					if (response_Info != null) {
						if (response_Info.success) {
							// Overwrites the previous schedules on every successful fetch; the
							// cast is unchecked.
							shipInfoEntities = (List<ShipInfoEntity>) response_Info.t;
							RenderShipSchedule();
						} else {
							// A response that reports failure leaves the list unchanged and only
							// shows its message.
							T.show(context, response_Info.message);
						}
					}
				}

				public void onFailure(ResponseInfo response_Info) {
					L.i(tag, "-------------------------GetMyShipScheduleList onFailure");
					OnHttpRequestFailure(response_Info);
					T.show(context, response_Info.message);
				}

				public void onFinish() {
					L.i(tag, "-------------------------GetMyShipScheduleList onFinish");
					loading.cancel();
				}
			});
		} catch (Exception e) {
		}
	}

	protected void RenderShipSchedule() {

		// A null result or size 0 detaches the adapter so no stale rows remain; otherwise a new
		// MyShipScheduleHomeAdapter is built from the fetched list.
		if (shipInfoEntities == null || shipInfoEntities.size() <= 0) {
			T.show(context, R.string.no_data_msg);
			my_shipschedule_list_lv.setAdapter(null);
		} else {
			myShipScheduleHomeAdapter = new MyShipScheduleHomeAdapter(context,
					shipInfoEntities);
			my_shipschedule_list_lv.setAdapter(myShipScheduleHomeAdapter);
		}

	}

	protected void HeaderAddButtonEvent() {
		// The base handler runs first, then the add screen is started for a result under request
		// code 11.
		super.HeaderAddButtonEvent();
		startActivityForResult(new Intent(context, ShipScheduleAddActivity.class),
				GOTO_SHIPSCHEDULE_ADD_ACTIVITY);
	}

}
