/*
 * Verifies a mobile number by SMS code and then opens ForgetPasswordUpActivity with that number.
 * The send button validates the number and calls SendSMSCode; the submit button runs CheckData,
 * which validates both fields and calls SMSCodeVerify. Both requests post their result, success or
 * failure alike, as a Message to handler, which decides from the ResponseInfo's success flag
 * whether to start the 60-second resend countdown or call Confirm. onDestroy cancels any running
 * countdown.
 */
package com.alrevan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alrevan.R;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.UserManager;
import com.cyrara.utils.L;
import com.cyrara.utils.T;
import com.cyrara.utils.ValidateUtil;

public class ForgetPasswordActivity extends ShipBaseActivity {

	private EditText forget_mobile_edit;
	private EditText forget_sms_code_edit;
	private Button btn_send_forget_smscode;
	private Button btn_forget_submit;

	private CountDown countDown = null;

	/**
	 * Message what codes that route request results through handler.
	 */
	private static final int SEND_SMS_CODE_COMPLETE = 2;
	private static final int SMS_CODE_VERIFY_COMPLETE = 3;
	private static final int REGISTER_COMPLETE = 4;
	/**
	 * Countdown length in milliseconds; with the 1000 ms interval used below, the resend button
	 * stays disabled for about 60 seconds.
	 */
	private static final int millisInFuture = 60000;

