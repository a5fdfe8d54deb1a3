/*
 * Lets a user set a new password for the mobile number passed in by the previous screen. onCreate
 * shows that number, the submit listener checks the two password fields, and UpdatePassword sends
 * a forgot-password request through UserManager. The request callbacks show and hide the loading
 * dialog around the call, and on success they open the login screen for a result.
 */
package com.alrevan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alrevan.R;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.UserManager;
import com.cyrara.utils.T;

public class ForgetPasswordUpActivity extends ShipBaseActivity {
	private Button btn_forget_password_submit;
	private EditText forget_password_edit;
	private EditText forget_confirm_edit;
	private TextView mobile_account_tv;
	/**
	 * Request code given to startActivityForResult when the login screen is opened after a
	 * successful change.
	 */
	private int GOTO_LOGIN_ACTIVITY = 11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		title = "修改密码";
		setContentView(R.layout.activity_forget_password_2);
		btn_forget_password_submit = (Button) findViewById(R.id.btn_forget_password_submit);
		mobile_account_tv = (TextView) findViewById(R.id.mobile_account_tv);
		forget_password_edit = (EditText) findViewById(R.id.forget_password_edit);
		forget_confirm_edit = (EditText) findViewById(R.id.forget_confirm_edit);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The extras must carry a "mobile" string; it becomes the account shown here and, read
		// back and trimmed, the account sent with the request.
		mobile_account_tv.setText(bundle.getString("mobile"));
		InitView();
		InitData();
	}

	@Override
	protected void InitView() {
		super.InitView();
	}

	@Override
	protected void InitData() {
		super.InitData();
		btn_forget_password_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobile = mobile_account_tv.getText().toString().trim();
				String newPwd = forget_password_edit.getText().toString().trim();
				String confirmPwd = forget_confirm_edit.getText().toString().trim();
				// Checks run in order and stop at the first failure, so the fields are compared
				// only when both are non-empty after trimming; for example "abc " and "abc" match,
				// while "abc" and "abd" show the mismatch prompt.
				if (newPwd.equals(""))
				{
					T.show(context, "请输入新密码");
				}
				else if (confirmPwd.equals(""))
				{
					T.show(context, "请输入确认密码");
				}
				else if (!newPwd.equals(confirmPwd))
				{
					T.show(context, "两次输入的新密码不一致");
				}
				else
				{
					UpdatePassword(mobile, newPwd);
				}
			}
		});
	}

	private void UpdatePassword(String mobile, String newPwd) {
		UserManager userManager = new UserManager(context);
		userManager.Mobile = mobile;
		userManager.newPassword = newPwd;
		userManager.RequestType = UserManager.UserManagerRequestType.ForgotPassword;
		userManager.getResponse(new ResponseHandle() {
			@Override
			public void onStart() {
				loading.show();
			}

			@Override
			public void onSuccess(ResponseInfo response_Info) {
				// A null response shows nothing; a response whose success flag is false shows the
				// server's message instead.
				if (response_Info != null) {
					if (response_Info.success) {
						T.show(context, "密码修改成功");
						///路径：登录
						Intent intent = new Intent(context,
								LoginActivity.class);
						startActivityForResult(intent,
								GOTO_LOGIN_ACTIVITY);
					}
					else
					{
						T.show(context, response_Info.message);
					}
				}
			}

			@Override
			public void onFailure(ResponseInfo response_Info) {
				T.show(context, response_Info.message);
			}

			@Override
			public void onFinish() {
				loading.cancel();
			}
		});
	}

	protected void goFinish() {
		Intent intent = getIntent();
		// Hands the original intent back with result code 20 to whatever started this screen, then
		// closes it.
		setResult(20, intent);
		finish();
	}
}
