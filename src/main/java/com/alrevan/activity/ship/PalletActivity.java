/*
 * Home pallet list: fetches pallets with PalletManager's Home request, shows them in a
 * pull-to-refresh list, and refreshes them again whenever an "action.palletRefresh" broadcast
 * arrives. The receiver is registered in onCreate and unregistered in onDestroy, so each activity
 * instance holds exactly one registration. InitView reads an int from the launching intent, and
 * that value picks the header layout: with 11, the instructions link becomes the add-pallet entry;
 * otherwise a separate add link appears and the instructions link opens InstructionsActivity.
 * Adding a pallet requires a logged-in user whose type is "HZ" or "DL"; a user who is not logged
 * in is sent to LoginActivity. GetPalletList stores a successful response and calls RenderPallet.
 */
package com.alrevan.activity.ship;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrevan.R;
import com.alrevan.activity.LoginActivity;
import com.alrevan.activity.ShipBaseActivity;
import com.alrevan.adapter.PalletHomeAdapter;
import com.alrevan.app.App;
import com.cyrara.entity.PalletEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.PalletManager;
import com.cyrara.sharedpreferences.AppSharedPreferences;
import com.cyrara.utils.L;
import com.cyrara.utils.T;
import com.cyrara.widget.MyListView;

import java.util.List;

