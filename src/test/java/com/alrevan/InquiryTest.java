/*
 * Robolectric tests of the inquiry flow among users of types HZ, CD and DL: quoting from the
 * pallet menu, offering from the schedule menu, the inquiry lists of each user type, and a
 * negotiation with its log, rejections and agreement. Most tests seed users, pallets, ships,
 * schedules and inquiries straight into the backend store, sign in one side, open a screen, and
 * then check what the app stored and the messages it sent. Rows are found by the visible texts
 * they show, gathered recursively by collect, and a screen is followed by taking its started
 * intent with Host.started and building that activity from it.
 */
package com.alrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alrevan.activity.MainActivity;
import com.alrevan.activity.ship.MyInquiryPalletDetailActivity;
import com.alrevan.activity.ship.MyInquiryPalletDlActivity;
import com.alrevan.activity.ship.MyInquiryPalletHzActivity;
import com.alrevan.activity.ship.PalletActivity;
import com.alrevan.activity.ship.PalletReleaseActivity;
import com.alrevan.activity.ship.ReleaseShipScheduleActivity;
import com.alrevan.activity.u.InquiryShipActivity;
import com.alrevan.activity.u.InquiryShipDetailActivity;
import com.alrevan.activity.u.PalletAddContractActivity;
import com.cyrara.dialog.AlertDialogEntity;
import com.cyrara.entity.InquiryEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.InquiryApi;
import standin.PalletApi;
import standin.ShipApi;

