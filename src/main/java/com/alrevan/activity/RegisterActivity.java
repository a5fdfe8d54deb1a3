/*
 * Drives a phone-number registration screen in three server round trips: sending an SMS code,
 * checking that code, then submitting the registration. Each request goes through a new
 * UserManager. Its success and failure callbacks both wrap the ResponseInfo in a Message for the
 * shared handler, which shows feedback and picks the next step by message type. The send button
 * leads to SendSMSCode, the submit button to CheckRegisterData, and only a passed code check
 * reaches Register; a successful registration closes the activity. A CountDown timer locks the
 * send button after each successful send, and onDestroy cancels it.
 */
package com.alrevan.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alrevan.R;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.UserManager;
import com.cyrara.utils.L;
import com.cyrara.utils.T;
import com.cyrara.utils.ValidateUtil;

public class RegisterActivity extends ShipBaseActivity {
	private EditText mobile_edit;
	private EditText password_edit;
	private EditText confirm_password_edit;

	private Button btn_send_smscode;
	private EditText sms_code_edit;

	private RadioButton usertype_cd_rb;
	private RadioButton usertype_hz_rb;
	private RadioButton usertype_dl_rb;

	private Button btn_submit;

	/**
	 * Message codes for the handler. Success and failure of one request share the same code, so
	 * handleMessage tells them apart by ResponseInfo.success, not by the code.
	 */
	private final static int SEND_SMS_CODE_COMPLETE = 2;
	private final static int SMS_CODE_VERIFY_COMPLETE = 3;
	private final static int REGISTER_COMPLETE = 4;

	/**
	 * Length of the resend lock in milliseconds. CountDown counts it down in steps of 1000, so the
	 * button label runs through about 60 seconds.
	 */
	private final static int millisInFuture = 60000;
	/**
	 * Holds the latest timer so onDestroy can cancel it; it stays null until a send succeeds.
	 */
	private CountDown countDown = null;

