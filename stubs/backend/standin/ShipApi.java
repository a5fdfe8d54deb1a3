/*
 * Part of the backend stand-in (see Backend): the ship and ship schedule calls over the stored ships
 * and schedules. The stand-in has no reviewer: a ship is approved (CertificationStatus 8) when it is
 * stored. A schedule row carries its ship's fields (Name among them) besides its own keys, since
 * the app reads Ship/Home both as schedules and as ships.
 */
package standin;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Handlers work on the shared Store's ships, schedules and shipTypes tables, and any failed check
 * ends in a Backend.Refusal with the given message. addSchedule copies every key of the ship row
 * into the new schedule before setting its own keys, and store.add then gives the schedule its own
 * ShipScheduleId. ShipAdd stores the ship before saving its images, so its ShipId can name the
 * three MIME Base64-decoded files it keeps through store.keepFile. Deletes go through store.owned,
 * so only a row the caller owns is removed, and they answer with the boolean result of
 * List.remove.
 */
public class ShipApi {
	private static final String[] SHIP_TEXTS = { "UserName", "AgentName", "Name", "ShipTypeName", "ShipMMSI",
			"PortOfRegistry", "MakeDate", "ShipLogo", "ShipCertificate", "ShipRegistryCertificate",
			"CreatedByUserName", "CreatedDateTime", "LastUpdatedByUserName", "LastUpdatedDateTime" };
	private static final String[] SHIP_NUMBERS = { "UserId", "AgentId", "ShipTypeId", "TonScopeId", "LoadTon",
			"LoadPiece", "ShipLong", "ShipWidth", "ShipDeep", "ShipCapacity", "LoadDraft", "EmptyDraft", "HatchNum",
			"Star", "State", "DisplayOrder", "CreatedByUserId", "LastUpdatedByUserId", "IsDelete",
			"CertificationStatus" };
	private static final String[] SCHEDULE_TEXTS = { "ShipName", "EmptyPortName", "FromPortName", "ToPortName",
			"PalletDescription", "ScheduledStartDateTime", "ScheduledEndDateTime", "StartDateTime", "EndDateTime",
			"Memo", "EmptyDateTime" };
	private static final String[] SCHEDULE_NUMBERS = { "EmptyPortId", "FromPortId", "ToPortId", "PalletId",
			"PreTonnage" };

	static void register(Backend backend) {
		Store store = backend.store;
		backend.on("/api/Ship/Home", r -> PalletApi.newestFirst(store.rows("schedules")));
		backend.on("/api/Ship/MyShipSchedule",
				r -> PalletApi.newestFirst(store.where("schedules", "UserId", r.caller().optInt("UserIdInt"))));
		backend.on("/api/Ship/ShipScheduleInfo", r -> found(store.find("schedules", "ShipScheduleId",
				r.intParam("ShipScheduleId")), "船期不存在"));
		backend.on("/api/Ship/ShipScheduleAdd", r -> {
			JSONObject ship = store.owned("ships", "ShipId", r.intParam("ShipId"), r.caller(), "请选择船舶");
			if (r.intParam("EmptyPortId") <= 0) {
				throw new Backend.Refusal("请选择空船港");
			}
			return addSchedule(store, ship, r.intParam("EmptyPortId"), r.param("EmptyPortName"),
					r.doubleParam("PreTonnage"), r.param("EmptyDateTime"), r.param("AgentName"));
		});
		backend.on("/api/Ship/ShipScheduleDelete", r -> store.rows("schedules").remove(
				store.owned("schedules", "ShipScheduleId", r.intParam("ShipScheduleId"), r.caller(), "船期不存在")));
		backend.on("/api/Ship/MyShip",
				r -> PalletApi.newestFirst(store.where("ships", "UserId", r.caller().optInt("UserIdInt"))));
		backend.on("/api/Ship/GetShipApprove", r -> {
			List<JSONObject> approved = new ArrayList<JSONObject>();
			for (JSONObject ship : store.where("ships", "UserId", r.caller().optInt("UserIdInt"))) {
				if (ship.optInt("CertificationStatus") == 8) {
					approved.add(ship);
				}
			}
			return PalletApi.newestFirst(approved);
		});
		backend.on("/api/Ship/ShipInfo",
				r -> found(store.find("ships", "ShipId", r.intParam("ShipId")), "船舶不存在"));
		backend.on("/api/Ship/ShipAdd", r -> {
			JSONObject user = r.caller();
			if (r.param("Name").isEmpty() || store.find("shipTypes", "ShipTypeId", r.intParam("ShipTypeId")) == null) {
				throw new Backend.Refusal("请填写船名并选择船型");
			}
			JSONObject ship = addShip(store, user, r.param("Name"), r.intParam("ShipTypeId"), r.doubleParam("LoadTon"));
			for (String key : new String[] { "ShipMMSI", "MakeDate" }) {
				Store.put(ship, key, r.param(key));
			}
			for (String key : new String[] { "ShipLong", "ShipWidth", "ShipDeep", "LoadDraft", "EmptyDraft" }) {
				Store.put(ship, key, r.doubleParam(key));
			}
			Store.put(ship, "HatchNum", r.intParam("HatchNum"));
			for (String key : new String[] { "ShipLogo", "ShipCertificate", "ShipRegistryCertificate" }) {
				byte[] png = Base64.getMimeDecoder().decode(r.param(key));
				Store.put(ship, key, store.keepFile("ship" + ship.optInt("ShipId") + key + ".png", png));
			}
			return ship;
		});
		backend.on("/api/Ship/ShipDelete", r -> store.rows("ships")
				.remove(store.owned("ships", "ShipId", r.intParam("ShipId"), r.caller(), "船舶不存在")));
		backend.on("/api/Ship/ShipType", r -> Store.array(store.rows("shipTypes")));
	}

