/*
 * Hosts the app's home screen as an ActivityGroup that embeds one child activity at a time in a
 * container and swaps it when a bottom tab icon is tapped. onCreate stores the static instance,
 * wires the tabs, picks the first child from the int "bunValue" in the "result" bundle extra, then
 * registers the stored user id as a JPush alias. Each tab click highlights its icon, sets the
 * header title, may broadcast a refresh action, and calls setContainerView; the chat tab also
 * requires login and branches on the stored user type. Alias registration goes through a Handler
 * so a timed-out attempt can be posted again later.
 */
package com.alrevan.activity;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alrevan.R;
import com.alrevan.activity.ship.MyInquiryPalletDlActivity;
import com.alrevan.activity.ship.MyInquiryPalletHzActivity;
import com.alrevan.activity.ship.PalletActivity;
import com.alrevan.activity.ship.ShipScheduleActivity;
import com.alrevan.activity.u.InquiryShipActivity;
import com.alrevan.activity.u.uCenterActivity;
import com.alrevan.app.App;
import com.cyrara.sharedpreferences.AppSharedPreferences;
import com.cyrara.utils.L;
import com.cyrara.utils.T;

import java.util.Set;

/**
 * 首页，底部tab切换各子页面
 * 
 */
public class MainActivity extends ActivityGroup {

	/**
	 * Holds only the decor view of the current child activity; setContainerView empties it before
	 * adding the next one.
	 */
	private LinearLayout mainContainer = null;

	private Intent mainIntent = null;

	private LocalActivityManager localActivityManager = null;

	private LinearLayout main_tab_bottom;

	/**
	 * Assigned at the start of onCreate so InitView and the click handlers can pass it as a
	 * Context.
	 */
	public static MainActivity instance = null;

	private TextView appTitle = null; // 显示标题
	private ImageView btn_boot_main_ImageView = null;
	private ImageView btn_boot_pallet_ImageView = null;
	private ImageView btn_boot_shipschedule_ImageView = null;
	private ImageView btn_boot_chat_ImageView = null;
	private ImageView btn_boot_personal_ImageView = null;
	private boolean isSign = false;
	/**
	 * Time in ms of the last back press that only showed the toast; starting at 0 makes the first
	 * press always fall into the toast branch.
	 */
	private long exitTime = 0;
	/**
	 * Request code used by GoLogin; the chat tab uses GOTO_LOGIN_ACTIVITY (20) instead.
	 */
	private int GOTO_LOGIN = 101;
	private String TAG = "";
	private static final int GOTO_LOGIN_ACTIVITY = 20;
	/**
	 * Opened on the "user" preferences in InitData, which runs after InitTab, so the chat click
	 * handler reads it only once onCreate has finished.
	 */
	private AppSharedPreferences userSP;// 缓存配置
	private int UserIntId=0;
	private int value=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before InitView because the value 13 branch there uses it as a Context.
		instance = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// InitView runs first so the views and tabs exist; InitData then fills userSP and the push
		// alias.
		InitView();
		InitData();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	protected void InitView() {

		localActivityManager = getLocalActivityManager();

		mainContainer = (LinearLayout) findViewById(R.id.main_container);
		appTitle = (TextView) findViewById(R.id.main_tab_top_title);

		main_tab_bottom = (LinearLayout) findViewById(R.id.main_tab_bottom);
		// Must run before the branch below: setMenuIcon writes to all five icon views and
		// appTitle, which are only found here and just above.
		InitTab();
		// A missing "result" bundle leaves value at 0, which selects the home page in the final
		// else.
		Bundle bundle = getIntent().getBundleExtra("result");
		if (bundle != null) {    
			value = bundle.getInt("bunValue");
		}else{
			value=0;
		}
		

		L.i("---------value="+value);
		// Maps the requested start tab: 11 pallet, 12 ship, 13 chat, 14 personal; for example 12
		// shows ShipScheduleActivity and highlights the ship icon.
		if(value==11){
				L.i("--------value 111");
				btn_boot_pallet_ImageView = (ImageView) findViewById(R.id.bottom_tab_pallet_iv);
				L.i("--------value 112");
				setContainerView("PalletActivity", PalletActivity.class);
				setMenuIcon("pallet");
		}else if(value==12){
				btn_boot_shipschedule_ImageView = (ImageView) findViewById(R.id.bottom_tab_shipschedule_iv);
				setContainerView("ShipScheduleActivity", ShipScheduleActivity.class);
				setMenuIcon("ship");
		}else if(value==13){
			 // Created here because InitData, which normally assigns userSP, has not run yet at
			 // this point.
			 userSP= new AppSharedPreferences(instance,"user");
			L.i("=================chat 111");
			 btn_boot_chat_ImageView= (ImageView)findViewById(R.id.bottom_tab_chat_iv);
			 L.i("=================chat 112");
				if (App.UserIsLogin()) {
					L.i("=================chat 113");
					   setMenuIcon("chat");
					   L.i("=================chat 114");
					    L.i("=================chat userSP.getUserType()="+userSP.getUserType());
						  // Three independent checks; a user type other than "HZ", "DL" or "CD"
						  // highlights the chat icon but leaves the container empty.
						  if(userSP.getUserType().equals("HZ")){
							  L.i("=================chat 115");
							  setContainerView("MyInquiryPalletHzActivity", MyInquiryPalletHzActivity.class);
							  L.i("=================chat 116");
						  }
						  L.i("=================chat 117");
						  if(userSP.getUserType().equals("DL")){
							  L.i("=================chat 118");
							  setContainerView("MyInquiryPalletDlActivity", MyInquiryPalletDlActivity.class);
							  L.i("=================chat 119");
						  }
						  L.i("=================chat 120");
						  if(userSP.getUserType().equals("CD")) {
							  L.i("=================chat 121");
							  setContainerView("InquiryShipActivity", InquiryShipActivity.class);
							  L.i("=================chat 122");
						  }
						  
				   }else{
					   // Without login, no child is shown; the toast is followed by the login
					   // screen started with request code 20.
					   T.show(instance, "您尚未登录，请登录后再操作");
						startActivityForResult(new Intent(instance,
								LoginActivity.class), GOTO_LOGIN_ACTIVITY);
				   }
		}else if(value==14){
				btn_boot_personal_ImageView = (ImageView) findViewById(R.id.bottom_tab_personal_iv);
				setContainerView("uCenterActivity", uCenterActivity.class);
				setMenuIcon("personal");
		}else{
				// Covers 0 and any other unmatched value: the home child is shown and the bottom
				// tab bar is hidden.
				setContainerView("FirstActivity", FirstActivity.class);
				setMenuIcon("main");
				main_tab_bottom.setVisibility(View.GONE);
		}
		
		
	}