	/**
	 * Created in a field initializer on the thread that builds the activity, so handleMessage runs
	 * there and can update views and show toasts whatever thread the UserManager callbacks use.
	 */
	Handler handler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			// Null when a callback passed no response; each branch then shows a fixed error text
			// instead of reading fields.
			ResponseInfo responseInfoResult = (ResponseInfo) msg.obj;
			switch (msg.what) {
			case SEND_SMS_CODE_COMPLETE:
				if (responseInfoResult != null) {
					T.show(context, responseInfoResult.message);
					if (responseInfoResult.success) {
						// The timer starts only after the server reports success, so a failed send
						// leaves the button clickable for an immediate retry.
						countDown = new CountDown(millisInFuture, 1000);
						countDown.start();
					}
				} else {
					T.show(context, "短信发送失败,请重新发送");
				}
				break;
			case SMS_CODE_VERIFY_COMPLETE:
				if (responseInfoResult != null) {
					if (responseInfoResult.success) {
						// Registration is chained here so it can only start after the server has
						// accepted the SMS code.
						Register();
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context and title must be set before InitView and InitData, because the toasts use
		// context and the base class InitData puts title into the header.
		context = this;
		title = "注册";
		setContentView(R.layout.activity_register);
		// InitView comes first because the base InitData works on the header views that InitView
		// looks up.
		this.InitView();
		this.InitData();
	}

	// 初始化界面
	@Override
	protected void InitView() {
		super.InitView();
		mobile_edit = (EditText) findViewById(R.id.mobile_edit);
		password_edit = (EditText) findViewById(R.id.password_edit);
		confirm_password_edit = (EditText) findViewById(R.id.confirm_password_edit);

		sms_code_edit = (EditText) findViewById(R.id.sms_code_edit);
		btn_send_smscode = (Button) findViewById(R.id.btn_send_smscode);

		btn_submit = (Button) findViewById(R.id.btn_submit);

		usertype_cd_rb = (RadioButton) findViewById(R.id.usertype_cd_rb);
		usertype_hz_rb = (RadioButton) findViewById(R.id.usertype_hz_rb);
		usertype_dl_rb = (RadioButton) findViewById(R.id.usertype_dl_rb);

		// 发送验证码按钮事件
		btn_send_smscode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed so that input of only spaces counts as empty and gets the enter-number
				// prompt.
				String mobile = mobile_edit.getText().toString().trim();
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
		// 注册事件
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckRegisterData();
			}
		});
	}

	// 初始化数据
	@Override
	protected void InitData() {
		super.InitData();
	}

	// 发送短信验证码
	protected void SendSMSCode(String mobile) {
		// A new manager per request keeps the Mobile and RequestType of one call from mixing with
		// another.
		UserManager manager = new UserManager(context);
		manager.Mobile = mobile;
		manager.RequestType = UserManager.UserManagerRequestType.RegisterSendSMS;
		manager.getResponse(new ResponseHandle() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				L.i(tag, "-------------------------SendSMSCode onSuccess");
				// Both callbacks post the same code; the handler reads the outcome from the
				// ResponseInfo.
				Message msg = new Message();
				msg.what = SEND_SMS_CODE_COMPLETE;
				msg.obj = responseInfo;
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(ResponseInfo responseInfo) {
				L.i(tag, "-------------------------SendSMSCode onFailure");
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
				L.i(tag, "-------------------------SendSMSCode onFinish");
			}
		});

	}

	// 短信验证码验证
	protected void SMSCodeVerify(String mobile, String SMSCode) {
		UserManager manager = new UserManager(context);
		manager.Mobile = mobile;
		manager.SMSCode = SMSCode;
		manager.RequestType = UserManager.UserManagerRequestType.SMSCodeVerify;
		manager.getResponse(new ResponseHandle() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				L.i(tag, "-------------------------SMSCodeVerify onSuccess");
				Message msg = new Message();
				msg.what = SMS_CODE_VERIFY_COMPLETE;
				msg.obj = responseInfo;
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(ResponseInfo responseInfo) {
				L.i(tag, "-------------------------SMSCodeVerify onFailure");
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
				L.i(tag, "-------------------------SMSCodeVerify onFinish");
			}
		});
	}

	// 检查表单数据
	protected void CheckRegisterData() {
		String mobile = mobile_edit.getText().toString().trim();
		String password = password_edit.getText().toString().trim();
		String confirmPassword = confirm_password_edit.getText().toString()
				.trim();
		String smsCode = sms_code_edit.getText().toString().trim();
		String userType = GetUserType();
		// Checks run in a fixed order and stop at the first problem with one toast: empty number,
		// bad format, empty password, empty confirmation, mismatch, no user type, empty SMS code.
		// Only when all pass is the code sent for checking. For example, matching passwords with
		// no radio button checked show only the user-type prompt.
		if (!mobile.equals("")) {
			if (ValidateUtil.IsMobile(mobile)) {
				if (!password.equals("")) {
					if (!confirmPassword.equals("")) {
						if (password.equals(confirmPassword)) {
							if(!userType.equals(""))
							{
								if (!smsCode.equals("")) {
									SMSCodeVerify(mobile, smsCode);
								} else {
									T.show(context, "请输入短信验证码");
								}
							}
							else{
								T.show(context, "请选择用户类型");
							}
						} else {
							T.show(context, "两次输入的密码不一致");
						}
					} else {
						T.show(context, "请输入确认密码");
					}
				} else {
					T.show(context, "请输入密码");
				}
			} else {
				T.show(context, "请输入正确格式的手机号码");
			}
		} else {
			T.show(context, "请输入手机号码");
		}
	}
	
	/**
	 * Returns the code of the first checked button in the order cd, hz, dl, or an empty string
	 * when none is checked, which CheckRegisterData rejects.
	 */
	private String GetUserType(){
		String UserType="";
		if(usertype_cd_rb.isChecked()){
			UserType="CD";
		}else if(usertype_hz_rb.isChecked()){
			UserType="HZ";
		}else if(usertype_dl_rb.isChecked()){
			UserType="DL";
		}
		return UserType;
	}

	// 注册
	protected void Register() {
		// Fields are read again from the views once the code check succeeds, so the values sent
		// are what the form holds at that moment, not what CheckRegisterData saw.
		String Mobile = mobile_edit.getText().toString().trim();
		String Password = password_edit.getText().toString().trim();
		String ConfirmPassword = confirm_password_edit.getText().toString()
				.trim();
		String UserType = GetUserType();
		String SMSCode = sms_code_edit.getText().toString().trim();
		UserManager manager = new UserManager(context);
		manager.Mobile = Mobile;
		manager.Password = Password;
		manager.ConfirmPassword = ConfirmPassword;
		manager.UserType = UserType;
		manager.SMSCode = SMSCode;
		manager.RequestType = UserManager.UserManagerRequestType.Register;
		manager.getResponse(new ResponseHandle() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				L.i(tag, "-------------------------Register onSuccess");
				Message msg = new Message();
				msg.what = REGISTER_COMPLETE;
				msg.obj = responseInfo;
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(ResponseInfo responseInfo) {
				L.i(tag, "-------------------------Register onFailure");
				Message msg = new Message();
				msg.what = REGISTER_COMPLETE;
				msg.obj = responseInfo;
				handler.sendMessage(msg);
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
				L.i(tag, "-------------------------Register onFinish");
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (countDown != null) {
			// Cancelling stops further onTick and onFinish calls from touching the send button
			// after the activity is gone.
			countDown.cancel();
		}
		super.onDestroy();
	}

	public void goFinish() {
		finish();
	}

	/**
	 * 倒计时
	 */
	class CountDown extends CountDownTimer {

		/**
		 * 第一个参数是需要倒计时的时间 第二个参数是计时的时间间隔
		 * 
		 * @param millisInFuture
		 * @param countDownInterval
		 */
		public CountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * 计时结束
		 */
		@Override
		public void onFinish() {
			// Restores the button when the countdown ends so a new code can be requested.
			btn_send_smscode.setText("重新获取验证码");
			btn_send_smscode.setClickable(true);
		}

		/**
		 * 计时过程显示
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			// Disabled again on every tick while the timer runs. The label shows whole seconds by
			// integer division; for example, 45300 ms left gives 45.
			btn_send_smscode.setClickable(false);
			btn_send_smscode.setText(millisUntilFinished / 1000 + "秒后重新获取验证码");
		}
	}
}
