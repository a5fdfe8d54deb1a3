/*
 * Robolectric tests of contract generation, confirmation and listing: each test builds an agreed
 * inquiry directly in the backend store, signs in one party, opens a screen with the intent the
 * app would send, and follows the app from screen to screen through the intents that next
 * collects. The fields cargoOwner, shipOwner and inquiry hold the parties of the latest
 * agreedInquiry call, and file and the tests read them after it runs; main holds the last
 * MainActivity that centre opened. Lists are searched through their adapters instead of laid-out
 * children, so a contract is found even before the list has been drawn.
 */
package com.alrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevan.activity.MainActivity;
import com.alrevan.activity.u.AlreadyContractActivity;
import com.alrevan.activity.u.AlreadyContractInfoActivity;
import com.alrevan.activity.u.ContractActivity;
import com.alrevan.activity.u.ContractInfoActivity;
import com.alrevan.activity.u.PalletAddContractActivity;
import com.cyrara.entity.ContractEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.InquiryApi;
import standin.PalletApi;
import standin.ShipApi;

@RunWith(RobolectricTestRunner.class)
public class ContractTest extends Host {
	/**
	 * Set by agreedInquiry and replaced on each call; after filedContract runs twice, these fields
	 * hold the second inquiry's parties.
	 */
	private JSONObject cargoOwner;
	private JSONObject shipOwner;
	private JSONObject inquiry;
	/**
	 * Screens hosted in MainActivity start their activities through it, so the intents they start
	 * are read from this activity.
	 */
	private MainActivity main;

	@Test
	public void generatesTheContractOfAnAgreedInquiryAndFilesIt() {
		agreedInquiry();
		signIn(cargoOwner);
		PalletAddContractActivity add = open(PalletAddContractActivity.class,
				new Intent().putExtra("InquiryId", inquiry.optInt("InquiryID")));
		// The contract text fills in once the inquiry's details arrive; the pallet name ends in
		// the cargo owner's UserId, so a match shows that the text comes from this test's inquiry.
		assertTrue(waitFor(() -> text(add, R.id.AddContractContent_tv).contains("钢材" + cargoOwner.optString("UserId"))));
		String content = text(add, R.id.AddContractContent_tv);
		assertTrue(content.contains("托运方（甲方）：" + cargoOwner.optString("NickName")));
		assertTrue(content.contains("承运方（乙方）：" + shipOwner.optString("NickName")));
		assertTrue(content.contains("船舶：长江" + shipOwner.optString("UserId")));
		assertTrue(content.contains("航线：上海港至宁波港"));
		// The agreed price of 1200 is printed as a double, 1200.0.
		assertTrue(content.contains("运费：1200.0元"));
		// Showing the text stores nothing; a contract exists only after the button is pressed.
		assertNull(backend.store.find("contracts", "InquiryID", inquiry.optInt("InquiryID")));

		add.findViewById(R.id.btn_AddNewContract).performClick();
		assertTrue(waitFor(() -> "生成成功".equals(ShadowToast.getTextOfLatestToast())));
		// Filing stores the contract with the cargo owner as party A, already agreed (state 1),
		// and the ship owner as party B, still pending (state 0), and sends party B a message
		// ending in the contract number.
		JSONObject contract = backend.store.find("contracts", "InquiryID", inquiry.optInt("InquiryID"));
		assertEquals(cargoOwner.optInt("UserIdInt"), contract.optInt("PartyAUserId"));
		assertEquals(shipOwner.optInt("UserIdInt"), contract.optInt("PartyBUserId"));
		assertEquals(1200, contract.optDouble("Amount"), 0);
		assertEquals(1, contract.optInt("PartyAState"));
		assertEquals(0, contract.optInt("PartyBState"));
		assertTrue(backend.store.find("messages", "ToUserId", shipOwner.optInt("UserIdInt")).optString("Content")
				.endsWith(contract.optString("ContractNo")));

		// The filer lands on the pending list, sees the contract, and has no confirm button (HZ).
		AlreadyContractActivity pending = open(AlreadyContractActivity.class, next(add, AlreadyContractActivity.class));
		View row = row(pending, contract.optString("ContractNo"));
		row.performClick();
		AlreadyContractInfoActivity info = open(AlreadyContractInfoActivity.class,
				next(pending, AlreadyContractInfoActivity.class));
		assertTrue(waitFor(() -> text(info, R.id.content_tv).contains("运费：1200.0元")));
		// Party A, who filed the contract, gets no confirm button.
		assertEquals(View.GONE, info.findViewById(R.id.btn_submit).getVisibility());
	}

