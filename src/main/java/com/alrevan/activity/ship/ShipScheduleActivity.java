/*
 * Lists ship schedules and lets ship owners or agents add new ones. GetShipScheduleList sends a
 * ShipScheduleList request, keeps the returned list in shipInfoEntityList, and RenderShipSchedule
 * binds it to the list view. The list reloads on InitData, on pull-to-refresh, and on each
 * action.shipRefresh broadcast, whose receiver is registered in onCreate and unregistered in
 * onDestroy. A bunValue of 11 in the "result" bundle hides the add header and makes the
 * instructions text the add action; otherwise both headers show and onClick handles them. Adding
 * needs a login and a stored user type of CD or DL.
 */
package com.alrevan.activity.ship;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrevan.R;
import com.alrevan.activity.LoginActivity;
import com.alrevan.activity.ShipBaseActivity;
import com.alrevan.adapter.ShipScheduleHomeAdapter;
import com.alrevan.app.App;
import com.cyrara.entity.ShipInfoEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.ShipScheduleManager;
import com.cyrara.sharedpreferences.AppSharedPreferences;
import com.cyrara.utils.L;
import com.cyrara.utils.T;
import com.cyrara.widget.MyListView;

import java.util.List;

/**
 * 船期Activity
 */
public class ShipScheduleActivity extends ShipBaseActivity implements android.view.View.OnClickListener
{
	private String tag = "ShipScheduleActivity";
	
	private MyListView shipschedule_list_lv;
	private TextView shipschedule_list_item_name_tv;
	private LinearLayout header_add_tv_linearlayout;
	private LinearLayout header_instructions_linearlayout;

	/** 添加船期*/
	private TextView header_add_tv;
	/** 使用说明*/
	private TextView instructions_tv;
	/**
	 * GOTO_SHIPTYPE_ACTIVITY is only compared with the incoming bunValue; the other two are
	 * request codes for startActivityForResult.
	 */
	private int GOTO_SHIPTYPE_ACTIVITY = 11;
	private int GOTO_LOGIN_ACTIVITY = 12;
	private int GOTO_SHIPSCHEDULEADD_ACTIVITY = 13;
	
	//传送参数
	private int value = 0;
	
	/**
	 * Replaced by each successful reload and read by RenderShipSchedule.
	 */
	private List<ShipInfoEntity> shipInfoEntityList;
	
	private ShipScheduleHomeAdapter shipScheduleHomeAdapter;
	
	//存储用户类型
	private AppSharedPreferences userSP;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		context = this;
		title = "船期";
		
		setContentView(R.layout.activity_shipschedule);
		
		//注册广播 收到刷新通知后重新加载数据
		IntentFilter mFilter = new IntentFilter();
		// The receiver is registered before InitData so a refresh broadcast during the first load
		// is caught; onDestroy unregisters it so it does not outlive the activity.
		mFilter.addAction("action.shipRefresh");
		registerReceiver(mRefreshBroadcastReceiver, mFilter);
		
