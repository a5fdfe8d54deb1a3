/*
 * Shows ships fetched with ShipManager's MyShip request in a pull-to-refresh list and offers a
 * header link that opens ShipAddActivity. The lifecycle runs onCreate, then InitView (views and
 * listeners), then InitData (first fetch). GetMyShipList stores a successful response in
 * myShipEntityList and hands it to RenderShip, which chooses between an empty list and a fresh
 * MyShipHomeAdapter. Pulling the list down waits one second and then repeats the fetch.
 */
package com.alrevan.activity.ship;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrevan.R;
import com.alrevan.activity.ShipBaseActivity;
import com.alrevan.adapter.MyShipHomeAdapter;
import com.cyrara.entity.ShipEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.ShipManager;
import com.cyrara.utils.L;
import com.cyrara.utils.T;
import com.cyrara.widget.MyListView;

import java.util.List;

public class MyShipActivity extends ShipBaseActivity implements
		View.OnClickListener {
	private String tag = "MyShipActivity";
	private MyShipHomeAdapter myShipHomeAdapter;
	private List<ShipEntity> myShipEntityList;
	private MyListView my_ship_list_lv;

	private LinearLayout header_add_behind_tv_linearlayout;
	private TextView header_add_behind_tv;

	/**
	 * Request code used when onClick launches the add-ship screen for a result.
	 */
	private int GOTO_SHIP_ADD_ACTIVITY = 11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		title = "我的船舶";
		setContentView(R.layout.activity_my_ship);
		InitView();
		// The fetch comes last because its success path writes into my_ship_list_lv, which is
		// found in InitView.
		InitData();
	}

	@Override
	protected void InitView() {
		super.InitView();

		my_ship_list_lv = (MyListView) findViewById(R.id.my_ship_list_lv);

		header_add_behind_tv_linearlayout = (LinearLayout) findViewById(R.id.header_add_behind_tv_linearlayout);
		header_add_behind_tv = (TextView) findViewById(R.id.header_add_behind_tv);
		header_add_behind_tv_linearlayout.setVisibility(View.VISIBLE);
		// The header link is made visible and labelled here, and its clicks go to onClick below.
		header_add_behind_tv.setText("添加新船舶");
		header_add_behind_tv.setOnClickListener(this);

		my_ship_list_lv
				.setonRefreshListener(new MyListView.OnRefreshListener() {

					public void onRefresh() {
						new AsyncTask<Void, Void, Void>() {

							@Override
							protected Void doInBackground(Void... params) {
								try {
									// This sleep happens on a background thread, so the UI stays
									// responsive while the refresh header is showing.
									Thread.sleep(1000);
								} catch (Exception e) {
									e.printStackTrace();
								}
								return null;
							}

							@SuppressWarnings("unchecked")
							@Override
							protected void onPostExecute(Void result) {
								// 通知程序.数据更新
								GetMyShipList();
								// Runs right after GetMyShipList returns, independent of when the
								// ship response arrives.
								my_ship_list_lv.onRefreshComplete();
							}

						}.execute(null, null, null);
					}

				});
	}

	@Override
	protected void InitData() {
		super.InitData();
		GetMyShipList();
	}

	/**
	 * brief: 我的船舶
	 */
	private void GetMyShipList() {
		responseInfo = null;
		try {
			ShipManager manager = new ShipManager(context);
			manager.RequestType = ShipManager.ShipManagerRequestType.MyShip;
			manager.getResponse(new ResponseHandle() {
				public void onStart() {
					// The loading indicator opened here is closed in onFinish.
					loading.show();
				}

				public void onSuccess(ResponseInfo response_Info) {
					L.i(tag, "-------------------------GetMyShipList onSuccess");
					if (response_Info != null) {
						if (response_Info.success) {
							// Each successful fetch overwrites the stored list; the unchecked cast
							// trusts the response to hold ShipEntity items.
							myShipEntityList = (List<ShipEntity>) response_Info.t;
							RenderShip();
						} else {
							// An unsuccessful response keeps whatever is currently shown and only
							// reports its message.
							T.show(context, response_Info.message);
						}
					}
				}

				public void onFailure(ResponseInfo response_Info) {
					L.i(tag, "-------------------------GetMyShipList onFailure");
					// The inherited failure handler runs first, and then the response message is
					// shown.
					OnHttpRequestFailure(response_Info);
					T.show(context, response_Info.message);
				}

				public void onFinish() {
					L.i(tag, "-------------------------GetMyShipList onFinish");
					loading.cancel();
				}
			});
		} catch (Exception e) {
		}
	}

	protected void RenderShip() {

		// Both null and an empty list (size 0) clear the list view by setting a null adapter; a
		// non-empty result always gets a new adapter rather than an update to the old one.
		if (myShipEntityList == null || myShipEntityList.size() <= 0) {
			T.show(context, R.string.no_data_msg);
			my_ship_list_lv.setAdapter(null);
		} else {
			myShipHomeAdapter = new MyShipHomeAdapter(context,
					myShipEntityList);
			my_ship_list_lv.setAdapter(myShipHomeAdapter);
		}

	}

	/**
	 * No body; the add link on this screen goes through onClick instead.
	 */
	protected void HeaderAddButtonEvent() {

	}

	public void onClick(View v) {
		// Matches the header link by reference, since onClick is registered only on it here.
		if (v == header_add_behind_tv) {// 添加

			startActivityForResult(new Intent(context, ShipAddActivity.class),
					GOTO_SHIP_ADD_ACTIVITY);
		}
	}
}