	@Test
	public void theShipSideConfirmsThePendingContractFromThePersonalCentre() {
		agreedInquiry();
		signIn(shipOwner);
		// Opens the personal centre inside MainActivity and taps the pending-contracts entry;
		// nothing is filed yet, so the list comes back empty with the no-data toast.
		Activity centre = centre();
		centre.findViewById(R.id.RelativeLayout_AlreadyContract).performClick();
		AlreadyContractActivity pending = open(AlreadyContractActivity.class,
				next(main, AlreadyContractActivity.class));
		assertTrue(waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast())));
		JSONObject contract = file();
		// file signs in the cargo owner, so the ship owner is signed in again before the list is
		// fetched.
		signIn(shipOwner);
		// Pulling the list down fetches it again.
		ListView list = pending.findViewById(R.id.contract_list_lv);
		pull(list);
		View row = row(pending, contract.optString("ContractNo"));
		assertEquals(cargoOwner.optString("NickName"), ((TextView) row.findViewById(R.id.contract_partA_tv)).getText());
		row.performClick();
		Intent opened = next(pending, AlreadyContractInfoActivity.class);
		// The row hands the contract's id to the detail screen.
		assertEquals(contract.optInt("ContractId"), opened.getIntExtra("ContractId", 0));
		AlreadyContractInfoActivity info = open(AlreadyContractInfoActivity.class, opened);
		assertTrue(waitFor(() -> text(info, R.id.content_tv).contains("承运方（乙方）：" + shipOwner.optString("NickName"))));
		// Party B, the ship owner, sees the confirm button.
		assertEquals(View.VISIBLE, info.findViewById(R.id.btn_submit).getVisibility());

		info.findViewById(R.id.btn_submit).performClick();
		assertTrue(waitFor(() -> "确认成功".equals(ShadowToast.getTextOfLatestToast())));
		Intent back = next(info, AlreadyContractActivity.class);
		// Confirming returns to the pending list with FLAG_ACTIVITY_CLEAR_TOP and sets PartyBState
		// to 1 and State to 2.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals(1, contract.optInt("PartyBState"));
		assertEquals(2, contract.optInt("State"));
		// Confirmed, it leaves the pending list.
		open(AlreadyContractActivity.class, back);
		assertTrue(waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void myContractsShowNumberPartiesLastChangeAndText() {
		// Two contracts, each from its own inquiry and its own four users; only the second cargo
		// owner stays signed in, because file signs in last, so the first contract must not appear
		// in the list.
		JSONObject theirs = filedContract();
		JSONObject contract = filedContract();
		Activity centre = centre();
		centre.findViewById(R.id.RelativeLayout_my_contract).performClick();
		ContractActivity mine = open(ContractActivity.class, next(main, ContractActivity.class));
		View row = row(mine, contract.optString("ContractNo"));
		assertEquals(contract.optString("ContractNo"), ((TextView) row.findViewById(R.id.contract_no_tv)).getText());
		assertEquals(cargoOwner.optString("NickName"), ((TextView) row.findViewById(R.id.contract_partA_tv)).getText());
		assertEquals(shipOwner.optString("NickName"), ((TextView) row.findViewById(R.id.contract_partB_tv)).getText());
		// The row shows the stored LastUpdatedDateTime text as it is.
		assertEquals(contract.optString("LastUpdatedDateTime"),
				((TextView) row.findViewById(R.id.contract_lastUpdatedDateTime_tv)).getText());
		assertNull(find(mine, theirs.optString("ContractNo")));

		row.performClick();
		ContractInfoActivity info = open(ContractInfoActivity.class, next(mine, ContractInfoActivity.class));
		assertTrue(waitFor(() -> text(info, R.id.content_tv).contains("货物：钢材" + cargoOwner.optString("UserId"))));
	}

	/** A cargo owner, a ship owner and an inquiry between their pallet and schedule, agreed at 1200 yuan. */
	private void agreedInquiry() {
		cargoOwner = user("HZ");
		shipOwner = user("CD");
		// The pallet and ship names end in their owner's UserId, so texts from one test cannot
		// match rows left in the store by another.
		JSONObject pallet = PalletApi.addPallet(backend.store, cargoOwner, "钢材" + cargoOwner.optString("UserId"), 20,
				0, "", 1, 3, "2030-01-01", 0, 0);
		JSONObject ship = ShipApi.addShip(backend.store, shipOwner, "长江" + shipOwner.optString("UserId"), 1, 500);
		JSONObject schedule = ShipApi.addSchedule(backend.store, ship, 1, "上海港", 20, "2030-01-01", "");
		// Stored at 20 tons in state 5, the state an agreed inquiry reaches in InquiryTest, with a
		// price of 1200.
		inquiry = InquiryApi.addInquiry(backend.store, pallet, schedule, cargoOwner.optInt("UserIdInt"), 20, 5, 1200);
	}

	/** A contract the cargo owner generated and files from a new agreed inquiry. */
	private JSONObject filedContract() {
		agreedInquiry();
		return file();
	}

	/** The cargo owner (signed in for it) generates and files the contract of the current inquiry. */
	private JSONObject file() {
		signIn(cargoOwner);
		PalletAddContractActivity add = open(PalletAddContractActivity.class,
				new Intent().putExtra("InquiryId", inquiry.optInt("InquiryID")));
		// Waits for the contract text, so that the button acts on loaded data.
		assertTrue(waitFor(() -> !text(add, R.id.AddContractContent_tv).isEmpty()));
		// Clears earlier toasts, so that a success toast left by an earlier filing cannot satisfy
		// the wait below.
		ShadowToast.reset();
		add.findViewById(R.id.btn_AddNewContract).performClick();
		assertTrue(waitFor(() -> "生成成功".equals(ShadowToast.getTextOfLatestToast())));
		return backend.store.find("contracts", "InquiryID", inquiry.optInt("InquiryID"));
	}

	/** The personal centre tab of the main screen, for the signed-in user. */
	private Activity centre() {
		Bundle personal = new Bundle();
		// bunValue 14 selects the personal centre tab; its screen is then taken from the group's
		// LocalActivityManager under the id uCenterActivity.
		personal.putInt("bunValue", 14);
		main = open(MainActivity.class, new Intent().putExtra("result", personal));
		return main.getLocalActivityManager().getActivity("uCenterActivity");
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// Builds the activity and runs it through setup, which covers create, start and resume.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The next screen the activity starts, which must be of this class. */
	private static Intent next(Activity activity, Class<?> screen) {
		// The one-element array lets the lambda keep the intent it took; getNextStartedActivity
		// removes the intent from the queue, so each intent is read only once, inside the wait.
		Intent[] next = new Intent[1];
		assertTrue(waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
		assertEquals(screen.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	/** The row the screen's list shows for this contract number, once the stand-in answered. */
	private static View row(Activity screen, String contractNo) {
		// Waits until the adapter holds the contract, then looks it up again to return a row view.
		assertTrue(waitFor(() -> find(screen, contractNo) != null));
		return find(screen, contractNo);
	}

	private static View find(Activity screen, String contractNo) {
		ListView list = screen.findViewById(R.id.contract_list_lv);
		ListAdapter adapter = list.getAdapter();
		// A null adapter counts as not found; a matching row is built by the adapter without a
		// recycled view, and its item layout is returned.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof ContractEntity && contractNo.equals(((ContractEntity) item).getContractNo())) {
				View row = adapter.getView(i, null, list).findViewById(R.id.contract_list_item_linearLayout);
				assertNotNull(row);
				return row;
			}
		}
		return null;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