	/** Stores an approved ship of this owner with every key the app reads for ships. */
	public static JSONObject addShip(Store store, JSONObject owner, String name, int shipTypeId, double loadTon) {
		JSONObject ship = Store.blank(SHIP_TEXTS, SHIP_NUMBERS);
		int userId = owner.optInt("UserIdInt");
		JSONObject type = store.find("shipTypes", "ShipTypeId", shipTypeId);
		Store.put(ship, "UserId", userId);
		Store.put(ship, "UserName", owner.optString("NickName"));
		Store.put(ship, "Name", name);
		Store.put(ship, "ShipTypeId", shipTypeId);
		Store.put(ship, "ShipTypeName", type != null ? type.optString("ShipTypeName") : "");
		Store.put(ship, "LoadTon", loadTon);
		Store.put(ship, "CertificationStatus", 8);
		Store.put(ship, "CreatedByUserId", userId);
		Store.put(ship, "CreatedByUserName", owner.optString("NickName"));
		Store.put(ship, "CreatedDateTime", Store.now());
		Store.put(ship, "LastUpdatedDateTime", Store.now());
		return store.add("ships", "ShipId", ship);
	}

	/** Stores a schedule of this ship (published by its owner), carrying the ship's fields too. */
	public static JSONObject addSchedule(Store store, JSONObject ship, int emptyPortId, String emptyPortName,
			double preTonnage, String emptyDateTime, String agentName) {
		JSONObject schedule = Store.blank(SCHEDULE_TEXTS, SCHEDULE_NUMBERS);
		for (Iterator<String> keys = ship.keys(); keys.hasNext();) {
			String key = keys.next();
			Store.put(schedule, key, ship.opt(key));
		}
		Store.put(schedule, "ShipName", ship.optString("Name"));
		Store.put(schedule, "EmptyPortId", emptyPortId);
		Store.put(schedule, "EmptyPortName", emptyPortName);
		Store.put(schedule, "PreTonnage", preTonnage);
		Store.put(schedule, "EmptyDateTime", emptyDateTime);
		Store.put(schedule, "AgentName", agentName);
		Store.put(schedule, "CreatedDateTime", Store.now());
		return store.add("schedules", "ShipScheduleId", schedule);
	}

	private static JSONObject found(JSONObject row, String missing) {
		if (row == null) {
			throw new Backend.Refusal(missing);
		}
		return row;
	}
}
