/*
 * Part of the backend stand-in (see Backend): the chat calls (friends by group, recent chats) over the stored users and chat records.
 * A chatRecords row holds SendUserId, ReceiveUserId, ChatContent and CreatedDateTime under its ChatRecordId;
 * the chat server that writes them isn't rebuilt, so only tests add them.
 */
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

class ChatApi {

	private static final String[][] GROUPS = { { "HZ", "货主" }, { "CD", "船东" }, { "DL", "代理" } };

	static void register(Backend backend) {
		Store store = backend.store;
		backend.on("/api/Chat/FriendWithGroup", r -> friendWithGroup(store, r.caller()));
		backend.on("/api/Chat/RecentChat", r -> recentChat(store, r.caller()));
	}

	/** The other users grouped by user type: [{name, item:[{id, name, face}]}], empty groups left out. */
	static Object friendWithGroup(Store store, JSONObject caller) {
		JSONArray groups = new JSONArray();
		for (String[] type : GROUPS) {
			JSONArray items = new JSONArray();
			for (JSONObject user : store.where("users", "UserType", type[0])) {
				if (user.optInt("UserIdInt") != caller.optInt("UserIdInt")) {
					JSONObject item = new JSONObject();
					Store.put(item, "id", user.optInt("UserIdInt"));
					Store.put(item, "name", user.optString("NickName"));
					Store.put(item, "face", user.optString("Avatar"));
					items.put(item);
				}
			}
			if (items.length() > 0) {
				JSONObject group = new JSONObject();
				Store.put(group, "name", type[1]);
				Store.put(group, "item", items);
				groups.put(group);
			}
		}
		return groups;
	}

	/** The newest record with each friend of the caller, newest first. */
	static Object recentChat(Store store, JSONObject caller) {
		int me = caller.optInt("UserIdInt");
		List<JSONObject> records = store.rows("chatRecords");
		List<JSONObject> recent = new ArrayList<JSONObject>();
		Set<Integer> friends = new HashSet<Integer>();
		for (int i = records.size() - 1; i >= 0; i--) {
			JSONObject record = records.get(i);
			int friendId;
			if (record.optInt("SendUserId") == me) {
				friendId = record.optInt("ReceiveUserId");
			} else if (record.optInt("ReceiveUserId") == me) {
				friendId = record.optInt("SendUserId");
			} else {
				continue;
			}
			if (friends.add(friendId)) {
				JSONObject friend = store.find("users", "UserIdInt", friendId);
				JSONObject row = new JSONObject();
				Store.put(row, "ChatRecordId", record.optInt("ChatRecordId"));
				Store.put(row, "FriendId", friendId);
				Store.put(row, "NickName", friend != null ? friend.optString("NickName") : "");
				Store.put(row, "FriendAvatar", friend != null ? friend.optString("Avatar") : "");
				Store.put(row, "ChatContent", record.optString("ChatContent"));
				Store.put(row, "CreatedDateTime", record.optString("CreatedDateTime"));
				recent.add(row);
			}
		}
		return Store.array(recent);
	}
}
