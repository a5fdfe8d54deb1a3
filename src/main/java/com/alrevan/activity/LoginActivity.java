/*
 * Signs a user in with a mobile number and password, and after a successful login registers the
 * user's numeric id as the JPush alias. Credentials come first from the app preferences, then from
 * "phone" and "password" intent extras; when both end up non-empty, login starts at once without a
 * tap. Login validates the input and hands the request to UserService, whose reply arrives as a
 * message on mHandler. On success that handler calls resetAliasAndTags, which posts to
 * jpushHandler. jpushHandler calls JPushInterface with mAliasCallback, which posts the alias again
 * a minute later after a timeout.
 */
package com.alrevan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alrevan.R;
import com.cyrara.entity.UserOnlineEntity;
import com.cyrara.http.ResponseInfo;
import com.cyrara.services.UserService;
import com.cyrara.sharedpreferences.AppSharedPreferences;
import com.cyrara.utils.L;
import com.cyrara.utils.T;
import com.cyrara.utils.TextViewUtil;
import com.cyrara.utils.ValidateUtil;

import java.util.Set;

public class LoginActivity extends ShipBaseActivity {
	private Button btn_login;
	private EditText login_account;
	private EditText login_password;
	private TextView login_forget_password;
	private TextView goto_register;
	/**
	 * userSP supplies the user's int id for the alias; appSP supplies the default account and
	 * password that prefill the form.
	 */
	private AppSharedPreferences userSP,appSP;
	private String uAccount = "";
	private String uPassword = "";
	private String TAG = "LoginActivity";

	// jpush相关变量定义开始
	private int UserIntId = 0;

	/**
	 * Message codes for jpushHandler; only MSG_SET_ALIAS has its own case there.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;

	// jpush相关变量定义结束

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		title = "登录";
		setContentView(R.layout.activity_login);
		userSP = new AppSharedPreferences(context, "user");
		appSP = new AppSharedPreferences(context, "app");
		InitView();
		InitData();
	}

	protected void InitView() {
		super.InitView();
		login_account = (EditText) findViewById(R.id.login_account);
		btn_login = (Button) findViewById(R.id.btn_login);
		login_password = (EditText) findViewById(R.id.login_password);
		login_forget_password = (TextView) findViewById(R.id.Login_forget_password);
		goto_register = (TextView) findViewById(R.id.goto_register);
		TextViewUtil.setFlagsUnderline(login_forget_password);
	}

	protected void InitData() {
		super.InitData();
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uAccount = login_account.getText().toString().trim();
				uPassword = login_password.getText().toString().trim();
				Login(uAccount, uPassword);
			}
		});
		// Both links open their screen and then close this one, so going back does not return to
		// the login form.
		login_forget_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, ForgetPasswordActivity.class));
				goFinish();
			}
		});
		goto_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, RegisterActivity.class));
				goFinish();
			}
		});
		// Prefill order matters: preference values go in first, then an intent "phone" replaces
		// the account, and the intent password replaces the stored one only when a phone was also
		// given.
		login_account.setText(appSP.getAppDefaultAccount());
		login_password.setText(appSP.getAppDefaultPwd());
		Intent intent = getIntent();
		if (intent != null) {
			String phone = intent.getStringExtra("phone");
			String password = intent.getStringExtra("password");
			if (phone != null && !phone.equals("")) {
				login_account.setText(phone);
				if (password != null && !password.equals("")) {
					login_password.setText(password);
				}
			}
		}
		// Re-reading the fields makes auto-login use whatever the prefill left; with both
		// non-empty, Login runs straight from onCreate.
		uAccount = login_account.getText().toString().trim();
		uPassword = login_password.getText().toString().trim();
		if (uAccount != null && !uAccount.equals("") && uPassword != null
				&& !uPassword.equals("")) {
			Login(uAccount, uPassword);
		}
	}

	protected void Login(String uAccount, String uPassword) {
		if (uAccount!=null&&!uAccount.equals("")&&uPassword!=null&&!uPassword.equals(""))
		{
			// Only a value that ValidateUtil accepts as a mobile number is sent; the loading
			// dialog shown here is cancelled in mHandler when the reply arrives.
			if(ValidateUtil.IsMobile(uAccount)){
				UserService userService = new UserService(context);
				loading.show();
				userService.Login(uAccount, uPassword, mHandler);
			}else{
				T.show(context, "帐号格式不正确");
			}
		} 
		else 
		{
			T.show(context, "账户和密码不能为空");
		}
	}

	public void goFinish() {
		finish();
	}

	/**
	 * Message code for the login reply; mHandler acts only on this code, though it cancels the
	 * loading dialog for any message.
	 */
	private static final int LOGIN_COMPLETE = 1;
	Handler mHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			responseInfo = (ResponseInfo) msg.obj;
			loading.cancel();
			switch (msg.what) {
			case LOGIN_COMPLETE:
				if (responseInfo != null) {
					if (responseInfo.success) {
						UserOnlineEntity uo = (UserOnlineEntity) responseInfo.t;
						// Login counts as done only when the response holds a user with a
						// non-empty id; a success flag with no user or an empty id still shows the
						// failure prompt.
						if (uo != null&&!uo.getUserId().equals("")&&uo.getUserId().length()>0) {
							resetAliasAndTags();// 为极光推送设置别名
							T.show(context, "登录成功");
							goFinish();
						} else {
							T.show(context, "登录失败");
						}
					} else {
						T.show(context, responseInfo.message);
					}
				} else {
					T.show(context, "服务器请求无响应");
				}
				break;
			}
		}
	};

	// ****************************************************************************jpush相关函数****************************************************************************
	private void resetAliasAndTags() {
		L.i(TAG,
				"----------------------------------resetAliasAndTags begin");
		UserIntId = userSP.getUserIntId();
		L.i(TAG, "----------------------------------resetAliasAndTags UserIntId="
										+ UserIntId);
		// The alias is the id as text, so UserIntId 42 posts "42"; with 0 or less no alias is set.
		if (UserIntId > 0)
		{
			jpushHandler.sendMessage(jpushHandler.obtainMessage(MSG_SET_ALIAS,
					UserIntId + ""));
		}
		L.i(TAG, "----------------------------------resetAliasAndTags end");
	}

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			L.i(TAG, "[TagAliasCallback], code: " + code);
			L.i(TAG, "[TagAliasCallback], alias: " + alias);
			L.i(TAG, "[TagAliasCallback], tags: " + tags);
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				L.i(TAG, logs);
				break;

			// Code 6002 is treated as a timeout: the same alias is posted again after 1000*60 =
			// 60000 ms, and this repeats for each further 6002.
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				L.i(TAG, logs);
				// 延迟 60 秒来调用 Handler 设置别名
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

	private final Handler jpushHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				L.i(TAG, "Set alias in handler.");
				// Tags are passed as null, so only the alias is set; the result comes back to
				// mAliasCallback.
				JPushInterface
						.setAliasAndTags(getApplicationContext(),
								(String) msg.obj, null, mAliasCallback);
				break;
			default:
				L.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};
	// ****************************************************************************jpush相关函数****************************************************************************

}
