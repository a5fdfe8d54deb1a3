/*
 * Part of the backend stand-in (see Backend): the inquiry calls (quotes, offers, negotiation and its
 * log) over the stored inquiries.
 */
package standin;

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
	}

	/**
	 * Stores an inquiry between a pallet and a ship schedule, started by the originator (a user id of
	 * either side), in this state (1 waiting for the ship's quote, 2 quoted, 3 countered, 4 final
	 * quote, 5 agreed, -1/-2 rejected) at this price, with every key the app reads for inquiries.
	 */
	public static JSONObject addInquiry(Store store, JSONObject pallet, JSONObject schedule, int originatorId,
			double loadTon, int state, double price) {
		JSONObject inquiry = new JSONObject();
		for (String key : TEXTS) {
			Store.put(inquiry, key, "");
		}
		for (String key : NUMBERS) {
			Store.put(inquiry, key, 0);
		}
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