@RunWith(RobolectricTestRunner.class)
public class InquiryTest extends Host {
	/**
	 * Today's date as yyyy-MM-dd, used wherever a pallet or schedule has to be current.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());

	@Test
	public void shipOwnerQuotesAShipOnAPalletFromThePalletMenu() {
		JSONObject cargo = user("HZ");
		String name = "报价货" + cargo.optString("UserId");
		int palletId = PalletApi.addPallet(backend.store, cargo, name, 200, 0, "", 1, 3, TODAY, 0, 1).optInt("PalletId");
		JSONObject owner = user("CD");
		JSONObject ship = ShipApi.addShip(backend.store, owner, "报价号", 1, 3000);
		// Two schedules on the same ship, one dated in the past and one dated today; the stored
		// inquiry must use today's schedule.
		ShipApi.addSchedule(backend.store, ship, 1, "上海港", 500, "2000-01-01", "");
		int open = ShipApi.addSchedule(backend.store, ship, 3, "宁波港", 500, TODAY, "").optInt("ShipScheduleId");
		signIn(owner);
		PalletActivity pallets = Robolectric.buildActivity(PalletActivity.class).setup().get();
		// Tapping the pallet row opens the app's list dialog, and choosing the entry starts the
		// quote screen.
		tap(pallets.findViewById(R.id.pallet_list_lv), R.id.pallet_list_item_LinearLayout, name);
		choose("发布船期");
		Activity quote = open(ReleaseShipScheduleActivity.class);
		Spinner ships = quote.findViewById(R.id.release_shipschedule_myship_spinner);
		// Waits until both the pallet's details and the ship spinner have loaded.
		assertTrue(waitFor(() -> name.equals(text(quote, R.id.release_shipschedule_PalletName_tv))
				&& "报价号".equals(ships.getSelectedItem())));
		assertEquals("200.0", text(quote, R.id.release_shipschedule_QuantityTon_tv));
		assertTrue(((CheckBox) quote.findViewById(R.id.release_shipschedule_YesIsNeedInvoice_cb)).isChecked());
		assertEquals(View.GONE, quote.findViewById(R.id.release_shipschedule_inquiryMoney_lt).getVisibility());
		assertEquals(View.VISIBLE, quote.findViewById(R.id.release_shipschedule_myinquiry_lt).getVisibility());
		assertEquals(View.VISIBLE, quote.findViewById(R.id.release_shipschedule_notax_lt).getVisibility());

		View save = quote.findViewById(R.id.save_btn);
		// Validation order: an empty preload tonnage is refused first, then a value that is not a
		// plain number, such as 12. with a trailing dot.
		save.performClick();
		assertEquals("预载吨数不能为空", ShadowToast.getTextOfLatestToast());
		type(quote, R.id.release_shipschedule_PreTonnage_edit, "12.");
		save.performClick();
		assertEquals("预载吨数只能输数字", ShadowToast.getTextOfLatestToast());
		type(quote, R.id.release_shipschedule_PreTonnage_edit, "120");
		type(quote, R.id.release_shipschedule_myinquiry_edit, "1500");
		// With an invoice, the untaxed price field is disabled; ticking no invoice clears the
		// invoiced price, and the untaxed price is typed instead.
		assertFalse(quote.findViewById(R.id.release_shipschedule_notax_edit).isEnabled());
		quote.findViewById(R.id.release_shipschedule_NoNeedInvoice_cb).performClick();
		assertEquals("", text(quote, R.id.release_shipschedule_myinquiry_edit));
		type(quote, R.id.release_shipschedule_notax_edit, "1400");
		save.performClick();
		assertTrue(waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(quote.isFinishing());
		// The stored inquiry is in state 2, with the untaxed 1400 as its Price and the tonnage
		// kept as the double text 120.0, and the cargo owner gets a message ending in the ship
		// name and that price.
		JSONObject stored = backend.store.find("inquiries", "PalletId", palletId);
		assertEquals(open, stored.optInt("ShipScheduleId"));
		assertEquals(2, stored.optInt("State"));
		assertEquals(1400, stored.optDouble("Price"), 0);
		assertEquals("120.0", stored.optString("LoadTon"));
		assertTrue(told(cargo, "报价号：对方报价，价格1400.0元"));
	}

	@Test
	public void agentOffersAPalletOnAScheduleFromTheScheduleMenu() {
		JSONObject owner = user("CD");
		String agent = "货盘代理" + owner.optString("UserId");
		// The schedule's last argument is a text unique to this test, which its row shows and by
		// which the row is found.
		int scheduleId = ShipApi.addSchedule(backend.store, ShipApi.addShip(backend.store, owner, "货盘号", 1, 3000), 1,
				"上海港", 600, TODAY, agent).optInt("ShipScheduleId");
		JSONObject cargo = user("DL");
		int first = PalletApi.addPallet(backend.store, cargo, "甲货", 30, 0, "", 1, 3, TODAY, 0, 0).optInt("PalletId");
		PalletApi.addPallet(backend.store, cargo, "乙货", 30, 0, "", 1, 3, TODAY, 0, 0);
		signIn(cargo);
		tap(mainFor(12, "ShipScheduleActivity").findViewById(R.id.shipschedule_list_lv), R.id.shipschedule_list_item_LinearLayout, agent);
		choose("发布货盘");
		Activity offer = open(PalletReleaseActivity.class);
		Spinner pallets = offer.findViewById(R.id.release_pallet_name_spinner);
		// Waits until the ship's details show and the spinner holds both of the signed-in user's
		// pallets.
		assertTrue(waitFor(() -> "货盘号".equals(text(offer, R.id.ship_name_tv)) && pallets.getCount() == 2));
		assertEquals("600.0", text(offer, R.id.ship_ton_tv));
		assertEquals("上海港", text(offer, R.id.ship_emptyport_tv));
		// The spinner starts on the pallet added second; selecting position 1 picks the first one,
		// and the screen's PalletId field follows the selection.
		assertEquals("乙货", pallets.getSelectedItem());
		pallets.setSelection(1);
		assertTrue(waitFor(() -> first == (int) ReflectionHelpers.getField(offer, "PalletId")));

		View release = offer.findViewById(R.id.btn_release_pallet);
		release.performClick();
		// An empty quantity is refused at once, before any request is made.
		assertEquals("数量不能为空", ShadowToast.getTextOfLatestToast());
		type(offer, R.id.quantity_edit, "30");
		release.performClick();
		assertTrue(waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(offer.isFinishing());
		// The offer is stored against the schedule in state 1 with the chosen pallet, and the ship
		// owner gets a message naming both the pallet and the ship.
		JSONObject stored = backend.store.find("inquiries", "ShipScheduleId", scheduleId);
		assertEquals(first, stored.optInt("PalletId"));
		assertEquals(1, stored.optInt("State"));
		assertEquals("30.0", stored.optString("LoadTon"));
		assertTrue(told(owner, "货盘甲货与船舶货盘号：对方发来询价"));
	}

	@Test
	public void chatTabListsInquiriesByUserType() {
		// Setup: the HZ user's pallet with inquiries and a pallet without any; a DL pallet asking
		// about the CD schedule; and a DL schedule asked about by the HZ pallet.
		JSONObject hz = user("HZ");
		String id = hz.optString("UserId");
		JSONObject asked = PalletApi.addPallet(backend.store, hz, "有询价" + id, 5, 0, "", 1, 3, TODAY, 0, 0);
		PalletApi.addPallet(backend.store, hz, "无询价" + id, 5, 0, "", 1, 3, TODAY, 0, 0);
		JSONObject cd = user("CD");
		JSONObject cdShip = ShipApi.addShip(backend.store, cd, "列表号", 1, 3000);
		JSONObject schedule = ShipApi.addSchedule(backend.store, cdShip, 1, "上海港", 400, TODAY, "船东代理" + id);
		InquiryApi.addInquiry(backend.store, asked, schedule, hz.optInt("UserIdInt"), 5, 1, 0);
		JSONObject dl = user("DL");
		JSONObject dlPallet = PalletApi.addPallet(backend.store, dl, "代理货" + id, 5, 0, "", 1, 3, TODAY, 0, 0);
		InquiryApi.addInquiry(backend.store, dlPallet, schedule, dl.optInt("UserIdInt"), 5, 1, 0);
		JSONObject dlSchedule = ShipApi.addSchedule(backend.store, ShipApi.addShip(backend.store, dl, "代理船", 1, 900), 1,
				"上海港", 300, TODAY, "代理船期" + id);
		InquiryApi.addInquiry(backend.store, asked, dlSchedule, hz.optInt("UserIdInt"), 5, 1, 0);

		signIn(hz);
		ListView list = mainFor(13, "MyInquiryPalletHzActivity").findViewById(R.id.my_inquiry_pallet_list_lv);
		row(list, "有询价" + id);
		// The HZ list is grouped by pallet: the two inquiries on one pallet still make a single
		// row, and the pallet without inquiries does not appear.
		assertEquals(1, list.getCount());
		tap(list, R.id.my_inquiry_pallet_list_item_LinearLayout, "有询价" + id);
		assertEquals(asked.optInt("PalletId"), started(MyInquiryPalletDetailActivity.class).getIntExtra("PalletId", 0));

		signIn(dl);
		Activity dlScreen = mainFor(13, "MyInquiryPalletDlActivity");
		ListView dlList = dlScreen.findViewById(R.id.my_inquiry_pallet_list_lv);
		row(dlList, "代理货" + id);
		// btn_ship switches the DL screen's list to the user's schedules that have inquiries,
		// which is why the same list is then tapped by the schedule item's id.
		dlScreen.findViewById(R.id.btn_ship).performClick();
		tap(dlList, R.id.inquiry_ship_list_item_LinearLayout, "代理船期" + id);
		assertEquals(dlSchedule.optInt("ShipScheduleId"),
				started(InquiryShipDetailActivity.class).getIntExtra("ShipScheduleId", 0));

		signIn(cd);
		ListView cdList = mainFor(13, "InquiryShipActivity").findViewById(R.id.inquiry_ship_list_lv);
		// The CD list shows the schedule row, with its 400-ton capacity shown as 400.0 tons.
		row(cdList, "船东代理" + id, "400.0吨");
		// A schedule and an inquiry added after the list has loaded appear only after a pull-down
		// refresh.
		JSONObject later = ShipApi.addSchedule(backend.store, cdShip, 1, "上海港", 450, TODAY, "下拉代理" + id);
		InquiryApi.addInquiry(backend.store, dlPallet, later, dl.optInt("UserIdInt"), 5, 1, 0);
		pull(cdList);
		tap(cdList, R.id.inquiry_ship_list_item_LinearLayout, "下拉代理" + id);
		assertEquals(later.optInt("ShipScheduleId"), started(InquiryShipDetailActivity.class).getIntExtra("ShipScheduleId", 0));

		// A closed list no longer takes the refresh broadcast.
		ActivityController<InquiryShipActivity> closed = Robolectric.buildActivity(InquiryShipActivity.class).setup();
		// The list hosted in MainActivity is never destroyed and may still listen for the action,
		// so the check looks for this instance's receiver, read by field name before it is
		// destroyed.
		Object receiver = ReflectionHelpers.getField(closed.get(), "mRefreshBroadcastReceiver");
		closed.pause().stop().destroy();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("action.refresh"))
				.contains(receiver));
	}

	@Test
	public void closedInquiryListsNoLongerHearRefreshes() {
		signIn(user("DL"));
		Robolectric.buildActivity(MyInquiryPalletHzActivity.class).setup().destroy();
		Robolectric.buildActivity(MyInquiryPalletDlActivity.class).setup().destroy();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Robolectric gives each test a new application, so only these two activities could have
		// registered for these actions.
		assertTrue(app.getReceiversForIntent(new Intent("action.hzRefresh")).isEmpty());
		assertTrue(app.getReceiversForIntent(new Intent("action.dlRefresh")).isEmpty());
	}

	@Test
	public void negotiationGoesFromOfferThroughQuoteCounterAndFinalQuoteToAgreement() {
		JSONObject cargo = user("HZ");
		JSONObject owner = user("CD");
		String name = "议价货" + cargo.optString("UserId");
		JSONObject pallet = PalletApi.addPallet(backend.store, cargo, name, 300, 0, "", 1, 3, TODAY, 0, 0);
		JSONObject schedule = ShipApi.addSchedule(backend.store, ShipApi.addShip(backend.store, owner, "议价号", 1, 3000),
				1, "上海港", 800, TODAY, "");
		// The inquiry under test starts in state 1, an offer with no price.
		JSONObject inquiry = InquiryApi.addInquiry(backend.store, pallet, schedule, cargo.optInt("UserIdInt"), 300, 1, 0);
		// A newer inquiry in another state comes first on the ship's screen: a quote follows the tapped row.
		JSONObject other = PalletApi.addPallet(backend.store, cargo, "另一货", 9, 0, "", 1, 3, TODAY, 0, 0);
		InquiryApi.addInquiry(backend.store, other, schedule, cargo.optInt("UserIdInt"), 9, 3, 900);

		signIn(owner);
		int scheduleId = schedule.optInt("ShipScheduleId");
		Activity ship = detail(InquiryShipDetailActivity.class, "ShipScheduleId", scheduleId);
		shipRow(ship, name, "货主已发货盘，请报价").findViewById(R.id.btn_inquiry_talk).performClick();
		// The ship side prices the offer at 1200; reopening the screen from the started intent
		// shows the waiting text.
		price("1200", "报价发送成功");
		shipRow(open(InquiryShipDetailActivity.class), name, "报价已发送,等待货主确认");

		signIn(cargo);
		Activity mine = detail(MyInquiryPalletDetailActivity.class, "PalletId", pallet.optInt("PalletId"));
		View row = palletRow(mine, "船东已报价,请确认");
		// btn_check opens the message-log dialog, whose last line is the ship's 1200 quote.
		row.findViewById(R.id.btn_check).performClick();
		assertTrue(waitFor(() -> log().endsWith(",船东向货主报价1200.0元|")));
		row.findViewById(R.id.btn_negotiation).performClick();
		ListView rows = mine.findViewById(R.id.my_inquiry_pallet_detail_list_lv);
		// Countering fetches the log; waiting until its first entry is S2P makes sure the ship's
		// latest quote is known before a price is typed.
		assertTrue(waitFor(() -> "S2P".equals(
				((List<InquiryEntity>) ReflectionHelpers.getField(rows.getAdapter(), "logList")).get(0).getMessageType())));
		// A counter equal to the quote, 1200, is refused as well as higher ones; the refusal toast
		// shows at once, so it is checked without a wait.
		price("1200", null);
		assertEquals("不能高于船东报价", ShadowToast.getTextOfLatestToast());
		price("1100", "报价成功");
		palletRow(open(MyInquiryPalletDetailActivity.class), "报价已发至船东,等待确认");

		signIn(owner);
		ship = detail(InquiryShipDetailActivity.class, "ShipScheduleId", scheduleId);
		// After the counter, the ship side's prompt marks the next price as the final quote.
		shipRow(ship, name, "货主再次议价，", "最终报价，请谨慎报价").findViewById(R.id.btn_inquiry_talk).performClick();
		price("1150", "报价发送成功");
		ship = open(InquiryShipDetailActivity.class);
		shipRow(ship, name, "最终报价已发送,等待货主确认").findViewById(R.id.btn_inquiry_info).performClick();
		// The log holds three numbered lines in order: the ship's 1200, the counter of 1100 and
		// the final 1150.
		assertTrue(waitFor(() -> log().matches("\\|1\\..*,船东向货主报价1200.0元\\|2\\..*,货主向船东报价1100.0元"
				+ "\\|3\\..*,船东向货主报价1150.0元\\|")));
		// The ship screen keeps two rows: the inquiry under test and the newer one.
		assertEquals(2, ((ListView) ship.findViewById(R.id.inquiry_ship_info_list_lv)).getAdapter().getCount());

		signIn(cargo);
		mine = detail(MyInquiryPalletDetailActivity.class, "PalletId", pallet.optInt("PalletId"));
		row = palletRow(mine, "再次确认报价");
		// Once the final quote is in, the cargo side can no longer counter.
		assertEquals(View.GONE, row.findViewById(R.id.btn_negotiation).getVisibility());
		row.findViewById(R.id.btn_agree).performClick();
		row = palletRow(open(MyInquiryPalletDetailActivity.class), "报价已同意请到网页端进行合同确认");
		// Agreeing sets state 5 and the final price of 1150 on the inquiry and tells the ship
		// owner.
		assertEquals(5, inquiry.optInt("State"));
		assertEquals(1150, inquiry.optDouble("Price"), 0);
		assertTrue(told(owner, "议价号：对方同意了报价，价格1150.0元"));
		row.findViewById(R.id.btn_PalletAddContract).performClick();
		// The contract button hands the inquiry's id to the contract screen.
		assertEquals(inquiry.optInt("InquiryID"), started(PalletAddContractActivity.class).getIntExtra("InquiryId", 0));
	}

	@Test
	public void viewingALogAndCounteringKeepThePalletsInquiriesAsTheRows() {
		JSONObject cargo = user("HZ");
		JSONObject owner = user("CD");
		JSONObject pallet = PalletApi.addPallet(backend.store, cargo, "多询货", 90, 0, "", 1, 3, TODAY, 0, 0);
		JSONObject ship = ShipApi.addShip(backend.store, owner, "多询号", 1, 3000);
		// Three inquiries of 10, 20 and 30 tons on separate schedules, each with a logged ship
		// quote of 900 plus its tonnage: 910, 920 and 930.
		for (int ton = 10; ton <= 30; ton += 10) {
			JSONObject inquiry = InquiryApi.addInquiry(backend.store, pallet,
					ShipApi.addSchedule(backend.store, ship, 1, "上海港", 500, TODAY, ""), cargo.optInt("UserIdInt"), ton, 2, 0);
			InquiryApi.log(backend.store, inquiry, owner, "S2P", "S2P1", 900 + ton);
		}
		signIn(cargo);
		Activity mine = detail(MyInquiryPalletDetailActivity.class, "PalletId", pallet.optInt("PalletId"));
		View row = palletRow(mine, "20.0吨");
		row.findViewById(R.id.btn_check).performClick();
		// The 20-ton row's log ends with its quote of 920.0.
		assertTrue(waitFor(() -> log().endsWith(",船东向货主报价920.0元|")));
		row.findViewById(R.id.btn_negotiation).performClick();
		// 920 equals that row's quote, so it is refused.
		price("920", null);
		assertEquals("不能高于船东报价", ShadowToast.getTextOfLatestToast());
		ListView rows = mine.findViewById(R.id.my_inquiry_pallet_detail_list_lv);
		StringBuilder shown = new StringBuilder("|");
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			collect(rows.getAdapter().getView(i, null, rows), shown);
		}
		// After viewing the log and countering, the list still shows the three inquiries as rows,
		// not log entries.
		assertEquals(3, rows.getAdapter().getCount());
		assertTrue(shown.toString(), shown.indexOf("|10.0吨|") >= 0 && shown.indexOf("|20.0吨|") >= 0
				&& shown.indexOf("|30.0吨|") >= 0);
	}

	@Test
	public void aCounterOfferConfirmedBeforeItsLogArrivesIsCheckedAgainstItsOwnQuote() {
		JSONObject cargo = user("HZ");
		JSONObject owner = user("CD");
		JSONObject pallet = PalletApi.addPallet(backend.store, cargo, "快还货", 90, 0, "", 1, 3, TODAY, 0, 0);
		JSONObject ship = ShipApi.addShip(backend.store, owner, "快还号", 1, 3000);
		// Two inquiries of 10 and 20 tons, quoted at 910 and 920 both on the inquiry and in its
		// log.
		for (int ton = 10; ton <= 20; ton += 10) {
			JSONObject inquiry = InquiryApi.addInquiry(backend.store, pallet,
					ShipApi.addSchedule(backend.store, ship, 1, "上海港", 500, TODAY, ""), cargo.optInt("UserIdInt"), ton, 2,
					900 + ton);
			InquiryApi.log(backend.store, inquiry, owner, "S2P", "S2P1", 900 + ton);
		}
		signIn(cargo);
		Activity mine = detail(MyInquiryPalletDetailActivity.class, "PalletId", pallet.optInt("PalletId"));
		palletRow(mine, "10.0吨").findViewById(R.id.btn_check).performClick();
		// Viewing the 10-ton log leaves 910 as the last quote fetched.
		assertTrue(waitFor(() -> log().endsWith(",船东向货主报价910.0元|")));
		// 915 is confirmed before the 20-ton row's log has come back: it is below that row's quote of 920.
		palletRow(mine, "20.0吨").findViewById(R.id.btn_negotiation).performClick();
		// 915 is accepted even though it is above 910, so the limit came from the 20-ton row's own
		// quote of 920.
		price("915", "报价成功");
		ListView rows = mine.findViewById(R.id.my_inquiry_pallet_detail_list_lv);
		assertTrue(waitFor(() -> "S2P".equals(
				((List<InquiryEntity>) ReflectionHelpers.getField(rows.getAdapter(), "logList")).get(0).getMessageType())));
		// When the log arrives later, the list still holds the two inquiry rows.
		assertEquals(2, rows.getAdapter().getCount());
	}

	@Test
	public void eitherSideCanRejectWhereItsButtonsShow() {
		JSONObject cargo = user("HZ");
		JSONObject owner = user("CD");
		JSONObject pallet = PalletApi.addPallet(backend.store, cargo, "拒绝货", 30, 0, "", 1, 3, TODAY, 0, 0);
		JSONObject schedule = ShipApi.addSchedule(backend.store, ShipApi.addShip(backend.store, owner, "拒绝号", 1, 3000),
				1, "上海港", 800, TODAY, "");
		// One inquiry in state 2 priced at 700 and one in state 3 priced at 650; the cargo side
		// rejects the first, which moves it to state -1, and the ship side rejects the second,
		// which moves it to state -2.
		JSONObject quoted = InquiryApi.addInquiry(backend.store, pallet, schedule, owner.optInt("UserIdInt"), 30, 2, 700);
		JSONObject countered = InquiryApi.addInquiry(backend.store,
				PalletApi.addPallet(backend.store, cargo, "还价货", 30, 0, "", 1, 3, TODAY, 0, 0), schedule,
				owner.optInt("UserIdInt"), 30, 3, 650);

		signIn(cargo);
		palletRow(detail(MyInquiryPalletDetailActivity.class, "PalletId", pallet.optInt("PalletId")), "船东已报价,请确认")
				.findViewById(R.id.btn_reject).performClick();
		palletRow(open(MyInquiryPalletDetailActivity.class), "货主已拒绝报价");
		assertEquals(-1, quoted.optInt("State"));

		signIn(owner);
		shipRow(detail(InquiryShipDetailActivity.class, "ShipScheduleId", schedule.optInt("ShipScheduleId")), "还价货",
				"货主再次议价，").findViewById(R.id.btn_No_inquiry).performClick();
		Activity ship = open(InquiryShipDetailActivity.class);
		shipRow(ship, "还价货", "船东已拒绝报价");
		// The ship screen also shows the cargo side's earlier rejection.
		shipRow(ship, "拒绝货", "货主已拒绝报价");
		assertEquals(-2, countered.optInt("State"));
	}

	private static View shipRow(Activity ship, String... texts) {
		// Finds a row in the ship-side detail list by its visible texts, waiting as row does.
		return row(ship.findViewById(R.id.inquiry_ship_info_list_lv), texts);
	}

	private static View palletRow(Activity mine, String... texts) {
		// Finds a row in the pallet-side detail list by its visible texts, waiting as row does.
		return row(mine.findViewById(R.id.my_inquiry_pallet_detail_list_lv), texts);
	}

	/** The screen MainActivity hosts under this id for this bunValue (12 schedules, 13 the chat tab). */
	private static Activity mainFor(int bunValue, String screen) {
		Bundle result = new Bundle();
		result.putInt("bunValue", bunValue);
		// The bunValue goes in a Bundle under the result extra; the hosted child is returned by
		// its id, and the result is null if no child is hosted under that id.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("result", result);
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get().getLocalActivityManager()
				.getActivity(screen);
	}

