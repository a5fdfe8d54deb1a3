/*
 * Exercises the pallet screens end to end against backend.store, which the tests seed through
 * PalletApi.addPallet and read back with find and where. Each test signs in, or deliberately does
 * not, builds screens with Robolectric and replays captured intents into the next activity. Rows,
 * details and address data arrive asynchronously, so the tests wait for them with waitFor. row
 * finds list entries by pallet name, tap clicks a row's first child, and pickPort turns the three
 * port wheels with pauses in between. Pallet names include the owner's UserId, which keeps them
 * distinct per user.
 */
package com.alrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevan.activity.LoginActivity;
import com.alrevan.activity.MainActivity;
import com.alrevan.activity.ship.AgentDetailsActivity;
import com.alrevan.activity.ship.InstructionsActivity;
import com.alrevan.activity.ship.MyPalletActivity;
import com.alrevan.activity.ship.PalletActivity;
import com.alrevan.activity.ship.PalletAddActivity;
import com.alrevan.activity.ship.PalletInfoActivity;
import com.alrevan.activity.ship.ReleaseShipScheduleActivity;
import com.alrevan.adapter.MyPalletHomeAdapter;
import com.cyrara.entity.PalletEntity;
import com.wheel.tools.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import standin.PalletApi;

@RunWith(RobolectricTestRunner.class)
public class PalletTest extends Host {

	@Test
	public void palletTabListsPalletsReloadsAndOpensDetails() {
		JSONObject owner = user("HZ");
		String name = "钢材" + owner.optString("UserId");
		// Read against the assertions below, the arguments after the name are tonnage, piece
		// count, a string, from and to port ids, start date, and 0/1 flags for agent and invoice.
		// This pallet is dated yesterday, so it counts as expired.
		PalletApi.addPallet(backend.store, owner, "旧" + name, 5, 30, "2", 2, 4, day(-1), 0, 1);
		JSONObject pallet = PalletApi.addPallet(backend.store, owner, name, 12.5, 0, "", 1, 3, day(1), 1, 0);
		// The list is viewed as a different user, "CD", so the pallet tab must show pallets of
		// other owners.
		signIn(user("CD"));
		Bundle bundle = new Bundle();
		bundle.putInt("bunValue", 11);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("result", bundle))
				.setup().get();
		PalletActivity tab = (PalletActivity) main.getLocalActivityManager().getActivity("PalletActivity");
		ListView list = tab.findViewById(R.id.pallet_list_lv);
		// Rows appear only after the list has loaded, so the test waits for the named row first;
		// each call to row builds a fresh view.
		assertTrue(waitFor(() -> row(list, name) != null));
		View row = row(list, name);
		// With no pieces the row shows tons, while the old pallet below shows its 30 pieces
		// instead of its 5 tons.
		assertEquals("12.5吨", text(row, R.id.pallet_list_item_quantity_tv));
		assertEquals("上海港", text(row, R.id.FromPortName_tv));
		assertEquals(day(1), text(row, R.id.StartDateMin_tv));
		assertEquals("1", text(row, R.id.Unit_tv));
		View old = row(list, "旧" + name);
		assertEquals("30件", text(old, R.id.pallet_list_item_quantity_tv));
		assertEquals("2", text(old, R.id.Unit_tv));
		tap(old);
		// Tapping a row whose start date has passed gives this toast instead of the action menu.
		assertEquals("该货盘已过期", ShadowToast.getTextOfLatestToast());