		InitView();
		InitData();
	}

	@Override
	protected void InitView()
	{
		super.InitView();
		
		shipschedule_list_lv = (MyListView)findViewById(R.id.shipschedule_list_lv);
		
		header_add_tv_linearlayout = (LinearLayout)findViewById(R.id.header_add_tv_linearlayout);
		header_instructions_linearlayout = (LinearLayout)findViewById(R.id.header_instructions_linearlayout);
		
		header_add_tv = (TextView)findViewById(R.id.header_add_tv);
		instructions_tv = (TextView)findViewById(R.id.instructions_tv);
		
		//接收值
		Bundle bundle = getIntent().getBundleExtra("result");
		
		// No bundle means value 0, which takes the two-header branch below.
		if(bundle == null)
		{
			value = 0;
		}
		else
		{
			value = bundle.getInt("bunValue");
		}

		// e.g. bunValue 11 hides the add header, relabels the instructions text and wires it to
		// the add check; any other value, including 0, shows both headers and routes their clicks
		// to onClick.
		if(value == GOTO_SHIPTYPE_ACTIVITY)
		{
			
			header_add_tv_linearlayout.setVisibility(View.GONE);
			header_instructions_linearlayout.setVisibility(View.VISIBLE);
			
			instructions_tv.setText("添加新船期");
			
			instructions_tv.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View arg0)
				{
										
					// Same login and user-type check as onClick does for header_add_tv; only CD or
					// DL users reach ShipScheduleAddActivity.
					if(App.UserIsLogin())
					{
						// The "user" preferences are read again on each click, so a user type
						// stored after a login is picked up.
						userSP = new AppSharedPreferences(context, "user");
						
						if(!userSP.getUserType().equals("CD") && !userSP.getUserType().equals("DL"))
						{
							T.show(context, "您不是船东或代理，不能添加船期");
						}
						else
						{
							Intent intent = new Intent(context, ShipScheduleAddActivity.class);
							startActivityForResult(intent, GOTO_SHIPSCHEDULEADD_ACTIVITY);
						}
												
					}
					else
					{
						T.show(instance, "您尚未登录，请登录后再操作");
						Intent intent = new Intent(context,LoginActivity.class);
						
						startActivityForResult(intent, GOTO_LOGIN_ACTIVITY);
						
					}
					
				}
			});
		}
		else
		{
			header_add_tv_linearlayout.setVisibility(View.VISIBLE);
			header_instructions_linearlayout.setVisibility(View.VISIBLE);
			
			header_add_tv.setText("添加新船期");
			instructions_tv.setOnClickListener(this);
			header_add_tv.setOnClickListener(this);
		}
		
		// Pull-to-refresh waits one second on a background thread, then reloads and ends the
		// refresh state on the UI thread in onPostExecute.
		shipschedule_list_lv.setonRefreshListener(new MyListView.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				new AsyncTask<Void, Void, Void>()
				{
					protected Void doInBackground(Void... params)
					{
						try
						{
							// 休眠1秒，模拟更新的过程
							Thread.sleep(1000);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						return null;
					}
					
					@Override
					protected void onPostExecute(Void result)
					{
						// 将数据重新绑定
						GetShipScheduleList();
						
						shipschedule_list_lv.onRefreshComplete();
					}

				}.execute(null, null, null);

			}
		});
	}
	
	@Override
	protected void InitData()
	{
		super.InitData();
		
		GetShipScheduleList();
	}
	
	/**
	 * 收到刷新广播后重新加载船期列表
	 */
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();

			// Only the refresh action triggers a reload.
			if (action.equals("action.shipRefresh"))
			{
				GetShipScheduleList();
			}

		}
	};
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		//注销动态注册的广播
		unregisterReceiver(mRefreshBroadcastReceiver);
	}
	
	private void GetShipScheduleList()
	{
		// Clears the inherited responseInfo field; the callbacks below read their own parameter of
		// the same name, not this field.
		responseInfo = null;
		
		// Exceptions while building or sending the request are swallowed, so the list keeps
		// whatever it last showed.
		try 
		{
			ShipScheduleManager shipScheduleManager = new ShipScheduleManager(context);
			shipScheduleManager.RequestType = ShipScheduleManager.ShipScheduleManagerRequestType.ShipScheduleList;
			
			
			shipScheduleManager.getResponse(new ResponseHandle()
			{
				@Override
				public void onStart()
				{
					loading.show();
				}
	
				@Override
				public void onSuccess(ResponseInfo responseInfo)
				{
					L.i(tag, "-------------------------GetShipScheduleList onSuccess");
					
					if(responseInfo != null)
					{
						if(responseInfo.success == true)
						{
							// The unchecked cast relies on a ShipScheduleList response carrying a
							// List of ShipInfoEntity.
							shipInfoEntityList = (List<ShipInfoEntity>)responseInfo.t;
							RenderShipSchedule();
						}
						else
						{
							T.show(context, responseInfo.message);
						}
					}
				}
				
				@Override
				public void onFailure(ResponseInfo responseInfo)
				{
					L.i(tag, "-------------------------GetShipScheduleList onFailure");
					
					OnHttpRequestFailure(responseInfo);
					T.show(context, responseInfo.message);
				}
	
				@Override
				public void onFinish()
				{
					L.i(tag, "-------------------------GetShipScheduleList onFinish");
					
					loading.cancel();
				}
			});
		} 
		catch (Exception e) 
		{
			
		}

	}
	
	protected void RenderShipSchedule()
	{
		// A null or empty list shows the no-data message and removes the adapter, so rows from an
		// earlier load disappear.
		if (shipInfoEntityList != null && shipInfoEntityList.size() > 0)
		{
			// A new adapter is built on each load instead of updating the previous one.
			shipScheduleHomeAdapter = new ShipScheduleHomeAdapter(context, shipInfoEntityList);
			shipschedule_list_lv.setAdapter(shipScheduleHomeAdapter);
		}
		else
		{
			T.show(context, R.string.no_data_msg);
			shipschedule_list_lv.setAdapter(null);
		}
	}
	@Override
	public void onClick(View v)
	{
		 // Only header_add_tv and instructions_tv are registered with this listener, and only in
		 // the non-11 branch of InitView.
		 if (v == header_add_tv)
		{
			 if(App.UserIsLogin())
				{
					userSP = new AppSharedPreferences(context, "user");
					
					if(!userSP.getUserType().equals("CD") && !userSP.getUserType().equals("DL"))
					{
						T.show(context, "您不是船东或代理，不能添加船期");
					}
					else
					{
						Intent intent = new Intent(context, ShipScheduleAddActivity.class);
						startActivityForResult(intent, GOTO_SHIPSCHEDULEADD_ACTIVITY);
					}
	
				}
				else
				{
					T.show(instance, "您尚未登录，请登录后再操作");
					Intent intent = new Intent(context,LoginActivity.class);
					
					startActivityForResult(intent, GOTO_LOGIN_ACTIVITY);
					
				}
		}
		 //使用说明
				else if(v == instructions_tv)
				{
					
					// The instructions screen is started without a request code, so no result
					// comes back.
					Intent intent = new Intent(context,InstructionsActivity.class);
					context.startActivity(intent);
				
				}
	}
}
