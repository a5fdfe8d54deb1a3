/*
 * Shows the user's personal centre. On create and on every resume it checks login state, shows or
 * hides the menu rows by the stored user type, and for a signed-in user asks the server for the
 * avatar so it can be drawn. Menu rows open their screens when the user is signed in; otherwise
 * they open the login screen for a result that redraws this one. Tapping the avatar starts a chain
 * of activity results (camera or gallery, then the system crop, then a Base64 upload), where each
 * request code handled in onActivityResult starts the next step. Logout clears the session through
 * App, redraws, and sets a result for the caller. A JPush helper queues alias registration on a
 * handler and retries it a minute after a timeout.
 */
package com.alrevan.activity.u;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevan.R;
import com.alrevan.activity.LoginActivity;
import com.alrevan.activity.ShipBaseActivity;
import com.alrevan.activity.ship.MyPalletActivity;
import com.alrevan.activity.ship.MyShipActivity;
import com.alrevan.activity.ship.MyShipScheduleActivity;
import com.alrevan.app.App;
import com.cyrara.dialog.AlertDialogEntity;
import com.cyrara.dialog.AlertDialogUtil;
import com.cyrara.dialog.LoadingDialog;
import com.cyrara.dialog.adapter.DialogItemAdapter;
import com.cyrara.entity.UserOnlineEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.UserManager;
import com.cyrara.sharedpreferences.AppSharedPreferences;
import com.cyrara.utils.Base64Coder;
import com.cyrara.utils.L;
import com.cyrara.utils.T;
import com.cyrara.view.image.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Set;

/**
 * User-associated页面
 * 
 * 
 */
public class uCenterActivity extends ShipBaseActivity implements View.OnClickListener {

	// 本地存储
	private AppSharedPreferences userSP;
	private AppSharedPreferences appSP;
	// 登录位置布局
	private LinearLayout LinearLayout_already_login;// 登录后布局
	private LinearLayout LinearLayout_noLogin;// 未登录布局
	private LinearLayout LinearLayout_list_logout;// 退出布局
	// 个人中心整体布局
	private RelativeLayout relativeLayout_modify_pwd;// 修改密码
	private RelativeLayout RelativeLayout_logout;// 退出登陆
	private RelativeLayout RelativeLayout_my_pallet;// 我的托单
	private RelativeLayout RelativeLayout_my_shipschedule;// 我的船期
	private RelativeLayout RelativeLayout_my_ship;// 我的航次
	private RelativeLayout RelativeLayout_my_contract;// 我的合同
	private RelativeLayout RelativeLayout_system_message;// 系统消息
	private RelativeLayout RelativeLayout_user_info;// 用户信息
	private RelativeLayout RelativeLayout_AlreadyContract; // 我的成交合同
	// 按钮
	private Button goLogin_btn;// 登陆
	private Button logout_btn;// 退出登陆
	private TextView account_tv;
	private final static String TAG = "uCenterActivity";
	/**
	 * Request codes for startActivityForResult. onActivityResult only has branches for 1, 2, 41,
	 * 42 and 43, so a new code that needs handling must get its own branch there and must not
	 * reuse one of these values.
	 */
	private int GOTO_LOGIN_ACTIVITY = 1;
	private int GOTO_MEMBER_INFO_ACTIVITY = 2;
	/**
	 * Used twice: checked as the result of the member-info request, and passed to setResult by
	 * gotoLogout.
	 */
	private int RESULT_LOGOUT_OK = 99;
	private int LOAD_MEMBER_CENTER_INFO_COMPLITE = 21;
	private int GOTO_MODIFY_PWD_ACTIVITY = 30;
	private int GOTO_MY_PALLET_ACTIVITY = 3;
	private int GOTO_MY_SHIP_ACTIVITY = 22;
	private int GOTO_MY_SHIPSCHEDULE_ACTIVITY = 25;
	private int GOTO_UCENTER_ACTIVITY = 26;
	private UserOnlineEntity userOnlineEntity;
	/**
	 * Carries the Base64 avatar text from UploadPictureToServer to ModifyAvatar; onFinish of that
	 * request resets it to an empty string.
	 */
	private String picStr;
	private int GOTO_TAKEPHOTO = 41;
	private static int GOTO_PHOTOCHOSE = 42;
	private static int GOTO_CROP = 43;
	/**
	 * Copy of the base class's loading dialog, taken in onCreate; mHandler cancels the dialog
	 * through this reference.
	 */
	public LoadingDialog laoding;

