/*
 * An Android screen that loads the signed-in user's profile from the server, shows it in a form,
 * and saves the edited name, nickname, landline and sex back. onCreate binds the views, and
 * InitData then starts a UserInfo request whose result Render writes into those views. The save
 * button runs UpdateInfo, which validates the input, sends an UpdateInfo request and closes the
 * screen once it succeeds. Both requests show the inherited loading dialog in onStart and cancel
 * it in onFinish.
 */
package com.alrevan.activity.u;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alrevan.R;
import com.alrevan.activity.ShipBaseActivity;
import com.alrevan.app.App;
import com.cyrara.entity.UserOnlineEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.UserManager;
import com.cyrara.utils.L;
import com.cyrara.utils.T;
import com.cyrara.utils.ValidateUtil;

/**
 * 
 * @className：UserInfoActivity
 * @desc：个人资料
 * 
 */
public class UserInfoActivity extends ShipBaseActivity {

	private String tag = "UserInfoActivity";
	// 账号
	private TextView UserAccount_tv;
	// 昵称
	private EditText NickName_edit;
	// 姓名
	private EditText Name_edit;
	// 电话
	private TextView Mobile_tv;
	// 座机
	private EditText TelePhone_edit;
	// 用户类型
	private TextView UserType_tv;
	// 性别男
	private RadioButton sex_man_rb;
	// 性别女
	private RadioButton sex_women_rb;
	// 保存
	private Button save_userinfo_submit;

	private UserOnlineEntity userOnlineEntity;
	// 1--男,2--女
	private int Sex;

	/**
	 * Result code handed to setResult by gotoLogout, so the calling activity receives 99 after a
	 * logout.
	 */
	private int RESULT_LOGOUT_OK = 99;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned first, because the requests, the toasts and the UserManager constructors all
		// use context.
		context = this;
		title = "个人资料";
		setContentView(R.layout.activity_user_info);

		// InitView must run before InitData, because Render writes into the views that InitView
		// looks up. The listener below also needs save_userinfo_submit to be set already.
		InitView();
		InitData();

