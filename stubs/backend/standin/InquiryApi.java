/*
 * Part of the backend stand-in (see Backend): the inquiry calls (quotes, offers, negotiation and its
 * log) over the stored inquiries. An inquiry ties a pallet to a ship schedule and moves through the
 * states the app renders: 1 offered by the cargo side, 2 quoted by the ship side (S2P1), 3 countered
 * (P2S1, below the ship's quote), 4 final quote (S2P2), 5 agreed, -1 rejected by the cargo side, -2
 * rejected by the ship side. Each price goes to the log (table inquiryLogs, the ship's quote first)
 * and each step writes a system message to the other party.
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InquiryApi {
	private static final String[] TEXTS = { "InquiryType", "PalletUserName", "PalletName", "FreightUnit", "ShipName",
			"ShipUserName", "LoadTon", "CreatedByUserName", "CreatedDateTime", "LastUpdatedByUserName",
			"LastUpdatedDateTime", "UserName", "EmptyPortName", "FromPortName", "ToPortName", "ScheduledStartDateTime",
			"ScheduledEndDateTime", "EmptyDateTime", "ShipMMSI", "ShipLogo", "ShipTypeName", "UserAvatar",
			"CertificationStatusName", "MessageType", "type", "Message" };
	private static final String[] NUMBERS = { "OriginatorId", "PalletUserId", "PalletId", "Freight", "QuantityPiece",
			"QuantityTon", "ShipId", "ShipScheduleId", "ShipUserId", "State", "CreatedByUserId", "LastUpdatedByUserId",
			"IsDelete", "UserId", "EmptyPortId", "FromPortId", "ToPortId", "PreTonnage", "ShipTypeId", "IsNeedInvoice",
			"Price", "Inquiry" };

	static void register(Backend backend) {
		Store store = backend.store;
		backend.on("/api/Inquiry/ShipSchedule", r -> PalletApi.newestFirst(openSchedules(store,
				store.owned("ships", "ShipId", r.intParam("ShipId"), r.caller(), "请选择船舶"))));
		backend.on("/api/Inquiry/AddByShip", r -> {
			JSONObject caller = r.caller();
			JSONObject ship = store.owned("ships", "ShipId", r.intParam("ShipId"), caller, "请选择船舶");
			JSONObject pallet = PalletApi.pallet(store, r.intParam("palletId"));
			List<JSONObject> open = openSchedules(store, ship);
			if (open.isEmpty()) {
				throw new Backend.Refusal("该船舶没有可用船期，请先发布船期");
			}
			double price = pallet.optInt("IsNeedInvoice") == 0 ? r.doubleParam("Money")
					: Math.max(r.doubleParam("TaxMoney"), r.doubleParam("NoTaxMoney"));
			if (price <= 0) {
				throw new Backend.Refusal("请输入报价");
			}
			JSONObject inquiry = start(store, pallet, open.get(open.size() - 1), caller, r.doubleParam("LoadTon"), 2, price);
			for (String key : new String[] { "TaxMoney", "NoTaxMoney", "Money" }) {
				Store.put(inquiry, key, r.doubleParam(key));
			}
			log(store, inquiry, caller, "S2P", "S2P1", price);
			return inquiry;
		});
		backend.on("/api/Inquiry/AddByPallet", r -> {
			JSONObject caller = r.caller();
			JSONObject pallet = store.owned("pallets", "PalletId", r.intParam("palletId"), caller, "请选择货盘");
			JSONObject schedule = store.find("schedules", "ShipScheduleId", r.intParam("ShipScheduleId"));
			if (schedule == null) {
				throw new Backend.Refusal("船期不存在");
			}
			if (r.doubleParam("QuantityTon") <= 0) {
				throw new Backend.Refusal("数量不能为空");
			}
			return start(store, pallet, schedule, caller, r.doubleParam("QuantityTon"), 1, 0);
		});
		backend.on("/api/Inquiry/MyInquiryPallet", r -> PalletApi.newestFirst(PalletApi.withOwners(store,
				inquired(store, "pallets", "PalletId", r.caller()))));
		backend.on("/api/Inquiry/MyInquiryShip",
				r -> PalletApi.newestFirst(inquired(store, "schedules", "ShipScheduleId", r.caller())));
		backend.on("/api/Inquiry/MyInquiryPalletDetail", r -> PalletApi.newestFirst(
				side(store, "PalletId", r.intParam("PalletId"), "PalletUserId", r.caller())));
		backend.on("/api/Inquiry/MyInquiryShipDetail", r -> PalletApi.newestFirst(
				side(store, "ShipScheduleId", r.intParam("ShipScheduleId"), "ShipUserId", r.caller())));
		backend.on("/api/Inquiry/InquiryDetailLog", r -> Store.array(
				store.where("inquiryLogs", "InquiryID", party(store, r.intParam("InquiryID"), r.caller()).optInt("InquiryID"))));
		backend.on("/api/Inquiry/InquiryDetail", r -> {
			JSONObject caller = r.caller();
			JSONObject inquiry = party(store, r.intParam("InquiryID"), caller);
			String type = r.param("type");
			int from = "S2P1".equals(type) ? 1 : "P2S1".equals(type) ? 2 : "S2P2".equals(type) ? 3 : 0;
			String side = type.startsWith("S2P") ? "ShipUserId" : "PalletUserId";
			if (from == 0 || inquiry.optInt("State") != from || inquiry.optInt(side) != caller.optInt("UserIdInt")) {
				throw new Backend.Refusal("当前状态不能报价");
			}
			double price = r.doubleParam("Price");
			if (price <= 0) {
				throw new Backend.Refusal("请输入报价");
			}
			if (from == 2 && price >= store.find("inquiryLogs", "InquiryID", inquiry.optInt("InquiryID")).optDouble("Price")) {
				throw new Backend.Refusal("不能高于船东报价");
			}
			move(store, inquiry, caller, from + 1, price);
			log(store, inquiry, caller, r.param("MessageType"), type, price);
			return inquiry;
		});
		backend.on("/api/Inquiry/InquiryUpdate", r -> {
			JSONObject caller = r.caller();
			JSONObject inquiry = party(store, r.intParam("InquiryID"), caller);
			int state = inquiry.optInt("State");
			int to = r.intParam("Inquiry");
			boolean ship = inquiry.optInt("ShipUserId") == caller.optInt("UserIdInt");
			boolean allowed = ship ? state == 3 && (to == 5 || to == -2) : (state == 2 || state == 4) && (to == 5 || to == -1);
			if (!allowed) {
				throw new Backend.Refusal("当前状态不能进行此操作");
			}
			Store.put(inquiry, "Inquiry", to);
			move(store, inquiry, caller, to, inquiry.optDouble("Price"));
			return inquiry;
		});
	}

	/** The ship's schedules whose empty date is today or later, oldest first. */
	private static List<JSONObject> openSchedules(Store store, JSONObject ship) {
		List<JSONObject> open = new ArrayList<JSONObject>();
		for (JSONObject schedule : store.where("schedules", "ShipId", ship.optInt("ShipId"))) {
			if (schedule.optString("EmptyDateTime").compareTo(Store.now().substring(0, 10)) >= 0) {
				open.add(schedule);
			}
		}
		return open;
	}

	/** The caller's rows of this table (pallets or schedules) that an inquiry names. */
	private static List<JSONObject> inquired(Store store, String table, String idKey, JSONObject caller) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject row : store.where(table, "UserId", caller.optInt("UserIdInt"))) {
			if (!store.where("inquiries", idKey, row.optInt(idKey)).isEmpty()) {
				found.add(row);
			}
		}
		return found;
	}

	/** The inquiries of this pallet or schedule where the caller is the given side. */
	private static List<JSONObject> side(Store store, String idKey, int id, String userKey, JSONObject caller) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject inquiry : store.where("inquiries", idKey, id)) {
			if (inquiry.optInt(userKey) == caller.optInt("UserIdInt")) {
				found.add(inquiry);
			}
		}
		return found;
	}

	/** The inquiry with this id, refused unless the caller is one of its two sides. */
	private static JSONObject party(Store store, int inquiryId, JSONObject caller) {
		JSONObject inquiry = store.find("inquiries", "InquiryID", inquiryId);
		int me = caller.optInt("UserIdInt");
		if (inquiry == null || (inquiry.optInt("ShipUserId") != me && inquiry.optInt("PalletUserId") != me)) {
			throw new Backend.Refusal("询价不存在");
		}
		return inquiry;
	}

	/** Starts an inquiry of the caller between a pallet and a schedule of two different users, told to the other. */
	private static JSONObject start(Store store, JSONObject pallet, JSONObject schedule, JSONObject caller,
			double loadTon, int state, double price) {
		if (pallet.optInt("UserId") == schedule.optInt("UserId")) {
			throw new Backend.Refusal(state == 1 ? "这是您自己的船期" : "这是您自己的货盘");
		}
		for (JSONObject other : store.where("inquiries", "PalletId", pallet.optInt("PalletId"))) {
			if (other.optInt("ShipScheduleId") == schedule.optInt("ShipScheduleId") && other.optInt("State") > 0) {
				throw new Backend.Refusal("该货盘与船期正在询价中");
			}
		}
		JSONObject inquiry = addInquiry(store, PalletApi.withOwners(store, Collections.singletonList(pallet)).get(0),
				schedule, caller.optInt("UserIdInt"), loadTon, state, price);
		tell(store, inquiry, caller);
		return inquiry;
	}

	/** Moves the inquiry to a state at a price, as the caller did, and tells the other side. */
	private static void move(Store store, JSONObject inquiry, JSONObject caller, int state, double price) {
		Store.put(inquiry, "State", state);
		Store.put(inquiry, "Price", price);
		Store.put(inquiry, "Freight", price);
		Store.put(inquiry, "LastUpdatedByUserId", caller.optInt("UserIdInt"));
		Store.put(inquiry, "LastUpdatedByUserName", caller.optString("NickName"));
		Store.put(inquiry, "LastUpdatedDateTime", Store.now());
		tell(store, inquiry, caller);
	}

	/** Adds a price to the inquiry's log: a copy of the inquiry with the message's keys. */
	public static void log(Store store, JSONObject inquiry, JSONObject caller, String messageType, String type,
			double price) {
		JSONObject entry;
		try {
			entry = new JSONObject(inquiry.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		Store.put(entry, "MessageType", messageType);
		Store.put(entry, "type", type);
		Store.put(entry, "Price", price);
		Store.put(entry, "Message", "");
		Store.put(entry, "CreatedByUserId", caller.optInt("UserIdInt"));
		Store.put(entry, "CreatedDateTime", Store.now());
		store.add("inquiryLogs", "InquiryLogId", entry);
	}

	/** What the caller did, by the state it moved to (-2 to 5). */
	private static final String[] STEPS = { "拒绝了报价", "拒绝了报价", "", "发来询价", "报价", "还价", "给出最终报价", "同意了报价" };

	/** Writes the other side a system message about the caller's step. */
	private static void tell(Store store, JSONObject inquiry, JSONObject caller) {
		boolean ship = inquiry.optInt("ShipUserId") == caller.optInt("UserIdInt");
		double price = inquiry.optDouble("Price");
		store.message(inquiry.optInt(ship ? "PalletUserId" : "ShipUserId"), "询价消息",
				"货盘" + inquiry.optString("PalletName") + "与船舶" + inquiry.optString("ShipName") + "：对方"
						+ STEPS[inquiry.optInt("State") + 2] + (price > 0 ? "，价格" + price + "元" : ""));
	}

	/**
	 * Stores an inquiry between a pallet and a ship schedule, started by the originator (a user id of
	 * either side), in this state (1 waiting for the ship's quote, 2 quoted, 3 countered, 4 final
	 * quote, 5 agreed, -1/-2 rejected) at this price, with every key the app reads for inquiries.
	 */
	public static JSONObject addInquiry(Store store, JSONObject pallet, JSONObject schedule, int originatorId,
			double loadTon, int state, double price) {
		JSONObject inquiry = Store.blank(TEXTS, NUMBERS);
		for (String key : new String[] { "PalletId", "PalletName", "QuantityPiece", "QuantityTon", "FromPortId",
				"FromPortName", "ToPortId", "ToPortName", "IsNeedInvoice" }) {
			Store.put(inquiry, key, pallet.opt(key));
		}
		Store.put(inquiry, "PalletUserId", pallet.optInt("UserId"));
		Store.put(inquiry, "PalletUserName", pallet.optString("UserName"));
		for (String key : new String[] { "ShipId", "ShipName", "ShipScheduleId", "EmptyPortId", "EmptyPortName",
				"EmptyDateTime", "PreTonnage", "ShipTypeId", "ShipTypeName", "ShipMMSI", "ShipLogo" }) {
			Store.put(inquiry, key, schedule.opt(key));
		}
		Store.put(inquiry, "ShipUserId", schedule.optInt("UserId"));
		Store.put(inquiry, "ShipUserName", schedule.optString("UserName"));
		Store.put(inquiry, "OriginatorId", originatorId);
		Store.put(inquiry, "CreatedByUserId", originatorId);
		Store.put(inquiry, "LoadTon", String.valueOf(loadTon));
		Store.put(inquiry, "State", state);
		Store.put(inquiry, "Price", price);
		Store.put(inquiry, "Freight", price);
		Store.put(inquiry, "CreatedDateTime", Store.now());
		Store.put(inquiry, "LastUpdatedDateTime", Store.now());
		return store.add("inquiries", "InquiryID", inquiry);
	}
}