	/**
	 * Static handle to the most recently created instance, used as the toast context in onClick;
	 * the avatar view below is static for the same kind of outside access.
	 */
	public static uCenterActivity instance = null;
	private ImageLoader imageLoader = null;
	public static CircleImageView personal_avatar_iv;
	private TextView tv_contract;
	private TextView tv_message;
	private TextView tv_mypallet;
	private TextView tv_myship;
	private TextView tv_myshipschedule;

	/**
	 * Expects msg.obj to be a ResponseInfo or null. It always cancels the loading dialog first, so
	 * a null object only closes the dialog and shows no toast.
	 */
	Handler mHandler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			responseInfo = (ResponseInfo) msg.obj;
			laoding.cancel();
			if (responseInfo != null) {
				if (responseInfo.success) {
					T.show(context, "更新成功");
				} else {
					T.show(context, responseInfo.message);
				}
			}
		}
	};

	
	//------------------------------------极光推送----------------------------------------------------------
	private int UserIntId=0;

	/**
	 * Message codes for jpushHandler. Only MSG_SET_ALIAS has a branch there; any other code,
	 * including MSG_SET_TAGS, falls through to the log-only default.
	 */
	private static final int MSG_SET_TAGS = 1002;
	private static final int MSG_SET_ALIAS = 1001;

	/**
	 * 极光推送别名和标签设置的回调
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			L.i(TAG, "[TagAliasCallback], code: " + code);
			L.i(TAG, "[TagAliasCallback], alias: " + alias);
			L.i(TAG, "[TagAliasCallback], tags: " + tags);
			// Code 0 is only logged. Code 6002 posts the same alias back to jpushHandler after
			// 1000 * 60 = 60,000 ms, which calls setAliasAndTags again with this same callback, so
			// each new timeout schedules another retry a minute later. Every other code is only
			// logged.
			switch (code) {
			case 0:
				String logs = "Set tag and alias success";
				L.i(TAG, logs);
				break;
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				L.i(TAG, logs);
				// 当网络错误时，60秒后重试
				jpushHandler.sendMessageDelayed(
						jpushHandler.obtainMessage(MSG_SET_ALIAS, alias),
						1000 * 60);
				break;
			default:
				logs = "Failed with errorCode = " + code;
				L.i(TAG, logs);
			}
		}

	};

	/**
	 * jpush MessageHandle
	 */
	private final Handler jpushHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				// msg.obj must be the alias String, because it is cast without a check. Tags are
				// passed as null, and the result comes back to mAliasCallback.
				L.i(TAG, "Set alias in handler.");
				// 调用 JPush 接口来设置别名。
				JPushInterface.setAliasAndTags(getApplicationContext(),
						(String) msg.obj, null, mAliasCallback);
				break;
			default:
				L.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context, title, tag and loading are fields of ShipBaseActivity. context and laoding are
		// set here, before InitView, because the click listeners and mHandler use them.
		context = this;
		instance = this;
		laoding = loading;
		title = "个人";
		tag = "uCenterActivity";
		setContentView(R.layout.activity_u_center);
		
		// Both preference stores must exist before InitData, because LoginView reads the user type
		// from userSP.
		userSP = new AppSharedPreferences(uCenterActivity.this, "user");
		appSP = new AppSharedPreferences(context, "app");

		// InitView has to run first: LoginView, reached through InitData, changes the visibility
		// of the views found there.
		InitView();
		InitData();
	};

	protected void InitView() {
		super.InitView();
		LinearLayout_noLogin = (LinearLayout) findViewById(R.id.LinearLayout_noLogin);
		LinearLayout_already_login = (LinearLayout) findViewById(R.id.LinearLayout_already_login);
		LinearLayout_list_logout = (LinearLayout) findViewById(R.id.LinearLayout_list_logout);
		LinearLayout_already_login.setOnClickListener(this);
		goLogin_btn = (Button) findViewById(R.id.btn_go_login);
		// Uses GOTO_LOGIN_ACTIVITY, so coming back from login always calls LoginView, whatever the
		// result code.
		goLogin_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				startActivityForResult(new Intent(context, LoginActivity.class), GOTO_LOGIN_ACTIVITY);
			}
		});
		account_tv = (TextView) findViewById(R.id.account_tv);
		personal_avatar_iv = (CircleImageView) findViewById(R.id.personal_avatar_iv);
		personal_avatar_iv.setOnClickListener(this);
		relativeLayout_modify_pwd = (RelativeLayout) findViewById(R.id.RelativeLayout_modify_pwd);
		RelativeLayout_logout = (RelativeLayout) findViewById(R.id.RelativeLayout_logout);
		RelativeLayout_my_pallet = (RelativeLayout) findViewById(R.id.RelativeLayout_my_pallet);
		RelativeLayout_my_ship = (RelativeLayout) findViewById(R.id.RelativeLayout_my_ship);
		RelativeLayout_my_shipschedule = (RelativeLayout) findViewById(R.id.RelativeLayout_my_shipschedule);
		RelativeLayout_my_contract = (RelativeLayout) findViewById(R.id.RelativeLayout_my_contract);
		RelativeLayout_user_info = (RelativeLayout) findViewById(R.id.RelativeLayout_user_info);
		RelativeLayout_system_message = (RelativeLayout) findViewById(R.id.RelativeLayout_system_message);
		RelativeLayout_AlreadyContract = (RelativeLayout) findViewById(R.id.RelativeLayout_AlreadyContract);
		tv_mypallet = (TextView) findViewById(R.id.tv_mypallet);
		tv_myship = (TextView) findViewById(R.id.tv_myship);
		tv_myshipschedule = (TextView) findViewById(R.id.tv_myshipschedule);
		tv_contract = (TextView) findViewById(R.id.tv_contract);
		tv_message = (TextView) findViewById(R.id.tv_message);
		relativeLayout_modify_pwd.setOnClickListener(this);
		RelativeLayout_my_pallet.setOnClickListener(this);
		RelativeLayout_my_ship.setOnClickListener(this);
		RelativeLayout_my_shipschedule.setOnClickListener(this);
		RelativeLayout_my_contract.setOnClickListener(this);
		RelativeLayout_system_message.setOnClickListener(this);
		RelativeLayout_AlreadyContract.setOnClickListener(this);
		RelativeLayout_user_info.setOnClickListener(this);
		RelativeLayout_logout.setOnClickListener(this);
		logout_btn = (Button) findViewById(R.id.logout_btn);
		logout_btn.setOnClickListener(this);

	}

	protected void InitData() {
		super.InitData();
		imageLoader = ImageLoader.getInstance();
		LoginView();
	}

	// 登录状态
	protected void LoginView() {
		// Called from InitData and onResume and after login or logout. The signed-in branch first
		// calls Show, which sends an asynchronous avatar request, then makes every row label
		// visible and hides some again by user type. Example: with "HZ" the pallet, contract,
		// message and deal-contract rows stay visible, while the ship-schedule and ship rows and
		// their labels are gone. A type matching none of the three leaves the rows as the layout
		// or an earlier call left them.
		boolean isLogin = App.UserIsLogin();
		if (isLogin) {
			Show();
			LinearLayout_noLogin.setVisibility(View.GONE);
			LinearLayout_already_login.setVisibility(View.VISIBLE);
			account_tv.setText(App.getUserAccount());
			RelativeLayout_logout.setVisibility(View.VISIBLE);
			tv_mypallet.setVisibility(View.VISIBLE);
			tv_myshipschedule.setVisibility(View.VISIBLE);
			tv_myship.setVisibility(View.VISIBLE);
			tv_contract.setVisibility(View.VISIBLE);
			tv_message.setVisibility(View.VISIBLE);
			if (userSP.getUserType().equals("CD")) { // 承运商
				RelativeLayout_my_pallet.setVisibility(View.GONE);
				tv_mypallet.setVisibility(View.GONE);
				RelativeLayout_my_shipschedule.setVisibility(View.GONE);
				RelativeLayout_my_ship.setVisibility(View.VISIBLE);
				RelativeLayout_my_contract.setVisibility(View.VISIBLE);
				RelativeLayout_system_message.setVisibility(View.VISIBLE);
				RelativeLayout_AlreadyContract.setVisibility(View.VISIBLE);
			} else if (userSP.getUserType().equals("HZ")) {// 货主
				RelativeLayout_my_pallet.setVisibility(View.VISIBLE);
				RelativeLayout_my_shipschedule.setVisibility(View.GONE);
				tv_myshipschedule.setVisibility(View.GONE);
				RelativeLayout_my_ship.setVisibility(View.GONE);
				tv_myship.setVisibility(View.GONE);
				RelativeLayout_my_contract.setVisibility(View.VISIBLE);
				RelativeLayout_system_message.setVisibility(View.VISIBLE);
				RelativeLayout_AlreadyContract.setVisibility(View.VISIBLE);
			} else if (userSP.getUserType().equals("DL")) {// 代理商
				RelativeLayout_my_pallet.setVisibility(View.VISIBLE);
				RelativeLayout_my_shipschedule.setVisibility(View.GONE);
				RelativeLayout_my_ship.setVisibility(View.VISIBLE);
				RelativeLayout_my_contract.setVisibility(View.VISIBLE);
				RelativeLayout_system_message.setVisibility(View.VISIBLE);
				RelativeLayout_AlreadyContract.setVisibility(View.VISIBLE);
			}

		} else {
			// Signed out, every row and label that depends on login is hidden. The password and
			// user-info rows are not changed here; their click handlers send a signed-out user to
			// login instead.
			LinearLayout_noLogin.setVisibility(View.VISIBLE);
			LinearLayout_already_login.setVisibility(View.GONE);
			account_tv.setText("");
			RelativeLayout_logout.setVisibility(View.GONE);
			RelativeLayout_my_pallet.setVisibility(View.GONE);
			tv_mypallet.setVisibility(View.GONE);
			RelativeLayout_my_shipschedule.setVisibility(View.GONE);
			tv_myshipschedule.setVisibility(View.GONE);
			RelativeLayout_my_ship.setVisibility(View.GONE);
			tv_myship.setVisibility(View.GONE);
			RelativeLayout_my_contract.setVisibility(View.GONE);
			tv_contract.setVisibility(View.GONE);
			RelativeLayout_system_message.setVisibility(View.GONE);
			RelativeLayout_AlreadyContract.setVisibility(View.GONE);
			tv_message.setVisibility(View.GONE);
		}

	}

	/**
	 * Dispatches on the request code. Login results always redraw. The member-info request redraws
	 * only on RESULT_LOGOUT_OK. A camera result goes to crop only on RESULT_OK. Gallery and crop
	 * results are skipped when data is null, which covers a cancelled picker.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		L.i(tag, "-------------------------onActivityResult  onActivityResult requestCode=" + requestCode + "    resultCode=" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == GOTO_LOGIN_ACTIVITY) {
			LoginView();
		} else if (requestCode == GOTO_MEMBER_INFO_ACTIVITY) {
			if (resultCode == RESULT_LOGOUT_OK) {
				LoginView();
			}
		} else if (requestCode == GOTO_TAKEPHOTO) {// 拍照

			if (resultCode == RESULT_OK) {
				// Must stay the same file that setAvatar passes as EXTRA_OUTPUT, because the
				// camera writes the photo there and returns no data of its own.
				File temp = new File(Environment.getExternalStorageDirectory() + "/avatar.png");
				startPhotoZoom(Uri.fromFile(temp));
			}
		} else if (requestCode == GOTO_PHOTOCHOSE) {// 选择照片
			if (data != null)
				startPhotoZoom(data.getData());
		} else if (requestCode == GOTO_CROP) {// 剪切完成设置
			if (data != null) {
				setPicToView(data);
			}
		}
	}

	/**
	 * Matches the clicked view by identity against the fields. Each protected row checks
	 * App.UserIsLogin when it is clicked rather than trusting the current visibility, so a stale
	 * layout still sends signed-out users to login.
	 */
	public void onClick(View v) {
		if (v == relativeLayout_modify_pwd) {
			if (App.UserIsLogin()) {
				startActivity(new Intent(context, PasswordSetActivity.class));
			} else {
				T.show(instance, "您尚未登录，请登录后再操作");
				startActivityForResult(new Intent(context, LoginActivity.class), GOTO_LOGIN_ACTIVITY);
			}
		} else if (v == RelativeLayout_logout) {
			// dialog is a shared base-class field. The button listeners read it when they are
			// clicked and cancel whatever dialog it holds at that moment.
			dialog = new AlertDialogUtil(context);
			dialog.setContent("确认退出登录？");
			// 取消按钮
			dialog.setCancelClickListener("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			// 确定按钮
			dialog.setConfirmClickListener("确认", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					gotoLogout();
				}
			});
			dialog.show();
		} else if (v == RelativeLayout_my_pallet) {// 我的托单
			if (App.UserIsLogin()) {
				startActivity(new Intent(context, MyPalletActivity.class));
			} else {
				T.show(instance, "您尚未登录，请登录后再操作");
				startActivityForResult(new Intent(context, LoginActivity.class), GOTO_LOGIN_ACTIVITY);
			}
		} else if (v == RelativeLayout_my_shipschedule) {// 我的船期
			if (App.UserIsLogin()) {
				startActivity(new Intent(context, MyShipScheduleActivity.class));
			} else {
				T.show(instance, "您尚未登录，请登录后再操作");
				startActivityForResult(new Intent(context, LoginActivity.class), GOTO_LOGIN_ACTIVITY);
			}
		} else if (v == RelativeLayout_user_info) {
			if (App.UserIsLogin()) {
				startActivity(new Intent(context, UserInfoActivity.class));
			} else {
				T.show(instance, "您尚未登录，请登录后再操作");
				startActivityForResult(new Intent(context, LoginActivity.class), GOTO_LOGIN_ACTIVITY);
			}
		} else if (v == RelativeLayout_my_ship) { // 我的航次
			if (App.UserIsLogin()) {
				startActivity(new Intent(context, MyShipActivity.class));
			} else {
				T.show(instance, "您尚未登录，请登录后再操作");
				// Here the login screen is started with GOTO_MY_SHIP_ACTIVITY, which has no branch
				// in onActivityResult. The redraw after login therefore comes from onResume
				// instead.
				startActivityForResult(new Intent(context, LoginActivity.class), GOTO_MY_SHIP_ACTIVITY);
			}
		} else if (v == RelativeLayout_my_contract) {// 我的合同
			if (App.UserIsLogin()) {
				startActivity(new Intent(context, ContractActivity.class));
			} else {
				T.show(instance, "您尚未登录，请登录后再操作");
				startActivityForResult(new Intent(context, LoginActivity.class), GOTO_LOGIN_ACTIVITY);
			}
		} else if (v == RelativeLayout_system_message) {// 系统消息
			if (App.UserIsLogin()) {
				startActivity(new Intent(context, SystemMessageActivity.class));
			} else {
				T.show(instance, "您尚未登录，请登录后再操作");
				startActivityForResult(new Intent(context, LoginActivity.class), GOTO_LOGIN_ACTIVITY);
			}
		} else if (v == personal_avatar_iv) {
			setAvatar();
		} else if (v == RelativeLayout_AlreadyContract) {// 我的成交合同
			if (App.UserIsLogin()) {
				startActivity(new Intent(context, AlreadyContractActivity.class));
			} else {
				T.show(instance, "您尚未登录，请登录后再操作");
				startActivityForResult(new Intent(context, LoginActivity.class), GOTO_LOGIN_ACTIVITY);
			}
		}

	}

	/**
	 * LoginView runs after App.Logout so it redraws from the state after logout. The result is set
	 * only when there is a launching intent. The activity stays open.
	 */
	private void gotoLogout() {
		App.Logout();
		LoginView();
		Intent intent = getIntent();
		if (intent != null) {
			setResult(RESULT_LOGOUT_OK, intent);
		}

	}

	// 返回当前activity
	protected void onResume() {
		// Because InitData already calls LoginView, the first display runs it, and the Show
		// request with it, twice: once from onCreate and once here.
		super.onResume();
		LoginView();
	}

	/**
	 * 裁剪图片
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks the system crop activity for a 1:1 square scaled to 150×150 pixels. return-data
		// true makes the cropped bitmap come back in the result extras under "data", which
		// setPicToView reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, GOTO_CROP);
	}

	/**
	 * 保存裁剪之后的图片数据
	 */
	private void setPicToView(Intent picdata) {
		// A crop result without extras is ignored, so nothing is shown and nothing is uploaded.
		Bundle extras = picdata.getExtras();

		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			// The cropped image is shown before the upload starts, so the view changes even if the
			// upload later fails.
			personal_avatar_iv.setImageDrawable(new BitmapDrawable(photo));
			UploadPictureToServer(photo);
			L.i(tag, "-------------------------setPicToView  4");
			L.i(tag, "-------------------------setPicToView  end");
		}
	}


	/**
	 * 上传图片至服务器
	 **/
	private void UploadPictureToServer(Bitmap bitmap) {
		// Compresses to PNG, which is lossless, so Android ignores the quality value 60. Any
		// exception while encoding is shown as a toast and ModifyAvatar is not called. A null
		// bitmap shows a toast instead.
		if (bitmap != null)
			try {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();// io
																			// 流
				bitmap.compress(Bitmap.CompressFormat.PNG, 60, stream);// 将bitmap
																		// 放入字节数组流中
				byte[] bytes = stream.toByteArray();// 将bitmap
													// 转换成字节数组，然后将字节数组流转换成byte数组
				picStr = new String(Base64Coder.encodeLines(bytes));
				ModifyAvatar();
			} catch (Exception ex) {
				T.show(context, ex.toString());
			}
		else
			T.show(context, "图像不存在");
	}

	// 选择头像对话框
	private void setAvatar() {
		// Offers two keyed choices. The chosen key selects a camera or gallery intent, each
		// started with its own request code, and the dialog is cancelled after any item is tapped.
		dialog = new AlertDialogUtil(this);
		dialog.setTitle("选择照片");
		ArrayList<AlertDialogEntity> list = new ArrayList<AlertDialogEntity>();
		list.add(new AlertDialogEntity("takePhoto", "拍照"));
		list.add(new AlertDialogEntity("photoChose", "从相册中选择"));
		dialog.setContent(new DialogItemAdapter(this, list), new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				String key = list.get(position).getKey();
				if (key == "takePhoto") {// 拍照
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera is told to write to avatar.png in the root of external storage;
					// onActivityResult rebuilds the same path to start the crop.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "avatar.png")));
					startActivityForResult(intent, GOTO_TAKEPHOTO);
				} else if (key == "photoChose") {// 相册选择
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent, GOTO_PHOTOCHOSE);
				}

				dialog.cancel();
			}
		});
		dialog.setCancelClickListener("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}

	/**
	 * On success this only shows a toast; the avatar view already shows the cropped image
	 * (setPicToView), and Show loads the uploaded one when it runs again.
	 */
	private void ModifyAvatar() {
		// RequestType and Avatar must be set before getResponse sends the request. onFinish clears
		// picStr whether the upload succeeded or failed.
		UserManager manager = new UserManager(context);
		manager.RequestType = UserManager.UserManagerRequestType.ModifyAvatar;
		manager.Avatar = picStr;
		manager.getResponse(new ResponseHandle() {
			public void onStart() {
				loading.show();
			}

			public void onSuccess(ResponseInfo response_Info) {
				T.show(context, "保存成功");
			}

			public void onFailure(ResponseInfo response_Info) {
				T.show(context, response_Info.message);
			}

			public void onFinish() {
				loading.cancel();
				// Clearing the field here means no earlier image data is left over for the next
				// upload.
				picStr = "";
			}
		});

	}

	/**
	 * Asks the server for the current user's avatar. On success with a payload it stores the
	 * UserOnlineEntity and calls Render. On failure the response goes to the base class's
	 * OnHttpRequestFailure before the message is shown.
	 */
	private void Show() {
		UserManager manager = new UserManager(context);
		manager.RequestType = UserManager.UserManagerRequestType.ShowAvatar;
		manager.getResponse(new ResponseHandle() {
			public void onStart() {
				loading.show();
			}

			public void onSuccess(ResponseInfo response_Info) {
				if (response_Info != null) {
					if (response_Info.success) {
						userOnlineEntity = (UserOnlineEntity) response_Info.t;
						Render();
					} else {
						T.show(context, response_Info.message);
					}
				}
			}

			public void onFailure(ResponseInfo response_Info) {
				OnHttpRequestFailure(response_Info);
				T.show(context, response_Info.message);
			}

			public void onFinish() {
				loading.cancel();
			}
		});
	}

	private void Render() {
		// A null or empty avatar URL shows the bundled default image. Any other value is handed to
		// ImageLoader, which loads it into the view asynchronously.
		if (!(userOnlineEntity.getAvatar() == null) && !(userOnlineEntity.getAvatar().equals("")))
			imageLoader.displayImage(userOnlineEntity.getAvatar(), personal_avatar_iv);
		else
			personal_avatar_iv.setImageResource(R.drawable.default_avator);
	}
	
	//------------------------------------极光推送----------------------------------------------------------
	private void resetAliasAndTags()
	{
			// Reads the numeric id from userSP and posts it to jpushHandler as a decimal string
			// (id 57 becomes alias "57"). JPush is then called from the handler, and a timeout
			// re-queues the alias through mAliasCallback.
			L.i(TAG, "----------------------------------resetAliasAndTags begin");
			UserIntId=userSP.getUserIntId();		
			L.i(TAG, "----------------------------------resetAliasAndTags UserIntId=" + UserIntId);
			jpushHandler.sendMessage(jpushHandler.obtainMessage(MSG_SET_ALIAS,String.valueOf(UserIntId)));
		L.i(TAG, "----------------------------------resetAliasAndTags end");
	}

}
