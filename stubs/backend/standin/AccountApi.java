/*
 * Part of the backend stand-in (see Backend): the account calls (SMS codes, register, log in,
 * passwords, access token) over the stored users.
 */
package standin;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.UUID;

public class AccountApi {
	/** The secret each app id signs with: MD5(AppSecret + timestamp + nonce), as the app's AppSignature does. */
	static final JSONObject APP_SECRETS = Store.put(new JSONObject(), "android", "YOUR_APP_SECRET");

	static void register(Backend backend) {
		Store store = backend.store;
		backend.on("/api/Account/SendSMSCode", r -> {
			refuseIf(store.find("users", "Mobile", r.param("Mobile")) != null, "该手机号已注册");
			return sendCode(store, r, "Register");
		});
		backend.on("/api/Account/SMSCodeVerify", r -> {
			code(store, r, "Register");
			r.say("验证码正确");
			return null;
		});
		backend.on("/api/Account/Register", r -> {
			refuseIf(store.find("users", "Mobile", r.param("Mobile")) != null, "该手机号已注册");
			JSONObject code = code(store, r, "Register");
			refuseIf(r.param("Password").isEmpty(), "请输入密码");
			refuseIf(!r.param("Password").equals(r.param("ConfirmPassword")), "两次输入的密码不一致");
			refuseIf(!r.param("UserType").matches("CD|HZ|DL"), "请选择用户类型");
			store.rows("smsCodes").remove(code);
			JSONObject user = addUser(store, r.param("Mobile"), r.param("Password"), r.param("UserType"));
			store.message(user.optInt("UserIdInt"), "欢迎注册", "欢迎您注册成为会员，账号：" + r.param("Mobile"));
			r.say("注册成功");
			return null;
		});
		backend.on("/api/Account/Login", r -> {
			JSONObject user = store.find("users", "UserAccount", r.param("UserAccount"));
			refuseIf(user == null || !user.optString("Password").equals(r.param("UserPassword")), "账号或密码错误");
			JSONObject online = new JSONObject();
			for (String key : new String[] { "UserAccount", "UserId", "UserType", "NickName", "UserIdInt" }) {
				Store.put(online, key, user.opt(key));
			}
			return online;
		});
		backend.on("/api/Account/ChangePassword", r -> {
			JSONObject user = r.caller();
			refuseIf(!user.optString("Password").equals(r.param("oldPassword")), "原密码错误");
			refuseIf(r.param("newPassword").isEmpty(), "请输入新密码");
			Store.put(user, "Password", r.param("newPassword"));
			r.say("密码修改成功");
			return null;
		});
		backend.on("/api/Account/ForgotSMSCode", r -> {
			refuseIf(store.find("users", "Mobile", r.param("Mobile")) == null, "该手机号未注册");
			return sendCode(store, r, "Forgot");
		});
		backend.on("/api/Account/ForgotSMSCodeVerify", r -> {
			Store.put(code(store, r, "Forgot"), "Verified", true);
			r.say("验证码正确");
			return null;
		});
		backend.on("/api/Account/ForgotPassword", r -> {
			JSONObject code = codeRow(store, r.param("Mobile"), "Forgot");
			refuseIf(code == null || !code.optBoolean("Verified"), "请先验证短信验证码");
			refuseIf(r.param("newPassword").isEmpty(), "请输入新密码");
			JSONObject user = store.find("users", "Mobile", r.param("Mobile"));
			refuseIf(user == null, "该手机号未注册");
			Store.put(user, "Password", r.param("newPassword"));
			store.rows("smsCodes").remove(code);
			r.say("密码修改成功");
			return null;
		});
		backend.on("/api/Token/Access_Token", r -> {
			String secret = APP_SECRETS.optString(r.param("appid"), null);
			refuseIf(secret == null || !md5(secret + r.param("timestamp") + r.param("nonce")).equals(r.param("signature")),
					"签名错误");
			JSONObject token = new JSONObject();
			Store.put(token, "access_token", UUID.randomUUID().toString().replace("-", ""));
			Store.put(token, "expires_in", 7200);
			Store.put(token, "appid", r.param("appid"));
			Store.put(token, "CreatedDateTime", Store.now());
			store.add("tokens", "TokenId", token);
			return Store.put(Store.put(new JSONObject(), "access_token", token.opt("access_token")), "expires_in", 7200);
		});
	}

	/** Makes a six-digit code for the mobile, keeps it in smsCodes and prints it instead of sending it. */
	static Object sendCode(Store store, Backend.Request r, String purpose) {
		refuseIf(!r.param("Mobile").matches("1\\d{10}"), "请输入正确格式的手机号码");
		store.rows("smsCodes").remove(codeRow(store, r.param("Mobile"), purpose));
		JSONObject code = new JSONObject();
		Store.put(code, "Mobile", r.param("Mobile"));
		Store.put(code, "Purpose", purpose);
		Store.put(code, "SMSCode", String.format("%06d", new Random().nextInt(1000000)));
		Store.put(code, "Verified", false);
		store.add("smsCodes", "SMSCodeId", code);
		System.out.println("[stand-in SMS] " + r.param("Mobile") + ": " + code.optString("SMSCode"));
		r.say("验证码已发送");
		return null;
	}

	/** The code kept for the mobile and purpose, or null. */
	public static JSONObject codeRow(Store store, String mobile, String purpose) {
		for (JSONObject code : store.where("smsCodes", "Mobile", mobile)) {
			if (code.optString("Purpose").equals(purpose)) {
				return code;
			}
		}
		return null;
	}

	/** The kept code the request's SMSCode matches; refused otherwise. */
	static JSONObject code(Store store, Backend.Request r, String purpose) {
		JSONObject code = codeRow(store, r.param("Mobile"), purpose);
		refuseIf(code == null || !code.optString("SMSCode").equals(r.param("SMSCode")), "验证码错误");
		return code;
	}

	static void refuseIf(boolean refused, String message) {
		if (refused) {
			throw new Backend.Refusal(message);
		}
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Stores a new user; its UserId is its UserIdInt as text, the id every manager sends back. */
	public static JSONObject addUser(Store store, String mobile, String password, String userType) {
		JSONObject user = new JSONObject();
		Store.put(user, "UserAccount", mobile);
		Store.put(user, "Mobile", mobile);
		Store.put(user, "Password", password);
		Store.put(user, "UserType", userType);
		Store.put(user, "NickName", mobile);
		Store.put(user, "Name", "");
		Store.put(user, "TelePhone", "");
		Store.put(user, "Sex", 0);
		Store.put(user, "Avatar", "");
		store.add("users", "UserIdInt", user);
		Store.put(user, "UserId", String.valueOf(user.optInt("UserIdInt")));
		return user;
	}
}