	@Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		title = "找回密码";
		setContentView(R.layout.activity_forget_password_1);
		InitView();
		InitData();
	}

	@Override
	protected void InitView() {
		super.InitView();
		forget_mobile_edit = (EditText) findViewById(R.id.forget_mobile_edit);
		forget_sms_code_edit = (EditText) findViewById(R.id.forget_sms_code_edit);
		btn_send_forget_smscode = (Button) findViewById(R.id.btn_send_forget_smscode);
		btn_forget_submit = (Button) findViewById(R.id.btn_forget_submit);
		btn_send_forget_smscode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobile = forget_mobile_edit.getText().toString().trim();
				// Emptiness is checked before format, so a blank field and a malformed number get
				// different prompts.
				if (!mobile.equals("")) {
					if (ValidateUtil.IsMobile(mobile)) {
						SendSMSCode(mobile);
					} else {
						T.show(context, "请输入正确格式的手机号码");
					}
				} else {
					T.show(context, "请输入手机号码");
				}
			}
		});
		btn_forget_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CheckData();
			}
		});
	}

	protected void SendSMSCode(String mobile) {
		UserManager manager = new UserManager(context);
		manager.Mobile = mobile;
		manager.RequestType = UserManager.UserManagerRequestType.ForgetSendSMS;
		// Success and failure post the same what code; handler tells them apart by the
		// ResponseInfo's success flag and treats a null one as a send failure.
		manager.getResponse(new ResponseHandle() {

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				L.i(tag,"-------------------------SendSMSCode onSuccess");
				Message msg = new Message();
				msg.what = SEND_SMS_CODE_COMPLETE;
				msg.obj = responseInfo;
				handler.sendMessage(msg);
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
				L.i(tag,"-------------------------SendSMSCode onFinish");
			}

			@Override
			public void onFailure(ResponseInfo responseInfo) {
				L.i(tag,"-------------------------SendSMSCode onFailure");
				Message msg = new Message();
				msg.what = SEND_SMS_CODE_COMPLETE;
				msg.obj = responseInfo;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Sends the number and code together under the ForgetSmsVerify request type; the result
	 * returns through handler as SMS_CODE_VERIFY_COMPLETE.
	 */
	protected void SMSCodeVerify(String mobile, String SMSCode) {
		UserManager manager = new UserManager(context);
		manager.Mobile = mobile;
		manager.SMSCode = SMSCode;
		manager.RequestType = UserManager.UserManagerRequestType.ForgetSmsVerify;
		manager.getResponse(new ResponseHandle() {

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				L.i(tag,"-------------------------SMSCodeVerify onSuccess");
				Message msg = new Message();
				msg.what = SMS_CODE_VERIFY_COMPLETE;
				msg.obj = responseInfo;
				handler.sendMessage(msg);
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
				L.i(tag,"-------------------------SMSCodeVerify onFinish");
			}

			@Override
			public void onFailure(ResponseInfo responseInfo) {
				L.i(tag,"-------------------------SMSCodeVerify onFailure");
				Message msg = new Message();
				msg.what = SMS_CODE_VERIFY_COMPLETE;
				msg.obj = responseInfo;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Created in a field initializer, so it binds to the Looper of the main thread, where
	 * activities are constructed; view updates and the countdown start run there whichever thread
	 * delivers the callbacks.
	 */
	Handler handler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			// msg.obj may be null; each case checks that before reading success or message.
			ResponseInfo responseInfoResult = (ResponseInfo) msg.obj;
			switch (msg.what) {
			case SEND_SMS_CODE_COMPLETE:
				if (responseInfoResult != null) {
					T.show(context, responseInfoResult.message);
					// The countdown starts only on success; a failed send shows the server message
					// and leaves the button usable.
					if (responseInfoResult.success) {
						countDown = new CountDown(millisInFuture, 1000);
						countDown.start();
					}
				} else {
					T.show(context, "短信发送失败,请重新发送");
				}
				break;
			case SMS_CODE_VERIFY_COMPLETE:
				if (responseInfoResult != null) {
					// On success no message is shown; Confirm moves to the next screen.
					if (responseInfoResult.success) {
						Confirm();
					} else {
						T.show(context, responseInfoResult.message);
					}
				} else {
					T.show(context, "短信发送失败,请重新发送");
				}
				break;
			case REGISTER_COMPLETE:
				if (responseInfoResult != null) {
					if (responseInfoResult.success) {
						T.show(context, responseInfoResult.message);
						goFinish();
					} else {
						T.show(context, responseInfoResult.message);
					}
				} else {
					T.show(context, "注册失败");
				}
				break;
			}
		}
	};

	protected void CheckData() {
		String mobile = forget_mobile_edit.getText().toString().trim();
		String smsCode = forget_sms_code_edit.getText().toString().trim();
		// Checks run in order: number present, number well-formed, code present; only when all
		// pass is the code sent for verification.
		if (!mobile.equals("")) {
			if (ValidateUtil.IsMobile(mobile)) {
				if (!smsCode.equals("")) {
					SMSCodeVerify(mobile, smsCode);
				} else {
					T.show(context, "请输入验证码");
				}
			} else {
				T.show(context, "请输入正确格式的手机号码");
			}
		} else {
			T.show(context, "请输入手机号码");
		}
	}

	protected void Confirm() {
		// Re-reads the field, so the number passed on is whatever it holds when the verification
		// result arrives.
		String mobile = forget_mobile_edit.getText().toString().trim();
		Intent intent = new Intent();
		intent.setClass(this, ForgetPasswordUpActivity.class);
		intent.putExtra("mobile", mobile);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further onTick and onFinish calls, which would otherwise keep setting
		// text on this activity's button.
		if (countDown != null) {
			countDown.cancel();
		}
		super.onDestroy();
	}

	public void goFinish() {
		this.finish();
	}

	@Override
	protected void InitData() {
		super.InitData();
	}

	/**
	 * Drives the resend button: each tick disables it and shows the whole seconds left, and the
	 * end re-enables it and resets its text.
	 */
	class CountDown extends CountDownTimer {
		public CountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btn_send_forget_smscode.setText("重新获取验证码");
			btn_send_forget_smscode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btn_send_forget_smscode.setClickable(false);
			// Integer division truncates: 59999 ms left shows 59, and 1500 ms shows 1.
			btn_send_forget_smscode.setText(millisUntilFinished / 1000
					+ "秒后重新获取验证码");
		}
	}
}
