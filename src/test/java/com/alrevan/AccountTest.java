/*
 * Drives the account screens under Robolectric against a backend whose stored rows the tests read
 * and seed directly. The flows covered are registration with an SMS code, rejection of bad forms,
 * login, password recovery, password change and saving the access token at start. Each test opens
 * real activities, types into their fields and clicks their buttons, then checks toasts, the next
 * started activity, saved preferences and backend rows. Answers arrive asynchronously, so toast
 * and started-activity checks poll through waitFor.
 */
package com.alrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alrevan.activity.ForgetPasswordActivity;
import com.alrevan.activity.ForgetPasswordUpActivity;
import com.alrevan.activity.LoginActivity;
import com.alrevan.activity.MainActivity;
import com.alrevan.activity.RegisterActivity;
import com.alrevan.activity.u.PasswordSetActivity;
import com.cyrara.sharedpreferences.AppSharedPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import standin.AccountApi;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends Host {

	/**
	 * setup runs the activity through create, start and resume before returning it.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The next screen the activity starts, waiting for the stand-in's answer. */
	private static Intent next(Activity activity) {
		Intent[] next = new Intent[1];
		// The one-element array lets the lambda hand the found intent out, and it is kept on the
		// first non-null read because getNextStartedActivity removes the intent it returns.
		assertTrue(waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
		return next[0];
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static boolean toasted(String text) {
		// Only the latest toast is compared, so a matching toast that has since been replaced does
		// not count.
		return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Whether a URL the stand-in was called at carried this text. */
	private static boolean sentInAUrl(String text) {
		// The URL log is read under the store's lock, the same lock the other helpers take before
		// reading backend data.
		synchronized (backend.store) {
			return backend.urls.toString().contains(text);
		}
	}

	private static String freshMobile() {
		synchronized (backend.store) {
			// Builds the number from the user count, so 7 stored users give 15900000008; the
			// result changes only when a user is added.
			return String.valueOf(15900000000L + backend.store.rows("users").size() + 1);
		}
	}

	/** Sends the code from a screen and reads it from the stand-in, which keeps it instead of sending it. */
	private static String smsCode(Activity activity, int button, String mobile, String purpose) {
		click(activity, button);
		// Waiting for the confirmation toast means the send request has been answered before its
		// code row is looked up.
		assertTrue(toasted("验证码已发送"));
		return AccountApi.codeRow(backend.store, mobile, purpose).optString("SMSCode");
	}

	private static RegisterActivity openRegister() {
		LoginActivity login = open(LoginActivity.class, new Intent());
		click(login, R.id.goto_register);
		// The register screen is opened with the exact Intent the login screen started.
		return open(RegisterActivity.class, next(login));
	}

	@Test
	public void registerWithSmsCode() {
		RegisterActivity register = openRegister();
		String mobile = freshMobile();
		type(register, R.id.mobile_edit, mobile);
		String code = smsCode(register, R.id.btn_send_smscode, mobile, "Register");
		type(register, R.id.password_edit, "abc123");
		type(register, R.id.confirm_password_edit, "abc123");
		((RadioButton) register.findViewById(R.id.usertype_dl_rb)).setChecked(true);
		type(register, R.id.sms_code_edit, code);
		click(register, R.id.btn_submit);
		assertTrue(toasted("注册成功"));
		assertTrue(register.isFinishing());
		JSONObject user = backend.store.find("users", "Mobile", mobile);
		// The DL radio button chosen above must be saved as UserType DL.
		assertEquals("DL", user.optString("UserType"));
		// The row is expected to hold the password exactly as typed.
		assertEquals("abc123", user.optString("Password"));
		// Registration must also leave exactly one message addressed to the new user's integer id.
		assertEquals(1, backend.store.where("messages", "ToUserId", user.optInt("UserIdInt")).size());
	}

	@Test
	public void registerRefusesBadForms() {
		RegisterActivity register = openRegister();
		String mobile = freshMobile();
		// Each case breaks one rule while the earlier rules pass, so the expected toast names the
		// first check the screen fails.
		String[][] cases = {
				// mobile, password, confirm, code, message; a user type is chosen before the last case
				{ "", "a1", "a1", "1", "请输入手机号码" },
				{ "12345", "a1", "a1", "1", "请输入正确格式的手机号码" },
				{ mobile, "a1", "b2", "1", "两次输入的密码不一致" },
				{ mobile, "a1", "a1", "1", "请选择用户类型" },
				{ mobile, "a1", "a1", "", "请输入短信验证码" } };
		for (int i = 0; i < cases.length; i++) {
			// No user type is chosen before the last case, so case 3 gets the user-type message
			// and case 4 gets past it to the missing code.
			if (i == 4) {
				((RadioButton) register.findViewById(R.id.usertype_hz_rb)).setChecked(true);
			}
			type(register, R.id.mobile_edit, cases[i][0]);
			type(register, R.id.password_edit, cases[i][1]);
			type(register, R.id.confirm_password_edit, cases[i][2]);
			type(register, R.id.sms_code_edit, cases[i][3]);
			click(register, R.id.btn_submit);
			// The toast is read once without waiting, so each of these messages must come from a
			// check made before any request.
			assertEquals(cases[i][4], ShadowToast.getTextOfLatestToast());
		}
		// The stand-in refuses a number already taken and a wrong code, and the screen shows why.
		type(register, R.id.mobile_edit, user("CD").optString("Mobile"));
		// A mobile that already belongs to a CD user must be refused at the send-code step.
		click(register, R.id.btn_send_smscode);
		assertTrue(toasted("该手机号已注册"));
		type(register, R.id.mobile_edit, mobile);
		String code = smsCode(register, R.id.btn_send_smscode, mobile, "Register");
		// The code typed is always different from the real one: 000000, or 111111 when the real
		// code is 000000.
		type(register, R.id.sms_code_edit, code.equals("000000") ? "111111" : "000000");
		click(register, R.id.btn_submit);
		assertTrue(toasted("验证码错误"));
		// The refused registration must leave no user row for this mobile.
		assertNull(backend.store.find("users", "Mobile", mobile));
	}

	@Test
	public void logInStoresTheUserAndPushAlias() {
		JSONObject user = user("CD");
		LoginActivity login = open(LoginActivity.class, new Intent());
		type(login, R.id.login_account, user.optString("Mobile"));
		type(login, R.id.login_password, "wrong1");
		click(login, R.id.btn_login);
		// A wrong password is tried first and must be refused before the right one is tried on the
		// same screen.
		assertTrue(toasted("账号或密码错误"));
		type(login, R.id.login_password, "123456");
		click(login, R.id.btn_login);
		assertTrue(toasted("登录成功"));
		assertTrue(login.isFinishing());
		// A successful login must fill the "user" preferences with the account fields the backend
		// holds.
		AppSharedPreferences userSP = new AppSharedPreferences(login, "user");
		assertTrue(userSP.getUserIsLogin());
		assertEquals(user.optString("UserAccount"), userSP.getUserAccount());
		assertEquals(user.optString("UserId"), userSP.getUserId());
		assertEquals(user.optInt("UserIdInt"), userSP.getUserIntId());
		assertEquals(user.optString("NickName"), userSP.getUserNickName());
		assertEquals("CD", userSP.getUserType());
		// The push alias must be the string UserId, not the integer id.
		assertEquals(user.optString("UserId"), JPushInterface.getAlias());
	}

	@Test
	public void logInWithA17NumberSendsThePasswordOutsideTheUrl() {
		String mobile;
		synchronized (backend.store) {
			// The 177 number is built like freshMobile, so 3 users give 17700000004, and the HZ
			// user is added under the same lock.
			mobile = String.valueOf(17700000000L + backend.store.rows("users").size() + 1);
			AccountApi.addUser(backend.store, mobile, "123456", "HZ");
		}
		LoginActivity login = open(LoginActivity.class, new Intent());
		int flags = ((TextView) login.findViewById(R.id.Login_forget_password)).getPaintFlags();
		// The forgot-password link must be drawn both underlined and anti-aliased.
		assertTrue((flags & Paint.UNDERLINE_TEXT_FLAG) != 0 && (flags & Paint.ANTI_ALIAS_FLAG) != 0);
		type(login, R.id.login_account, mobile);
		type(login, R.id.login_password, "123456");
		click(login, R.id.btn_login);
		assertTrue(toasted("登录成功"));
		// No URL sent to the backend may contain a Password= parameter.
		assertFalse(sentInAUrl("Password="));
	}

	@Test
	public void forgotPasswordSetsANewOne() {
		JSONObject user = user("HZ");
		LoginActivity login = open(LoginActivity.class, new Intent());
		click(login, R.id.Login_forget_password);
		ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, next(login));
		type(forget, R.id.forget_mobile_edit, user.optString("Mobile"));
		type(forget, R.id.forget_sms_code_edit,
				smsCode(forget, R.id.btn_send_forget_smscode, user.optString("Mobile"), "Forgot"));
		click(forget, R.id.btn_forget_submit);
		Intent up = next(forget);
		// The next screen must receive the verified mobile as the "mobile" extra.
		assertEquals(user.optString("Mobile"), up.getStringExtra("mobile"));
		ForgetPasswordUpActivity password = open(ForgetPasswordUpActivity.class, up);
		type(password, R.id.forget_password_edit, "new789");
		type(password, R.id.forget_confirm_edit, "new789");
		click(password, R.id.btn_forget_password_submit);
		assertTrue(toasted("密码修改成功"));
		// After the change, the password screen must start the login screen.
		assertEquals(LoginActivity.class.getName(), next(password).getComponent().getClassName());
		// This reads the same JSONObject that user returned, so it relies on that object being the
		// backend's stored row.
		assertEquals("new789", user.optString("Password"));
	}

	@Test
	public void changedPasswordServesTheAutomaticLogin() {
		JSONObject user = user("DL");
		// Signs in as this DL user before the main screen opens.
		signIn(user);
		Bundle personal = new Bundle();
		// The test passes bunValue 14 in the "result" bundle and then expects the hosted activity
		// "uCenterActivity" to exist.
		personal.putInt("bunValue", 14);
		MainActivity main = open(MainActivity.class, new Intent().putExtra("result", personal));
		Activity centre = main.getLocalActivityManager().getActivity("uCenterActivity");
		click(centre, R.id.RelativeLayout_modify_pwd);
		PasswordSetActivity set = open(PasswordSetActivity.class, next(main));
		type(set, R.id.old_password_edit, "wrong1");
		type(set, R.id.newpassword_edit, "pw1357");
		type(set, R.id.confirmpassword_edit, "pw1357");
		click(set, R.id.btn_submit);
		assertTrue(toasted("原密码错误"));
		// A wrong old password must leave the saved default password at 123456.
		assertEquals("123456", new AppSharedPreferences(set, "app").getAppDefaultPwd());
		type(set, R.id.old_password_edit, "123456");
		type(set, R.id.newpassword_edit, "pw2468");
		type(set, R.id.confirmpassword_edit, "pw2468");
		click(set, R.id.btn_submit);
		assertTrue(toasted("密码修改成功"));
		// The new password must reach the backend row.
		assertEquals("pw2468", user.optString("Password"));
		// The login screen logs in by itself with the saved account and password.
		open(LoginActivity.class, new Intent());
		// The automatic login succeeds only if the saved password is the new one, and it must also
		// keep the password out of every URL.
		assertTrue(toasted("登录成功"));
		assertFalse(sentInAUrl("Password="));
	}

	@Test
	public void accessTokenIsSavedAfterStart() {
		AppSharedPreferences appSP = new AppSharedPreferences(RuntimeEnvironment.getApplication(), "app");
		// Waits until the token requested at start-up has been saved, then checks that the backend
		// issued that exact token.
		assertTrue(waitFor(() -> !appSP.getAppAccessToken().equals("")));
		assertNotNull(backend.store.find("tokens", "access_token", appSP.getAppAccessToken()));
	}
}
