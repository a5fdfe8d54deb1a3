/*
 * Part of the backend stand-in (see Backend): the contract calls (draft, file, confirm, list) over the stored contracts.
 * A contract binds an agreed inquiry's cargo side (party A) and ship side (party B). Drafting keeps one
 * draft per caller (table contractDrafts); filing stores it in contracts as pending (State 1) with the
 * filer's side confirmed, and the other side confirms it (State 2 once both have).
 */
package standin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Each handler reads the caller and parameters from the request and works on the shared Store,
 * ending in a Backend.Refusal with its message when a check fails. draft requires the caller to be
 * a side of an inquiry in State 5, fills both parties from the users table and replaces any
 * earlier draft of the same creator. file must follow draft, since it finds the draft by
 * CreatedByUserId, and it builds ContractNo only after store.add has set ContractId. Confirming
 * takes PartyA when the caller is that side and it is still 0, otherwise PartyB, and sets State to
 * 2 only when both side states add up to 2. The listing calls return rows in reverse of insertion
 * order through PalletApi.newestFirst.
 */
class ContractApi {
	private static final String[] TEXTS = { "ContractNo", "PartyA", "PartyAContactName", "PartyAContactPhone",
			"PartyB", "PartyBContactName", "PartyBContactPhone", "PaymenMethod", "Content", "Description",
			"CreatedByUserName", "CreatedDateTime", "LastUpdatedByUserName", "LastUpdatedDateTime" };
	private static final String[] NUMBERS = { "ContractId", "PartyAUserId", "PartyAAgentId", "PartyAState",
			"PartyBUserId", "PartyBAgentId", "PartyBState", "Amount", "State", "DisplayOrder", "CreatedByUserId",
			"LastUpdatedByUserId", "InquiryID", "IsDelete", "CommentA", "CommentB" };

	static void register(Backend backend) {
		Store store = backend.store;
		backend.on("/api/Contract/PalletAddContract", r -> draft(store, r.caller(), r.intParam("InquiryId")));
		backend.on("/api/Contract/AddNewContract", r -> file(store, r.caller()));
		backend.on("/api/Contract/AlreadyContract", r -> {
			int userId = r.caller().optInt("UserIdInt");
			List<JSONObject> pending = new ArrayList<JSONObject>();
			for (JSONObject contract : mine(store, userId)) {
				if (contract.optInt("State") == 1) {
					pending.add(contract);
				}
			}
			return PalletApi.newestFirst(pending);
		});
		backend.on("/api/Contract/AddMyContract", r -> {
			JSONObject caller = r.caller();
			JSONObject contract = contract(store, caller, r.intParam("ContractID"));
			int userId = caller.optInt("UserIdInt");
			String side = contract.optInt("PartyAUserId") == userId && contract.optInt("PartyAState") == 0 ? "PartyA"
					: contract.optInt("PartyBUserId") == userId && contract.optInt("PartyBState") == 0 ? "PartyB" : null;
			if (side == null) {
				throw new Backend.Refusal("您已确认该合同");
			}
			Store.put(contract, side + "State", 1);
			Store.put(contract, "State", contract.optInt("PartyAState") + contract.optInt("PartyBState") == 2 ? 2 : 1);
			touch(contract, caller);
			return contract;
		});
		backend.on("/api/Contract/MyContract",
				r -> PalletApi.newestFirst(mine(store, r.caller().optInt("UserIdInt"))));
		backend.on("/api/Contract/MyContractInfo", r -> contract(store, r.caller(), r.intParam("ContractId")));
	}