		save_userinfo_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				UpdateInfo();
			}
		});
	}

	/**
	 * 注册所需的控件
	 */
	@Override
	protected void InitView() {
		super.InitView();

		UserAccount_tv = (TextView) findViewById(R.id.UserAccount_tv);
		NickName_edit = (EditText) findViewById(R.id.NickName_edit);
		Name_edit = (EditText) findViewById(R.id.Name_edit);
		Mobile_tv = (TextView) findViewById(R.id.Mobile_tv);
		TelePhone_edit = (EditText) findViewById(R.id.TelePhone_edit);
		UserType_tv = (TextView) findViewById(R.id.UserType_tv);
		sex_man_rb = (RadioButton) findViewById(R.id.sex_man_rb);
		sex_women_rb = (RadioButton) findViewById(R.id.sex_women_rb);

		save_userinfo_submit = (Button) findViewById(R.id.save_userinfo_submit);
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void InitData() {
		super.InitData();
		InitUserInfo();
	}

	/**
	 * 获取用户信息
	 */
	private void InitUserInfo() {
		UserManager manager = new UserManager(context);
		manager.RequestType = UserManager.UserManagerRequestType.UserInfo;
		manager.getResponse(new ResponseHandle() {

			@Override
			public void onStart() {
				loading.show();
			}

			@Override
			public void onSuccess(final ResponseInfo responseInfo) {

				// A null responseInfo is dropped silently. An unsuccessful one only shows the
				// server message.
				if (responseInfo != null) {
					if (responseInfo.success) {
						// The UserInfo request is expected to carry a UserOnlineEntity in t, so
						// this cast depends on that request type.
						userOnlineEntity = (UserOnlineEntity) responseInfo.t;
						Render();
					} else {
						T.show(context, responseInfo.message);
					}
				}
			}

			@Override
			public void onFailure(final ResponseInfo response_Info) {
				L.i(tag, "-------------------------InitUserInfo onFailure");
				OnHttpRequestFailure(response_Info);
				T.show(context, response_Info.message);
			}

			@Override
			public void onFinish() {
				L.i(tag, "-------------------------InitUserInfo onFinish");
				loading.cancel();
			}
		});
	}

	/**
	 * 渲染用户信息
	 */
	private void Render() {
		if (userOnlineEntity != null) {
			UserAccount_tv.setText(userOnlineEntity.getUserAccount());
			NickName_edit.setText(userOnlineEntity.getNickName());
			Name_edit.setText(userOnlineEntity.getName());
			Mobile_tv.setText(userOnlineEntity.getMobile());
			TelePhone_edit.setText(userOnlineEntity.getTelePhone());

			// Maps the type codes DL, CD and HZ to their display labels. Any other code leaves
			// UserType_tv as the layout set it. A null user type would throw here.
			if (userOnlineEntity.getUserType().equals("DL")) {
				UserType_tv.setText("代理");
			}
			if (userOnlineEntity.getUserType().equals("CD")) {
				UserType_tv.setText("船东");
			}
			if (userOnlineEntity.getUserType().equals("HZ")) {
				UserType_tv.setText("货主");
			}

			// Sex 1 checks male and 2 checks female. Any other value leaves both radio buttons
			// unchecked.
			if (userOnlineEntity.getSex() == 1) {
				sex_man_rb.setChecked(true);
			} else if (userOnlineEntity.getSex() == 2) {
				sex_women_rb.setChecked(true);
			}

		}
	}

	/**
	 * 保存
	 */
	private void UpdateInfo() {
		// 获取输入信息
		final String Name = Name_edit.getText().toString().trim();
		// Each field is trimmed, so input made only of spaces counts as empty in the checks below.
		final String NickName = NickName_edit.getText().toString().trim();
		final String TelePhone = TelePhone_edit.getText().toString().trim();

		// 验证信息
		if (Name == null || Name.equals("")) {
			T.show(context, "请输入姓名");
		} else if (NickName == null || NickName.equals("")) {
			T.show(context, "请输入昵称");
		} else if (TelePhone == null || TelePhone.equals("")
				|| TelePhone.length() <= 0 || ValidateUtil.IsPhone(TelePhone)) {
			// Reached once name and nickname are non-empty. The landline is optional: an empty
			// value or one that ValidateUtil.IsPhone accepts is saved, and anything else falls to
			// the else branch.
			if (sex_man_rb.isChecked()) {
				Sex = 1;
			} else if (sex_women_rb.isChecked()) {
				Sex = 2;
			}
			// A new manager is built for each request, and its fields are filled before
			// getResponse sends them.
			UserManager manager = new UserManager(context);
			manager.RequestType = UserManager.UserManagerRequestType.UpdateInfo;

			manager.Name = Name;
			manager.NickName = NickName;
			manager.TelePhone = TelePhone;
			manager.Sex = Sex;

			manager.getResponse(new ResponseHandle() {
				@Override
				public void onStart() {
					loading.show();
				}

				@Override
				public void onSuccess(final ResponseInfo responseInfo) {
					T.show(context, "保存成功");
					// On success the screen closes, and the user returns to the previous one.
					finish();
				}

				@Override
				public void onFailure(final ResponseInfo responseInfo) {
					T.show(context, responseInfo.message);
				}

				@Override
				public void onFinish() {
					loading.cancel();
				}
			});
		} else {
			// A landline that fails validation is cleared, and the hint shows the expected format
			// instead.
			T.show(context, "座机格式不正确");
			TelePhone_edit.getText().clear();
			TelePhone_edit.setHint("xxxx-xxxxxxxx");
		}
	}

	/**
	 * 退出登录
	 */
	private void gotoLogout() {
		// Logs out first, then attaches RESULT_LOGOUT_OK only when a launching intent exists,
		// before closing.
		App.Logout();
		final Intent intent = getIntent();
		if (intent != null) {
			setResult(RESULT_LOGOUT_OK, intent);
		}

		finish();
	}
}