		tap(row);
		// choose picks the menu entry by its label. The details screen fills its fields only after
		// its own load, hence the waitFor on the name.
		choose("货盘详情");
		Intent next = shadowOf(tab).getNextStartedActivity();
		assertEquals(PalletInfoActivity.class.getName(), next.getComponent().getClassName());
		PalletInfoActivity info = Robolectric.buildActivity(PalletInfoActivity.class, next).setup().get();
		assertTrue(waitFor(() -> name.equals(text(info.getWindow().getDecorView(), R.id.Name_tv))));
		View details = info.getWindow().getDecorView();
		assertEquals("宁波港", text(details, R.id.ToPort_tv));
		assertEquals(owner.optString("NickName"), text(details, R.id.UserName_tv));
		// The flags 1 and 0 passed to addPallet appear as the two different yes/no strings.
		assertEquals("是", text(details, R.id.IsNeedAgent_tv));
		assertEquals("否", text(details, R.id.IsNeedInvoice_tv));

		tap(row);
		choose("发布船期");
		next = shadowOf(tab).getNextStartedActivity();
		assertEquals(ReleaseShipScheduleActivity.class.getName(), next.getComponent().getClassName());
		// The schedule screen gets the pallet's id as an int extra; the default 0 would mean the
		// extra was never set.
		assertEquals(pallet.optInt("PalletId"), next.getIntExtra("PalletId", 0));

