/*
 * Part of the backend stand-in (see Backend): the personal centre calls (profile, avatar, system
 * messages) over the stored users.
 */
package standin;

import org.json.JSONObject;

import java.util.Base64;

class UserApi {

	static void register(Backend backend) {
		Store store = backend.store;
		backend.on("/api/User/UserCenter", request -> profile(request.caller()));
		backend.on("/api/User/UserInfo", request -> profile(request.caller()));
		backend.on("/api/User/UserUpdate", request -> {
			JSONObject user = request.caller();
			Store.put(user, "Name", request.param("Name"));
			Store.put(user, "NickName", request.param("NickName"));
			Store.put(user, "TelePhone", request.param("TelePhone"));
			Store.put(user, "Sex", request.intParam("Sex"));
			return profile(user);
		});
		backend.on("/api/User/UserUpdateAvatar", request -> {
			JSONObject user = request.caller();
			byte[] image;
			try {
				image = Base64.getMimeDecoder().decode(request.param("Avatar"));
			} catch (IllegalArgumentException e) {
				throw new Backend.Refusal("头像格式不正确");
			}
			if (image.length == 0) {
				throw new Backend.Refusal("请选择头像");
			}
			String name = "avatar" + user.optInt("UserIdInt") + "_" + (store.files.size() + 1) + ".png";
			Store.put(user, "Avatar", store.keepFile(name, image));
			return profile(user);
		});
		backend.on("/api/User/MySystemMessage", request -> PalletApi.newestFirst(
				store.where("messages", "ToUserId", request.caller().optInt("UserIdInt"))));
	}

	/** The user's data as the profile parser reads it, with the avatar's URL (empty before an upload). */
	private static JSONObject profile(JSONObject user) {
		JSONObject profile = new JSONObject();
		for (String key : new String[] { "UserAccount", "UserId", "UserIdInt", "UserType", "NickName", "Name",
				"Mobile", "TelePhone", "Sex", "Avatar" }) {
			Store.put(profile, key, user.opt(key));
		}
		return profile;
	}
}
