/*
 * Part of the backend stand-in (see Backend): the in-memory tables of JSON rows, the reference data
 * read from data.json, uploaded files and the system messages written to users.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Store {
	private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
	private final Map<String, Integer> lastIds = new HashMap<String, Integer>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final String address;

	Store(String address) {
		this.address = address;
		try (InputStream in = Store.class.getResourceAsStream("data.json")) {
			JSONObject data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			for (String table : new String[] { "addresses", "ports", "shipTypes" }) {
				JSONArray rows = data.getJSONArray(table);
				for (int i = 0; i < rows.length(); i++) {
					rows(table).add(rows.getJSONObject(i));
				}
			}
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("stand-in reference data", e);
		}
	}

	/** The rows of a table, in the order they were added. */
	public List<JSONObject> rows(String table) {
		List<JSONObject> rows = tables.get(table);
		if (rows == null) {
			rows = new ArrayList<JSONObject>();
			tables.put(table, rows);
		}
		return rows;
	}

	/** Adds a row under the table's next id, kept in idKey, and returns it. */
	public JSONObject add(String table, String idKey, JSONObject row) {
		int id = lastIds.getOrDefault(table, 0) + 1;
		lastIds.put(table, id);
		put(row, idKey, id);
		rows(table).add(row);
		return row;
	}

	/** The first row whose key holds this value (compared as text), or null. */
	public JSONObject find(String table, String key, Object value) {
		for (JSONObject row : rows(table)) {
			if (String.valueOf(value).equals(row.optString(key, null))) {
				return row;
			}
		}
		return null;
	}

	/** The rows whose key holds this value (compared as text). */
	public List<JSONObject> where(String table, String key, Object value) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject row : rows(table)) {
			if (String.valueOf(value).equals(row.optString(key, null))) {
				found.add(row);
			}
		}
		return found;
	}

	/** The caller's row of this table with this id, refused with the message otherwise. */
	public JSONObject owned(String table, String idKey, int id, JSONObject caller, String missing) {
		JSONObject row = find(table, idKey, id);
		if (row == null || row.optInt("UserId") != caller.optInt("UserIdInt")) {
			throw new Backend.Refusal(missing);
		}
		return row;
	}

	/** Keeps an uploaded image and returns the URL it is served at. */
	public String keepFile(String name, byte[] bytes) {
		String path = "/files/" + name;
		files.put(path, bytes);
		return address + path;
	}

	/** Writes a system message to a user, as the backend does when something happens to them. */
	public void message(int toUserId, String title, String content) {
		JSONObject message = new JSONObject();
		put(message, "ToUserId", toUserId);
		put(message, "Title", title);
		put(message, "Content", content);
		put(message, "ToUsersType", 0);
		put(message, "State", 0);
		put(message, "DisplayOrder", 0);
		put(message, "CreatedByUserId", 0);
		put(message, "CreatedByUserName", "系统");
		put(message, "CreatedDateTime", now());
		put(message, "LastUpdatedByUserId", 0);
		put(message, "LastUpdatedByUserName", "系统");
		put(message, "LastUpdatedDateTime", now());
		put(message, "IsDelete", 0);
		add("messages", "SystemMessageId", message);
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/** A new row holding these text keys empty and these number keys 0. */
	public static JSONObject blank(String[] texts, String[] numbers) {
		JSONObject row = new JSONObject();
		for (String key : texts) {
			put(row, key, "");
		}
		for (String key : numbers) {
			put(row, key, 0);
		}
		return row;
	}

	/** JSONObject.put without the checked exception. */
	public static JSONObject put(JSONObject row, String key, Object value) {
		try {
			return row.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static JSONArray array(List<JSONObject> rows) {
		return new JSONArray(rows);
	}
}
