/*
 * Part of the backend stand-in (see Backend): the pallet (cargo offer) calls over the stored pallets,
 * and the reference addresses and ports the publish form picks from.
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Handlers read and change the shared Store's pallets table, and every pallet they return first
 * passes through withOwners, which writes the owner's current nickname and avatar into the stored
 * row itself. newestFirst reverses a copy of the list, so the newest pallets come first.
 * PalletDelete checks that the caller owns the pallet, then answers with that owner's remaining
 * pallets. AllPorts fills any missing text key of a stored port with empty text and any missing
 * number key with 0 before returning the ports.
 */
public class PalletApi {

	static void register(Backend backend) {
		Store store = backend.store;
		backend.on("/api/Pallet/Home", r -> newestFirst(withOwners(store, store.rows("pallets"))));
		backend.on("/api/Pallet/MyPallet", r -> newestFirst(
				withOwners(store, store.where("pallets", "UserId", r.caller().optInt("UserIdInt")))));
		backend.on("/api/Pallet/PalletInfo",
				r -> withOwners(store, Collections.singletonList(pallet(store, r.intParam("PalletId")))).get(0));
		backend.on("/api/Pallet/PalletAdd", r -> addPallet(store, r.caller(), r.param("PalletName"),
				r.doubleParam("QuantityTon"), r.doubleParam("QuantityPiece"), r.param("Unit"), r.intParam("FromPortId"),
				r.intParam("ToPortId"), r.param("StartDateMin"), r.intParam("IsNeedAgent"), r.intParam("IsNeedInvoice")));
		backend.on("/api/Pallet/PalletDelete", r -> {
			JSONObject pallet = pallet(store, r.intParam("PalletId"));
			if (pallet.optInt("UserId") != r.caller().optInt("UserIdInt")) {
				throw new Backend.Refusal("这不是您的货盘");
			}
			store.rows("pallets").remove(pallet);
			return newestFirst(withOwners(store, store.where("pallets", "UserId", pallet.optInt("UserId"))));
		});
		backend.on("/api/Pallet/AllAddress", r -> Store.array(store.rows("addresses")));
		backend.on("/api/Ship/AllPorts", r -> {
			for (JSONObject port : store.rows("ports")) {
				for (String key : new String[] { "Description", "CreatedByUserName", "CreatedDateTime",
						"LastUpdatedByUserName", "LastUpdatedDateTime" }) {
					if (!port.has(key)) {
						Store.put(port, key, "");
					}
				}
				for (String key : new String[] { "State", "DisplayOrder", "CreatedByUserId", "LastUpdatedByUserId",
						"IsDelete" }) {
					if (!port.has(key)) {
						Store.put(port, key, 0);
					}
				}
			}
			return Store.array(store.rows("ports"));
		});
	}

	/**
	 * Stores a pallet of this owner (a HZ or DL user) between two stored ports, with every key the
	 * app's PalletManager reads; the port names come from the ports table.
	 */
	public static JSONObject addPallet(Store store, JSONObject owner, String name, double tons, double pieces,
			String unit, int fromPortId, int toPortId, String startDate, int isNeedAgent, int isNeedInvoice) {
		if (!"HZ".equals(owner.optString("UserType")) && !"DL".equals(owner.optString("UserType"))) {
			throw new Backend.Refusal("您不是货主或代理，不能添加货盘");
		}
		if (name.isEmpty()) {
			throw new Backend.Refusal("请输入货品名称");
		}
		JSONObject from = store.find("ports", "PortId", fromPortId);
		JSONObject to = store.find("ports", "PortId", toPortId);
		if (from == null || to == null) {
			throw new Backend.Refusal("港口不能为空");
		}
		JSONObject pallet = new JSONObject();
		Store.put(pallet, "UserId", owner.optInt("UserIdInt"));
		Store.put(pallet, "PalletName", name);
		Store.put(pallet, "QuantityTon", tons);
		Store.put(pallet, "QuantityPiece", pieces);
		Store.put(pallet, "Unit", unit);
		Store.put(pallet, "FromPortId", fromPortId);
		Store.put(pallet, "FromPortName", from.optString("Name"));
		Store.put(pallet, "ToPortId", toPortId);
		Store.put(pallet, "ToPortName", to.optString("Name"));
		Store.put(pallet, "StartDateMin", startDate);
		Store.put(pallet, "EndDateMax", "");
		Store.put(pallet, "IsNeedAgent", isNeedAgent);
		Store.put(pallet, "IsNeedInvoice", isNeedInvoice);
		Store.put(pallet, "CreatedDateTime", Store.now());
		store.add("pallets", "PalletId", pallet);
		return withOwners(store, Collections.singletonList(pallet)).get(0);
	}

	static JSONObject pallet(Store store, int palletId) {
		JSONObject pallet = store.find("pallets", "PalletId", palletId);
		if (pallet == null) {
			throw new Backend.Refusal("该货盘不存在");
		}
		return pallet;
	}

	/** Writes each pallet's owner name and avatar as the owner has them now. */
	static List<JSONObject> withOwners(Store store, List<JSONObject> pallets) {
		for (JSONObject pallet : pallets) {
			JSONObject owner = store.find("users", "UserIdInt", pallet.optInt("UserId"));
			if (owner != null) {
				Store.put(pallet, "UserName", owner.optString("NickName"));
				Store.put(pallet, "UserAvatar", owner.optString("Avatar"));
			}
		}
		return pallets;
	}

	static Object newestFirst(List<JSONObject> rows) {
		List<JSONObject> list = new ArrayList<JSONObject>(rows);
		Collections.reverse(list);
		return Store.array(list);
	}
}