	/** Drafts the contract of an agreed inquiry of the caller's and keeps it as the caller's draft. */
	static JSONObject draft(Store store, JSONObject caller, int inquiryId) {
		int userId = caller.optInt("UserIdInt");
		JSONObject inquiry = store.find("inquiries", "InquiryID", inquiryId);
		if (inquiry == null || (inquiry.optInt("PalletUserId") != userId && inquiry.optInt("ShipUserId") != userId)) {
			throw new Backend.Refusal("询价不存在");
		}
		if (inquiry.optInt("State") != 5) {
			throw new Backend.Refusal("报价尚未同意，不能生成合同");
		}
		JSONObject contract = Store.blank(TEXTS, NUMBERS);
		party(store, contract, "PartyA", inquiry.optInt("PalletUserId"), inquiry.optString("PalletUserName"));
		party(store, contract, "PartyB", inquiry.optInt("ShipUserId"), inquiry.optString("ShipUserName"));
		Store.put(contract, inquiry.optInt("PalletUserId") == userId ? "PartyAState" : "PartyBState", 1);
		Store.put(contract, "InquiryID", inquiryId);
		Store.put(contract, "Amount", inquiry.optDouble("Price"));
		Store.put(contract, "Content", "<h3>水路货物运输合同</h3>"
				+ "<p>托运方（甲方）：" + contract.optString("PartyA") + "，电话：" + contract.optString("PartyAContactPhone") + "</p>"
				+ "<p>承运方（乙方）：" + contract.optString("PartyB") + "，电话：" + contract.optString("PartyBContactPhone") + "</p>"
				+ "<p>货物：" + inquiry.optString("PalletName") + "，" + inquiry.optString("LoadTon") + "吨</p>"
				+ "<p>航线：" + inquiry.optString("FromPortName") + "至" + inquiry.optString("ToPortName") + "</p>"
				+ "<p>船舶：" + inquiry.optString("ShipName") + "</p>"
				+ "<p>运费：" + inquiry.optDouble("Price") + "元</p>");
		Store.put(contract, "CreatedByUserId", userId);
		Store.put(contract, "CreatedByUserName", caller.optString("NickName"));
		store.rows("contractDrafts").remove(store.find("contractDrafts", "CreatedByUserId", userId));
		store.rows("contractDrafts").add(contract);
		return contract;
	}

	/** Files the caller's draft as a pending contract and tells the other side, who has to confirm it. */
	static JSONObject file(Store store, JSONObject caller) {
		JSONObject contract = store.find("contractDrafts", "CreatedByUserId", caller.optInt("UserIdInt"));
		if (contract == null) {
			throw new Backend.Refusal("请先生成合同");
		}
		if (store.find("contracts", "InquiryID", contract.optInt("InquiryID")) != null) {
			throw new Backend.Refusal("该询价已生成合同");
		}
		store.rows("contractDrafts").remove(contract);
		Store.put(contract, "State", 1);
		Store.put(contract, "CreatedDateTime", Store.now());
		touch(contract, caller);
		store.add("contracts", "ContractId", contract);
		Store.put(contract, "ContractNo",
				"HT" + Store.now().substring(0, 10).replace("-", "") + String.format("%04d", contract.optInt("ContractId")));
		String other = contract.optInt("PartyAState") == 0 ? "PartyA" : "PartyB";
		store.message(contract.optInt(other + "UserId"), "合同待确认",
				"您有一份合同待确认，合同编号：" + contract.optString("ContractNo"));
		return contract;
	}

	private static void party(Store store, JSONObject contract, String side, int userId, String name) {
		JSONObject user = store.find("users", "UserIdInt", userId);
		Store.put(contract, side + "UserId", userId);
		Store.put(contract, side, name);
		if (user != null) {
			Store.put(contract, side + "ContactName",
					user.optString("Name").isEmpty() ? user.optString("NickName") : user.optString("Name"));
			Store.put(contract, side + "ContactPhone", user.optString("Mobile"));
		}
	}

	private static void touch(JSONObject contract, JSONObject caller) {
		Store.put(contract, "LastUpdatedByUserId", caller.optInt("UserIdInt"));
		Store.put(contract, "LastUpdatedByUserName", caller.optString("NickName"));
		Store.put(contract, "LastUpdatedDateTime", Store.now());
	}

	/** The filed contracts the user is a party of. */
	private static List<JSONObject> mine(Store store, int userId) {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject contract : store.rows("contracts")) {
			if (contract.optInt("PartyAUserId") == userId || contract.optInt("PartyBUserId") == userId) {
				mine.add(contract);
			}
		}
		return mine;
	}

	/** The filed contract of this id, if the caller is a party of it. */
	private static JSONObject contract(Store store, JSONObject caller, int contractId) {
		JSONObject contract = store.find("contracts", "ContractId", contractId);
		if (contract == null || !mine(store, caller.optInt("UserIdInt")).contains(contract)) {
			throw new Backend.Refusal("合同不存在");
		}
		return contract;
	}
}
