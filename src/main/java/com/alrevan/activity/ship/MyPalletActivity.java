/*
 * Lists pallets fetched with PalletManager's MyPallet request in a pull-to-refresh list, with a
 * header link that opens the add-pallet screen. onCreate sets the title and layout, then InitView
 * wires the header link and the refresh listener before InitData starts the first fetch.
 * GetMyPalletList sends the request, and its success callback replaces myPalletEntityList and
 * calls RenderPallet to rebuild the adapter. A pull-to-refresh waits one second off the main
 * thread and then runs the same fetch again.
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
import com.alrevan.adapter.MyPalletHomeAdapter;
import com.cyrara.entity.PalletEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.PalletManager;
import com.cyrara.utils.L;
import com.cyrara.utils.T;
import com.cyrara.widget.MyListView;

import java.util.List;

public class MyPalletActivity extends ShipBaseActivity implements
		View.OnClickListener {
	private String tag = "MyPalletActivity";
	private MyPalletHomeAdapter myPalletHomeAdapter;
	private List<PalletEntity> myPalletEntityList;
	private MyListView my_pallet_list_lv;

	private LinearLayout header_add_behind_tv_linearlayout;
	private TextView header_add_behind_tv;

	/**
	 * Request code given to startActivityForResult when onClick opens PalletAddActivity.
	 */
	private int GOTO_PALLET_ADD_ACTIVITY = 11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		title = "正在寻船的货盘";
		setContentView(R.layout.activity_my_pallet);
		// InitView must run before InitData, because the fetch's success path renders into
		// my_pallet_list_lv, which InitView looks up.
		InitView();
		InitData();
	}

	@Override
	protected void InitView() {
		super.InitView();

		my_pallet_list_lv = (MyListView) findViewById(R.id.my_pallet_list_lv);

		header_add_behind_tv_linearlayout = (LinearLayout) findViewById(R.id.header_add_behind_tv_linearlayout);
		header_add_behind_tv = (TextView) findViewById(R.id.header_add_behind_tv);
		// Shows the header's add link on this screen and sends its clicks to this activity's
		// onClick.
		header_add_behind_tv_linearlayout.setVisibility(View.VISIBLE);
		header_add_behind_tv.setText("添加新货盘");
		header_add_behind_tv.setOnClickListener(this);

		my_pallet_list_lv
				.setonRefreshListener(new MyListView.OnRefreshListener() {

					public void onRefresh() {
						new AsyncTask<Void, Void, Void>() {

							@Override
							protected Void doInBackground(Void... params) {
								try {
									// The one-second pause runs in doInBackground, off the main
									// thread; onPostExecute then starts the new fetch on the main
									// thread.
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
								GetMyPalletList();
								// Closes the refresh header as soon as the fetch has been issued;
								// it does not wait for any of the response callbacks.
								my_pallet_list_lv.onRefreshComplete();
							}

						}.execute(null, null, null);
					}

				});
	}

	@Override
	protected void InitData() {
		super.InitData();
		GetMyPalletList();
	}

	/**
	 * brief: 我的货盘
	 */
	private void GetMyPalletList() {
		responseInfo = null;
		try {
			PalletManager manager = new PalletManager(context);
			manager.RequestType = PalletManager.PalletManagerRequestType.MyPallet;
			manager.getResponse(new ResponseHandle() {
				public void onStart() {
					// Pairs with loading.cancel() in onFinish, so the loading indicator covers a
					// single request.
					loading.show();
				}

				public void onSuccess(ResponseInfo response_Info) {
					L.i(tag, "-------------------------GetMyPalletList onSuccess");
					if (response_Info != null) {
						if (response_Info.success) {
							// Replaces the whole list rather than appending to it; the cast is
							// unchecked, so RenderPallet receives whatever list the response
							// carried.
							myPalletEntityList = (List<PalletEntity>) response_Info.t;
							RenderPallet();
						} else {
							// A response that reports failure leaves the previous list and adapter
							// in place and only shows its message.
							T.show(context, response_Info.message);
						}
					}
				}

				public void onFailure(ResponseInfo response_Info) {
					L.i(tag, "-------------------------GetMyPalletList onFailure");
					OnHttpRequestFailure(response_Info);
					T.show(context, response_Info.message);
				}

				public void onFinish() {
					L.i(tag, "-------------------------GetMyPalletList onFinish");
					loading.cancel();
				}
			});
		} catch (Exception e) {
		}
	}

	protected void RenderPallet() {

		// A null result or size 0 shows the no-data message and detaches the adapter, which clears
		// rows left from an earlier fetch; any other result gets a new adapter on every fetch.
		if (myPalletEntityList == null || myPalletEntityList.size() <= 0) {
			T.show(context, R.string.no_data_msg);
			my_pallet_list_lv.setAdapter(null);
		} else {
			myPalletHomeAdapter = new MyPalletHomeAdapter(context,
					myPalletEntityList);
			my_pallet_list_lv.setAdapter(myPalletHomeAdapter);
		}

	}

	/**
	 * Left empty; on this screen the add link is handled through onClick.
	 */
	protected void HeaderAddButtonEvent() {

	}

	public void onClick(View v) {
		// Identity check against the header link, the only view this listener is attached to here.
		if (v == header_add_behind_tv) {// 添加

			startActivityForResult(new Intent(context, PalletAddActivity.class),
					GOTO_PALLET_ADD_ACTIVITY);
		}
	}
}