public class PalletActivity extends ShipBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
	private String tag = "PalletActivity";
	private PalletHomeAdapter palletHomeAdapter;
	private List<PalletEntity> palletEntityList;
	private MyListView pallet_list_lv;

	private LinearLayout header_add_tv_linearlayout;
	private TextView header_add_tv;

	private LinearLayout header_instructions_linearlayout;
	private TextView instructions_tv;

	private Button release_shipschedule_btn;

	private View loadMoreView;
	private Button loadMoreButton;

	private Handler handler = new Handler();
	// 拿到visible的状态的最后一个item个数
	private int visibleLastIndex = 0;
	// 拿到visible的状态的item个数实际上就是一屏的个数
	private int visibleItemCount;
    /**
     * Launch mode read from the intent in InitView; 0 when no "result" bundle was passed.
     */
    private int value = 0;

	/**
	 * Request codes for the add-pallet and login screens started from the header links.
	 */
	private int GOTO_PALLET_ADD_ACTIVITY = 11;
	private int GOTO_LOGIN_ACTIVITY = 12;

	// 用户SP
	private AppSharedPreferences userSP;

	/**
	 * 创建一个BroadcastReceiver变量
	 */
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {

		// Any broadcast with this action triggers a fresh GetPalletList; other actions are
		// ignored.
		@Override
		public void onReceive(Context context, Intent intent) {
			//这里我只需要动态更新数据,所以只写一个判断了
			if(intent.getAction().equals("action.palletRefresh"))
				GetPalletList();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		context = this;
		title = "货盘";
		setContentView(R.layout.activity_pallet);

		//动态注册广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.palletRefresh");
		// Registered before InitView and InitData, so a broadcast sent while the first fetch is
		// running also triggers a refresh.
		registerReceiver(mRefreshBroadcastReceiver, intentFilter);

		InitView();
		InitData();
	}

	@Override
	protected void InitView() {
		super.InitView();
		// Inflated without a parent, with its button hidden right away.
		loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
		loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
        //隐藏
		loadMoreButton.setVisibility(View.GONE);

		pallet_list_lv = (MyListView) findViewById(R.id.pallet_list_lv);

		header_add_tv_linearlayout = (LinearLayout) findViewById(R.id.header_add_tv_linearlayout);
        header_instructions_linearlayout = (LinearLayout) findViewById(R.id.header_instructions_linearlayout);
		header_add_tv = (TextView) findViewById(R.id.header_add_tv);
        instructions_tv = (TextView) findViewById(R.id.instructions_tv);
        //获得传入的value
        Bundle bunExtra = getIntent().getBundleExtra("result");
        if(bunExtra == null)
        {
            value = 0;
        }
        else {
            value = bunExtra.getInt("bunValue");
        }
        // For 11, the add link is hidden and the instructions link takes over the add-pallet flow,
        // so in this mode InstructionsActivity is not opened from here.
        if(value == 11)
        {
            header_add_tv_linearlayout.setVisibility(View.GONE);
            header_instructions_linearlayout.setVisibility(View.VISIBLE);
            instructions_tv.setText("添加新货盘");
            instructions_tv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    if(App.UserIsLogin()) {
                        userSP = new AppSharedPreferences(context, "user");
                        // Only user types "HZ" and "DL" may open the add screen; every other type
                        // gets a refusal message and no navigation.
                        if(userSP.getUserType().equals("HZ") || userSP.getUserType().equals("DL")) {
                            startActivityForResult(new Intent(context, PalletAddActivity.class),
                                    GOTO_PALLET_ADD_ACTIVITY);
                        }
                        else{
                            T.show(context, "您不是货主或代理，不能添加货盘");
                        }
                    }
                    else
                    {
                        // A user who is not logged in sees a prompt and is sent to LoginActivity
                        // under the login request code.
                        T.show(instance, "您尚未登录，请登录后再操作");
                        startActivityForResult(new Intent(context, LoginActivity.class), GOTO_LOGIN_ACTIVITY);
                    }
                }
            });
        }
        else
        {
            header_add_tv_linearlayout.setVisibility(View.VISIBLE);
            header_instructions_linearlayout.setVisibility(View.VISIBLE);
            header_add_tv.setText("添加新货盘");
            // Outside mode 11, both links share onClick, which tells them apart by reference.
            instructions_tv.setOnClickListener(this);
            header_add_tv.setOnClickListener(this);
        }
		pallet_list_lv.setonRefreshListener(new MyListView.OnRefreshListener() {

			public void onRefresh() {
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						try {
							// One-second pause in the background before onPostExecute starts the
							// new fetch on the main thread.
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
						GetPalletList();
						// Runs right after the fetch is issued, so the refresh header does not
						// wait for the response.
						pallet_list_lv.onRefreshComplete();
					}

				}.execute(null, null, null);
			}

		});

	}

	@Override
	protected void InitData() {
		super.InitData();
		GetPalletList();

	}

	/**
	 * 注意这里，oncroll的这个函数会在拖动的时候一直调用，就是只要一动这
	 * 个视图就会一直调用
	 */
	public void onScroll(AbsListView view,int firstVisibleItemIndex, int visibleItemCount,int totalItemCount) {
		// Called continuously while the list moves. Example: first visible index 3 with 5 visible
		// items gives visibleLastIndex 3 + 5 - 1 = 7.
		this.visibleItemCount = visibleItemCount;
		visibleLastIndex = firstVisibleItemIndex + visibleItemCount - 1;
		L.i("visibleLastIndex" + visibleLastIndex);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Reads palletHomeAdapter, which is set only by RenderPallet when it receives a non-empty
		// list.
		int itemsLastIndex = palletHomeAdapter.getCount() - 1; // 数据集最后一项的索引
		// One past the last data index, so with 10 items itemsLastIndex is 9 and lastIndex is 10.
		int lastIndex = itemsLastIndex + 1;
		// Logs only when scrolling has stopped and the computed last visible index equals that
		// count, for example 10 with 10 items.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == lastIndex) {
			L.i("LOADMORE", "loading...");
		}
	}

	/**
	 * brief: 首页货盘列表
	 */
	private void GetPalletList() {
		L.i(tag, "-------------------------GetPalletList begin1");
		// Clears the inherited responseInfo before each new request.
		responseInfo = null;
		try {
			PalletManager manager = new PalletManager(context);
			manager.RequestType = PalletManager.PalletManagerRequestType.Home;
			manager.getResponse(new ResponseHandle() {
				public void onStart() {
					L.i(tag, "-------------------------GetPalletList begin2");
					loading.show();
				}

				public void onSuccess(ResponseInfo response_Info) {
					L.i(tag, "-------------------------GetPalletList onSuccess");
					if (response_Info != null) {
						if (response_Info.success) {
							// Each success replaces the list outright; this is also the path taken
							// by broadcast-driven and pull-to-refresh fetches.
							palletEntityList = (List<PalletEntity>) response_Info.t;
							RenderPallet();
						} else {
							T.show(context, response_Info.message);
						}
					}
				}

				public void onFailure(ResponseInfo response_Info) {
					L.i(tag, "-------------------------GetPalletList onFailure");
					OnHttpRequestFailure(response_Info);
					// The inherited failure handler runs before the message is shown.
					T.show(context, response_Info.message);
				}

				public void onFinish() {
					L.i(tag, "-------------------------GetPalletList onFinish");
					// Closes the loading indicator opened in onStart.
					loading.cancel();
				}
			});
		} catch (Exception e) {
		}
	}

	protected void RenderPallet() {
		L.i(tag, "------------RenderPallet begin");
		// A null result or size 0 detaches the adapter, which clears old rows; otherwise a new
		// PalletHomeAdapter replaces the previous one.
		if (palletEntityList == null || palletEntityList.size() <= 0) {
			T.show(context, R.string.no_data_msg);
			pallet_list_lv.setAdapter(null);
		} else {
			palletHomeAdapter = new PalletHomeAdapter(context, palletEntityList);
			pallet_list_lv.setAdapter(palletHomeAdapter);
		}

	}

	/**
	 * Empty; the header links here are handled in onClick or in the mode-11 listener.
	 */
	protected void HeaderAddButtonEvent() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//注销动态注册的广播
		unregisterReceiver(mRefreshBroadcastReceiver);
	}

	public void onClick(View v) {
		if (v == header_add_tv) {// 添加
            if(App.UserIsLogin()) {
                // The same login and user-type gate as the mode-11 instructions listener, repeated
                // for the separate add link.
                userSP = new AppSharedPreferences(context, "user");
                if(userSP.getUserType().equals("HZ") || userSP.getUserType().equals("DL")) {
                    startActivityForResult(new Intent(context, PalletAddActivity.class),
                            GOTO_PALLET_ADD_ACTIVITY);
                }
                else{
                    T.show(context, "您不是货主或代理，不能添加货盘");
                }
            }
            else
            {
                T.show(instance, "您尚未登录，请登录后再操作");
                startActivityForResult(new Intent(context, LoginActivity.class), GOTO_LOGIN_ACTIVITY);
            }
		}else if (v == instructions_tv)
        {
            Intent intent = new Intent(context, InstructionsActivity.class);
            context.startActivity(intent);
        }
	}

}