	private static Activity detail(Class<? extends Activity> screen, String key, int id) {
		// Opens a detail screen directly, with the id extra the lists would pass.
		return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, id))
				.setup().get();
	}

	/** Opens the screen the last action started, as the app asked for it. */
	private static Activity open(Class<? extends Activity> screen) {
		// started asserts the class and removes the intent from the queue, so each started screen
		// can be opened only once.
		return Robolectric.buildActivity(screen, started(screen)).setup().get();
	}

	/** Types a price into the open price dialog and confirms; waits for the toast when one is named. */
	private static void price(String price, String toast) {
		// Uses the latest alert dialog, so this must run right after the tap that opens the price
		// dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.Price_edit)).setText(price);
		dialog.findViewById(R.id.btn_confirm).performClick();
		// With no toast named, the caller checks the toast itself.
		if (toast != null) {
			assertTrue(toast, waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
		}
	}

	/** The lines of the open list dialog (the message log), each between bars. */
	private static String log() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// With no dialog, or a dialog without the list, the result is a single bar, so conditions
		// on it stay false instead of throwing.
		ListView items = dialog == null ? null : dialog.findViewById(R.id.lv_alert_dialog);
		StringBuilder lines = new StringBuilder("|");
		for (int i = 0; items != null && i < items.getCount(); i++) {
			lines.append(((AlertDialogEntity) items.getItemAtPosition(i)).getText()).append('|');
		}
		return lines.toString();
	}

	private static boolean told(JSONObject user, String content) {
		// Matches only the end of a message's content, and any message to the user counts.
		return backend.store.where("messages", "ToUserId", user.optInt("UserIdInt")).stream()
				.anyMatch(m -> m.optString("Content").endsWith(content));
	}

	/** Taps the view with this id in the row that shows these texts. */
	private static void tap(ListView list, int id, String... texts) {
		row(list, texts).findViewById(id).performClick();
	}

	/** Waits for the list to show a row holding every one of these texts. */
	private static View row(ListView list, String... texts) {
		View[] row = new View[1];
		// Each child's visible texts are joined between bars, so a text matches only a whole
		// field: |400.0吨| is not found in |1400.0吨|; when the ten-second wait fails, the texts
		// become the assertion message.
		assertTrue(String.join(" ", texts), waitFor(() -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				StringBuilder shown = new StringBuilder("|");
				collect(list.getChildAt(i), shown);
				if (java.util.Arrays.stream(texts).allMatch(text -> shown.indexOf("|" + text + "|") >= 0)) {
					row[0] = list.getChildAt(i);
					return true;
				}
			}
			return false;
		}));
		return row[0];
	}

	private static void collect(View view, StringBuilder shown) {
		// A hidden TextView is skipped, but a ViewGroup is walked whatever its own visibility, so
		// texts in a hidden layout still count when their own views are visible.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			shown.append(((TextView) view).getText()).append('|');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), shown);
			}
		}
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(Activity screen, int id) {
		// Returns the view's text as a String, as it is shown.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
