/*
 * Part of the backend stand-in (see Backend): the account calls (SMS codes, register, log in,
 * passwords, access token) over the stored users.
 */
package standin;

import org.json.JSONObject;

public class AccountApi {

	static void register(Backend backend) {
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