	protected void InitData() {
		userSP= new AppSharedPreferences(instance,"user");
	      // 设置标签和别名时有用，定义、保存我的部分信息
	      UserIntId = userSP.getUserIntId();  
	      // Only a positive stored user id is registered as the push alias; 0 or less skips JPush
	      // entirely.
	      if(UserIntId>0){
	      resetAliasAndTags() ;
	      }
		
	}

	/**
	 * Starts LoginActivity for a result under request code GOTO_LOGIN (101).
	 */
	protected void GoLogin() {
		Intent intent = new Intent();
		intent.setClass(instance, LoginActivity.class);
		startActivityForResult(intent, GOTO_LOGIN);
	}

	/**
	 * 初始化tab
	 */
	protected void InitTab() {
		btn_boot_main_ImageView = (ImageView) findViewById(R.id.bottom_tab_main_iv);
		btn_boot_main_ImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				setMenuIcon("main");
				
				Intent intent = new Intent();
				// The refresh broadcast goes out before the container swap; the home tab sends the
				// same "action.palletRefresh" action as the pallet tab.
				intent.setAction("action.palletRefresh");// 设置action
				 sendBroadcast(intent);// 发送消息
				
				setContainerView("FirstActivity", FirstActivity.class);
				
				// Hides the tab bar whenever the home tab is chosen; no branch in this class sets
				// it visible again.
				main_tab_bottom.setVisibility(View.GONE);

			}
		});


		btn_boot_pallet_ImageView = (ImageView) findViewById(R.id.bottom_tab_pallet_iv);
		
		btn_boot_pallet_ImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				setMenuIcon("pallet");
				Intent intent = new Intent();
				intent.setAction("action.palletRefresh");// 设置action
				 sendBroadcast(intent);// 发送消息
				setContainerView("PalletActivity", PalletActivity.class);  
			}
		});
	
		
		btn_boot_shipschedule_ImageView = (ImageView) findViewById(R.id.bottom_tab_shipschedule_iv);
		btn_boot_shipschedule_ImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setMenuIcon("ship");
				Intent intent = new Intent();
				intent.setAction("action.shipRefresh");// 设置action
				 sendBroadcast(intent);// 发送消息
				setContainerView("ShipScheduleActivity", ShipScheduleActivity.class);
			}
		});		 

		btn_boot_chat_ImageView = (ImageView) findViewById(R.id.bottom_tab_chat_iv);
		btn_boot_chat_ImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Login is checked on every tap, so logging out later gates the tab again.
				if (App.UserIsLogin()) {
					setMenuIcon("chat");
					
					  // Each user type sends its own refresh action ("action.hzRefresh",
					  // "action.dlRefresh" or "action.refresh") before showing its page.
					  if(userSP.getUserType().equals("HZ")){
						   Intent intent = new Intent();
							intent.setAction("action.hzRefresh");// 设置action
							sendBroadcast(intent);// 发送消息		
						   setContainerView("MyInquiryPalletHzActivity", MyInquiryPalletHzActivity.class);
					  }
					  if(userSP.getUserType().equals("DL")){
				            Intent intent = new Intent();
				             intent.setAction("action.dlRefresh");// 设置action
			                 sendBroadcast(intent);// 发送消息		
							  setContainerView("MyInquiryPalletDlActivity", MyInquiryPalletDlActivity.class);
					  }
					  if(userSP.getUserType().equals("CD")) {
						   Intent intent = new Intent();
							intent.setAction("action.refresh");// 设置action
							 sendBroadcast(intent);// 发送消息
							  setContainerView("InquiryShipActivity", InquiryShipActivity.class);
						  }
					  
			   }else{
					T.show(instance, "您尚未登录，请登录后再操作");
						startActivityForResult(new Intent(instance,
								LoginActivity.class), GOTO_LOGIN_ACTIVITY);
					
				}
	
			}
		});
		btn_boot_personal_ImageView = (ImageView) findViewById(R.id.bottom_tab_personal_iv);
		btn_boot_personal_ImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setMenuIcon("personal");
				// The personal tab is the only tab that switches without sending a broadcast.
				setContainerView("uCenterActivity", uCenterActivity.class);
			}
		});
		

	}

	/**
	 * 设置按钮图标
	 * 
	 * @param tabIndex
	 */
	protected void setMenuIcon(String tabIndex) {
		L.i("tabIndex="+tabIndex);
		// Highlights exactly one icon and resets the other four to normal; a key other than the
		// five handled leaves icons and title unchanged.
		if (tabIndex.equals("main")) {
			// Resolves to the String overload below, so the text lands in the layout's title
			// TextView rather than the window title.
			this.setTitle("首页");
			btn_boot_main_ImageView
					.setImageResource(R.drawable.btn_home_index_pressed);
			
			btn_boot_pallet_ImageView.setImageResource(R.drawable.btn_home_boot_pallet_normal);
			btn_boot_shipschedule_ImageView.setImageResource(R.drawable.btn_home_boot_ship_normal);
			
			btn_boot_chat_ImageView.setImageResource(R.drawable.btn_home_boot_chat_normal);
			btn_boot_personal_ImageView
					.setImageResource(R.drawable.btn_home_boot_personal_normal);

		}  else if (tabIndex.equals("pallet")) {
			this.setTitle("货盘");
			btn_boot_main_ImageView
					.setImageResource(R.drawable.btn_home_index_normal);
			
			btn_boot_pallet_ImageView
					.setImageResource(R.drawable.btn_home_boot_pallet_pressed);
			btn_boot_shipschedule_ImageView.setImageResource(R.drawable.btn_home_boot_ship_normal);
			
			btn_boot_chat_ImageView.setImageResource(R.drawable.btn_home_boot_chat_normal);
			
			btn_boot_personal_ImageView
					.setImageResource(R.drawable.btn_home_boot_personal_normal);

		}  else if (tabIndex.equals("ship")) {
			this.setTitle("船期");
			btn_boot_main_ImageView
					.setImageResource(R.drawable.btn_home_index_normal);
			btn_boot_pallet_ImageView.setImageResource(R.drawable.btn_home_boot_pallet_normal);
			
			btn_boot_shipschedule_ImageView
					.setImageResource(R.drawable.btn_home_boot_ship_pressed);

			btn_boot_chat_ImageView.setImageResource(R.drawable.btn_home_boot_chat_normal);
			
			btn_boot_personal_ImageView
					.setImageResource(R.drawable.btn_home_boot_personal_normal);

		}  else if (tabIndex.equals("chat")) {
			this.setTitle("聊天");
			btn_boot_main_ImageView
					.setImageResource(R.drawable.btn_home_index_normal);
			
			btn_boot_pallet_ImageView.setImageResource(R.drawable.btn_home_boot_pallet_normal);
			btn_boot_shipschedule_ImageView.setImageResource(R.drawable.btn_home_boot_ship_normal);
			
			btn_boot_chat_ImageView
					.setImageResource(R.drawable.btn_home_boot_chat_pressed);
			
			btn_boot_personal_ImageView
					.setImageResource(R.drawable.btn_home_boot_personal_normal);

		} else if (tabIndex.equals("personal")) {
			this.setTitle("个人");
			btn_boot_main_ImageView
					.setImageResource(R.drawable.btn_home_index_normal);
			
			btn_boot_pallet_ImageView.setImageResource(R.drawable.btn_home_boot_pallet_normal);
			btn_boot_shipschedule_ImageView.setImageResource(R.drawable.btn_home_boot_ship_normal);
			
			btn_boot_chat_ImageView.setImageResource(R.drawable.btn_home_boot_chat_normal);
			
			btn_boot_personal_ImageView
					.setImageResource(R.drawable.btn_home_boot_personal_pressed);

		}

	}

	/**
	 * 更新标题
	 */
	public void setTitle(String title) {
			// Requires appTitle to be found already; InitView does that before any tab code runs.
			appTitle.setText(title);
	}

	protected void setContainerView(String id,
			Class<?> activity) {
		// Removing first keeps only one child view in the container at a time.
		mainContainer.removeAllViews();
		mainIntent = new Intent(this, activity);
		// Extras handed to every embedded child; the same two values are used for each tab.
		mainIntent.putExtra("VisibilityHeader", false);
		mainIntent.putExtra("IsVisibilityHeaderGoBack", true);
		// The id string is the key under which LocalActivityManager tracks the child; the returned
		// window's decor view is added filling the container.
		mainContainer.addView(localActivityManager.startActivity(id,
				mainIntent).getDecorView(), new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {// 是否按下back键
			// With exitTime 10000, a press at 11500 differs by 1500 and exits; one at 12500
			// differs by 2500, shows the toast again and resets exitTime to 12500. A gap of
			// exactly 2000 also exits.
			if ((System.currentTimeMillis() - exitTime) > 2000) { // 两次按键间隔超过2秒则只提示
				Toast.makeText(getApplicationContext(), "再按一次退出应用",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				// After finish, the process is ended at once as well.
				System.exit(0);
			}
			// Consuming the back key stops the default handling, so this activity never finishes
			// just from the first press.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	// jpush start
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
    
    /**
     * Receives the JPush result; only code 6002 (timeout) triggers a retry, every other code is
     * logged only.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            L.i(TAG, "[TagAliasCallback], code: " + code);
            L.i(TAG, "[TagAliasCallback], alias: " + alias);
            L.i(TAG, "[TagAliasCallback], tags: " + tags);
            String logs ;
            switch (code) {
            case 0:
                logs = "Set tag and alias success";
                L.i(TAG, logs);
                break;
                
            case 6002:
                logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                L.i(TAG, logs);
                // Posts the same alias back through MSG_SET_ALIAS after 1000 * 60 = 60000 ms,
                // which repeats until a code other than 6002 arrives.
                jpushHandler.sendMessageDelayed(jpushHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                break;
            
            default:
                logs = "Failed with errorCode = " + code;
                L.i(TAG, logs);
            }
        }
        
    };
    
    /**
     * Created during construction on the main thread, so its messages, including the delayed
     * retry, are handled on that thread's looper.
     */
    private final Handler jpushHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    L.i(TAG, "Set alias in handler.");
                  
                    // Sets the alias from msg.obj and passes null for tags, with mAliasCallback
                    // receiving the result.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    L.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };
    /**
     * 以用户ID更新推送别名
     */
    private void resetAliasAndTags() {
    	L.i(TAG, "----------------------------------resetAliasAndTags begin");
		  // Reads the id again from preferences instead of trusting the field, so a value stored
		  // since InitData is used.
		  UserIntId = userSP.getUserIntId();  
		  L.i(TAG, "----------------------------------resetAliasAndTags UserIntId="+UserIntId);
          // Sends the id as its decimal string, for example 42 becomes the alias "42".
          jpushHandler.sendMessage(jpushHandler.obtainMessage(MSG_SET_ALIAS, UserIntId+""));  
          L.i(TAG, "----------------------------------resetAliasAndTags end");

    }
}