		// Each refresh path gets a new pallet first, so seeing it proves a reload: first the
		// action.palletRefresh broadcast, then a pull on the list.
		PalletApi.addPallet(backend.store, owner, "新" + name, 8, 0, "", 5, 6, day(2), 0, 0);
		main.sendBroadcast(new Intent("action.palletRefresh"));
		assertTrue(waitFor(() -> row(list, "新" + name) != null));
		PalletApi.addPallet(backend.store, owner, "再" + name, 8, 0, "", 5, 6, day(2), 0, 0);
		pull(list);
		assertTrue(waitFor(() -> row(list, "再" + name) != null));
	}

	@Test
	public void palletScreenHeaderAsksToLogInAndOpensInstructions() {
		// Built without a sign-in, so the add button in the header prompts for login, while the
		// instructions link still opens its screen.
		PalletActivity pallets = Robolectric.buildActivity(PalletActivity.class).setup().get();
		pallets.findViewById(R.id.header_add_tv).performClick();
		assertEquals("您尚未登录，请登录后再操作", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(pallets).getNextStartedActivity().getComponent().getClassName());
		pallets.findViewById(R.id.instructions_tv).performClick();
		Intent next = shadowOf(pallets).getNextStartedActivity();
		assertEquals(InstructionsActivity.class.getName(), next.getComponent().getClassName());
		Activity instructions = Robolectric.buildActivity(InstructionsActivity.class, next).setup().get();
		assertEquals("使用说明", text(instructions.getWindow().getDecorView(), R.id.header_top_title));
	}

	@Test
	public void publishPicksPortsOnTheWheelsAndRefusesTheSamePortTwice() {
		JSONObject owner = user("DL");
		signIn(owner);
		String name = "化肥" + owner.optString("UserId");
		PalletActivity pallets = Robolectric.buildActivity(PalletActivity.class).setup().get();
		pallets.findViewById(R.id.header_add_tv).performClick();
		Intent next = shadowOf(pallets).getNextStartedActivity();
		assertEquals(PalletAddActivity.class.getName(), next.getComponent().getClassName());
		PalletAddActivity add = Robolectric.buildActivity(PalletAddActivity.class, next).setup().get();
		// provinceEntities becomes non-null once the address data for the port wheels has arrived;
		// the form is filled only after that.
		assertTrue(waitFor(() -> ReflectionHelpers.getField(add, "provinceEntities") != null));

		add.findViewById(R.id.Details_tv).performClick();
		next = shadowOf(add).getNextStartedActivity();
		Activity agent = Robolectric.buildActivity(AgentDetailsActivity.class, next).setup().get();
		// The agent-details link opens AgentDetailsActivity, whose text is checked only by how it
		// starts.
		assertTrue(text(agent.getWindow().getDecorView(), R.id.AgentDetails_tv).startsWith("1、总代理"));

		((EditText) add.findViewById(R.id.Name_edit)).setText(name);
		((EditText) add.findViewById(R.id.QuantityTon_edit)).setText("20");
		((EditText) add.findViewById(R.id.QuantityPiece_edit)).setText("100");
		add.findViewById(R.id.start_date_et).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// The picker is set to tomorrow and confirmed, after which the field must read day(1).
		date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> day(1).equals(text(add.getWindow().getDecorView(), R.id.start_date_et))));

		// Province, city and port indexes 1, 1, 1 give the same port for both ends. Submitting is
		// refused with a toast, and where finds nothing stored under the name.
		pickPort(add, R.id.FromPort_spinner, 1, 1, 1, "上海港");
		pickPort(add, R.id.ToPort_spinner, 1, 1, 1, "上海港");
		add.findViewById(R.id.btn_addpallet_submit).performClick();
		assertEquals("卸货港口不能和装载港口一样", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.store.where("pallets", "PalletName", name).isEmpty());

		// Indexes 2, 1, 1 give a different port, stored below as ToPortId 3. One click on the
		// agent box stores its flag as 1, while the invoice flag stays 0.
		pickPort(add, R.id.ToPort_spinner, 2, 1, 1, "宁波港");
		add.findViewById(R.id.IsNeedAgent_cb).performClick();
		add.findViewById(R.id.btn_addpallet_submit).performClick();
		assertTrue(waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
		// A successful save starts MyPalletActivity and finishes the form.
		assertEquals(MyPalletActivity.class.getName(),
				shadowOf(add).getNextStartedActivity().getComponent().getClassName());
		assertTrue(add.isFinishing());
		JSONObject stored = backend.store.find("pallets", "PalletName", name);
		assertEquals(owner.optInt("UserIdInt"), stored.optInt("UserId"));
		assertEquals(20, stored.optDouble("QuantityTon"), 0);
		assertEquals(100, stored.optDouble("QuantityPiece"), 0);
		assertEquals("上海港", stored.optString("FromPortName"));
		assertEquals(3, stored.optInt("ToPortId"));
		assertEquals(day(1), stored.optString("StartDateMin"));
		assertEquals(1, stored.optInt("IsNeedAgent"));
		assertEquals(0, stored.optInt("IsNeedInvoice"));
	}

	@Test
	public void portDialogOpensBeforeTheAddressesArriveAndEachCityLoadsItsOwnPorts() {
		signIn(user("HZ"));
		PalletAddActivity add;
		// The stand-in answers nothing while its store is held, so the label is tapped before the
		// addresses have arrived.
		synchronized (backend.store) {
			add = Robolectric.buildActivity(PalletAddActivity.class).setup().get();
			add.findViewById(R.id.FromPort_spinner).performClick();
		}
		// The dialog opened before the data arrived must still close on cancel. Only afterwards
		// does the test wait for provinceEntities and pick from the loaded wheels.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_wheelview_cancel).performClick();
		assertTrue(waitFor(() -> ReflectionHelpers.getField(add, "provinceEntities") != null));
		// 江苏's 南京市 has a district row of its own, listed before 南通市.
		pickPort(add, R.id.FromPort_spinner, 3, 2, 1, "南通港");
	}

	@Test
	public void myPalletsOpenDetailsAndDeleteAfterConfirming() {
		JSONObject owner = user("HZ");
		String name = "煤炭" + owner.optString("UserId");
		JSONObject mine = PalletApi.addPallet(backend.store, owner, name, 3, 0, "", 1, 3, day(3), 0, 0);
		PalletApi.addPallet(backend.store, owner, "矿石" + name, 4, 0, "", 3, 5, day(3), 0, 0);
		// user("HZ") is called again here, and this pallet's row must stay absent, so only the
		// signed-in owner's pallets are listed.
		PalletApi.addPallet(backend.store, user("HZ"), "木材" + name, 4, 0, "", 3, 5, day(3), 0, 0);
		signIn(owner);
		MyPalletActivity my = Robolectric.buildActivity(MyPalletActivity.class).setup().get();
		ListView list = my.findViewById(R.id.my_pallet_list_lv);
		assertTrue(waitFor(() -> row(list, name) != null && row(list, "矿石" + name) != null));
		assertNull(row(list, "木材" + name));
		// This list prints the tonnage as a decimal, so 3 becomes 3.0吨.
		assertEquals("3.0吨", text(row(list, name), R.id.my_pallet_list_item_quantity_tv));

		tap(row(list, name));
		choose("货盘详情");
		Intent next = shadowOf(my).getNextStartedActivity();
		assertEquals(PalletInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(mine.optInt("PalletId"), next.getIntExtra("PalletId", 0));

		tap(row(list, name));
		choose("删除货盘");
		// Deletion goes through a confirm dialog. Only after its positive button does the store
		// lose that pallet; the owner's other pallet remains.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要删除吗？", shadowOf(confirm).getTitle().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(backend.store.find("pallets", "PalletId", mine.optInt("PalletId")));
		assertNotNull(backend.store.find("pallets", "PalletName", "矿石" + name));
		next = shadowOf(my).getNextStartedActivity();
		assertEquals(MyPalletActivity.class.getName(), next.getComponent().getClassName());
		// The list reloads by restarting MyPalletActivity with FLAG_ACTIVITY_CLEAR_TOP set.
		// goFinish, reached through the header wrapper, then finishes the activity.
		assertFalse((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0);
		((MyPalletHomeAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).goFinish();
		assertTrue(my.isFinishing());
	}

	/** Turns the three wheels of the port dialog the label opens, one after the other, and confirms. */
	private static void pickPort(Activity add, int label, int province, int city, int port, String expected) {
		add.findViewById(label).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		WheelView provinces = dialog.findViewById(R.id.my_wheelview_province);
		WheelView cities = dialog.findViewById(R.id.my_wheelview_city);
		WheelView ports = dialog.findViewById(R.id.my_wheelview_port);
		// Pausing before each turn lets answers to requests already sent arrive first. After a
		// turn, the next wheel counts as loaded only once it has more than one entry.
		settle();
		provinces.setSelection(province);
		assertTrue(waitFor(() -> cities.getAdapter().getCount() > 1));
		settle();
		cities.setSelection(city);
		assertTrue(waitFor(() -> ports.getAdapter().getCount() > 1));
		settle();
		ports.setSelection(port);
		// The label must already show the chosen port while the dialog is open; confirming must
		// then close the dialog.
		assertTrue(waitFor(() -> expected.equals(text(add.getWindow().getDecorView(), label))));
		dialog.findViewById(R.id.btn_wheelview_confirm).performClick();
		assertFalse(dialog.isShowing());
	}

	/** Lets the answers of requests already sent arrive. */
	private static void settle() {
		// The condition never holds, so waitFor only spends the time its second argument allows,
		// and its result is ignored.
		waitFor(() -> false, 300);
	}

	/** The row the list shows for the pallet of this name, or null. */
	private static View row(ListView list, String name) {
		ListAdapter adapter = list.getAdapter();
		// A null adapter gives null; items that are not PalletEntity, such as any header entries,
		// are skipped.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof PalletEntity && name.equals(((PalletEntity) item).getPalletName())) {
				// Passing no view to reuse asks the adapter for a row built from the item's
				// current data.
				return adapter.getView(i, null, list);
			}
		}
		return null;
	}

	/** Taps a row where a person would: on the row's content, which holds the listener. */
	private static void tap(View row) {
		((ViewGroup) row).getChildAt(0).performClick();
	}

	private static String text(View parent, int id) {
		// Throws, failing the test, when id is absent under parent.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String day(int offset) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, offset);
		// The offset counts days from now, so -1 is yesterday and 1 is tomorrow. The result is
		// formatted yyyy-MM-dd with Locale.CHINA, the form the screens and the store are compared
		// against.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
	}
}
