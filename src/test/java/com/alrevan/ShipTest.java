/*
 * Robolectric tests for the ship schedule tab and the ship screens: browsing and opening
 * schedules, the rules of the schedule menu, adding schedules and ships, and deleting them from
 * the owner's lists. Data is seeded straight into backend.store through ShipApi, a user is signed
 * in through Host, and each screen is built with Robolectric, then driven by clicks, dialogs and
 * faked activity results. List rows and loaded content are waited for with waitFor, so assertions
 * run only once the data has reached the views. The helpers at the end open the schedule tab, feed
 * photos through the camera or gallery and crop flow, turn wheel pickers and match list rows by
 * their texts.
 */
package com.alrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alrevan.activity.LoginActivity;
import com.alrevan.activity.MainActivity;
import com.alrevan.activity.ship.InstructionsActivity;
import com.alrevan.activity.ship.MyShipActivity;
import com.alrevan.activity.ship.MyShipScheduleActivity;
import com.alrevan.activity.ship.PalletReleaseActivity;
import com.alrevan.activity.ship.ShipActivity;
import com.alrevan.activity.ship.ShipAddActivity;
import com.alrevan.activity.ship.ShipInfoActivity;
import com.alrevan.activity.ship.ShipScheduleActivity;
import com.alrevan.activity.ship.ShipScheduleAddActivity;
import com.alrevan.activity.ship.ShipScheduleInfoActivity;
import com.alrevan.adapter.MyShipHomeAdapter;
import com.alrevan.adapter.MyShipScheduleHomeAdapter;
import com.wheel.tools.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.ShipApi;

@RunWith(RobolectricTestRunner.class)
public class ShipTest extends Host {
	/**
	 * TODAY is in the yyyy-MM-dd form the screens show, so schedule dates can be compared as text
	 * with what is displayed.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@Test
	public void browseSchedulesAndDetails() {
		// The last argument of addShip is the load tonnage, shown in the ship list as, for
		// example, 载重吨：3083.0吨.
		JSONObject ship = ShipApi.addShip(backend.store, user("CD"), "浏览号", 1, 3000);
		JSONObject schedule = ShipApi.addSchedule(backend.store, ship, 1, "上海港", 500, TODAY, "甬代理");
		signIn(user("HZ"));
		ShipScheduleActivity screen = scheduleTab();
		ListView list = screen.findViewById(R.id.shipschedule_list_lv);
		// The list shows the tonnage as "500.0 吨" with a space, while the details screen below
		// shows "500.0吨" without one.
		View row = waitForRow(list, "浏览号", "上海港", "甬代理", "500.0 吨", TODAY);

		// Tapping a schedule row opens a menu, and choose picks the details entry from it.
		row.performClick();
		choose("船期详情");
		Intent info = started(ShipScheduleInfoActivity.class);
		// The details screen receives the schedule by the ShipScheduleId extra.
		assertEquals(schedule.optInt("ShipScheduleId"), info.getIntExtra("ShipScheduleId", 0));
		Activity details = Robolectric.buildActivity(ShipScheduleInfoActivity.class, info).setup().get();
		assertTrue(waitFor(() -> text(details, R.id.shipschedule_shipname_tv).equals("浏览号")
				&& text(details, R.id.shipschedule_pretonage_tv).equals("500.0吨")
				&& text(details, R.id.shipschedule_emptyDateTime_tv).equals(TODAY)
				&& text(details, R.id.shipschedule_AgentName_tv).equals("甬代理")));

		screen.findViewById(R.id.instructions_tv).performClick();
		Activity page = Robolectric.buildActivity(InstructionsActivity.class, started(InstructionsActivity.class))
				.setup().get();
		WebView web = page.findViewById(R.id.instructions_wv);
		assertEquals("http://www.cargo-app.example/foruse.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void scheduleListRefreshesAndItsMenuKeepsItsRules() {
		JSONObject ship = ShipApi.addShip(backend.store, user("CD"), "规则号", 1, 3000);
		// Dated 2000-01-01 so that this schedule is already expired.
		ShipApi.addSchedule(backend.store, ship, 1, "上海港", 700, "2000-01-01", "旧代理");
		ShipScheduleActivity screen = scheduleTab();
		ListView list = screen.findViewById(R.id.shipschedule_list_lv);
		waitForRow(list, "旧代理").performClick();
		// Signed out, tapping a row sends the user to LoginActivity instead of opening the menu.
		assertNotNull(started(LoginActivity.class));

		JSONObject cargoOwner = user("HZ");
		signIn(cargoOwner);
		waitForRow(list, "旧代理").performClick();
		// For a signed-in cargo owner an expired schedule only gives the 该船期已过期 toast.
		assertEquals("该船期已过期", ShadowToast.getTextOfLatestToast());

		ShipApi.addSchedule(backend.store, ship, 1, "上海港", 710, TODAY, "广播代理");
		// The action.shipRefresh broadcast reloads the list, which is how the schedule added just
		// before becomes visible.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("action.shipRefresh"));
		waitForRow(list, "广播代理").performClick();
		choose("发布货盘");
		assertNotNull(started(PalletReleaseActivity.class));

		ShipApi.addSchedule(backend.store, ship, 1, "上海港", 720, TODAY, "下拉代理");
		// Pull-to-refresh is the second way the list reloads; the user is switched to a ship owner
		// before the row is tapped.
		pull(list);
		signIn(user("CD"));
		waitForRow(list, "下拉代理").performClick();
		choose("发布货盘");
		// A CD user may open the menu but is refused the publish entry with a toast.
		assertEquals("您不是货主或代理，不能发货盘", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void publishScheduleWithApprovedShip() {
		JSONObject owner = user("CD");
		JSONObject ship = ShipApi.addShip(backend.store, owner, "发布号", 1, 3000);
		// A ship of another CD user must not be offered, so the spinner holds exactly one ship.
		ShipApi.addShip(backend.store, user("CD"), "别人的船", 1, 3000);
		signIn(owner);
		scheduleTab().findViewById(R.id.header_add_tv).performClick();
		ShipScheduleAddActivity add = Robolectric
				.buildActivity(ShipScheduleAddActivity.class, started(ShipScheduleAddActivity.class)).setup().get();
		Spinner ships = add.findViewById(R.id.shipschedule_ship_spinner);
		assertTrue(waitFor(() -> ships.getCount() == 1 && "发布号".equals(ships.getSelectedItem())));

		View submit = add.findViewById(R.id.btn_addshipschedule_submit);
		submit.performClick();
		// With every field empty, the date is the first one reported.
		assertEquals("请选择预计揽货日期", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.shipschedule_scheduledDateTime_edit).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 4 shows as 05 in 2030-05-06.
		date.updateDate(2030, 4, 6);
		date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> text(add, R.id.shipschedule_scheduledDateTime_edit).equals("2030-05-06")));
		submit.performClick();
		// With the date set, the tonnage is the next missing field reported.
		assertEquals("请输入预装吨数", ShadowToast.getTextOfLatestToast());

		// The port picker is three wheels turned in order, province, city, then port, each waited
		// for by spin until its item is listed.
		add.findViewById(R.id.shipschedule_port_spinner).performClick();
		Dialog wheels = ShadowDialog.getLatestDialog();
		spin(wheels.findViewById(R.id.my_wheelview_province), "浙江");
		spin(wheels.findViewById(R.id.my_wheelview_city), "宁波市");
		spin(wheels.findViewById(R.id.my_wheelview_port), "宁波港");
		// The port field already shows the port while the wheel turns, before the dialog is
		// confirmed.
		assertTrue(waitFor(() -> text(add, R.id.shipschedule_port_spinner).equals("宁波港")));
		wheels.findViewById(R.id.btn_wheelview_confirm).performClick();
		((EditText) add.findViewById(R.id.shipschedule_pretonage_edit)).setText("800");
		((EditText) add.findViewById(R.id.shipschedule_AgentName_edit)).setText("宁波代理");
		submit.performClick();

		assertTrue(waitFor(() -> ShadowToast.showedToast("添加成功")));
		assertNotNull(started(MyShipScheduleActivity.class));
		JSONObject stored = backend.store.find("schedules", "AgentName", "宁波代理");
		assertEquals(ship.optInt("ShipId"), stored.optInt("ShipId"));
		assertEquals("发布号", stored.optString("ShipName"));
		assertEquals(3, stored.optInt("EmptyPortId"));
		assertEquals("宁波港", stored.optString("EmptyPortName"));
		// A delta of 0 requires the stored tonnage to be exactly 800.
		assertEquals(800, stored.optDouble("PreTonnage"), 0);
		assertEquals("2030-05-06", stored.optString("EmptyDateTime"));
	}

	@Test
	public void portDialogOpensBeforeTheAddressesArriveAndEachCityLoadsItsOwnPorts() {
		signIn(user("CD"));
		ShipScheduleAddActivity add;
		// The stand-in answers nothing while its store is held, so the picker is tapped before the
		// addresses have arrived.
		synchronized (backend.store) {
			add = Robolectric.buildActivity(ShipScheduleAddActivity.class).setup().get();
			add.findViewById(R.id.shipschedule_port_spinner).performClick();
		}
		// The dialog opened before the addresses arrived is cancelled, and the test waits until
		// the private provinceEntities field is set.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_wheelview_cancel).performClick();
		assertTrue(waitFor(() -> ReflectionHelpers.getField(add, "provinceEntities") != null));
		// Opened again once the addresses are loaded, the picker must list provinces, cities and
		// ports.
		add.findViewById(R.id.shipschedule_port_spinner).performClick();
		Dialog wheels = ShadowDialog.getLatestDialog();
		// 江苏's 南京市 has a district row of its own, listed before 南通市.
		spin(wheels.findViewById(R.id.my_wheelview_province), "江苏");
		spin(wheels.findViewById(R.id.my_wheelview_city), "南通市");
		spin(wheels.findViewById(R.id.my_wheelview_port), "南通港");
		assertTrue(waitFor(() -> text(add, R.id.shipschedule_port_spinner).equals("南通港")));
	}

	@Test
	public void closedScheduleScreenNoLongerHearsRefreshes() {
		// setup() then destroy() runs the whole lifecycle once.
		Robolectric.buildActivity(ShipScheduleActivity.class).setup().destroy();
		// After destroy no receiver for action.shipRefresh may remain registered in the
		// application.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("action.shipRefresh"))
				.isEmpty());
	}

	@Test
	public void deleteFromMySchedules() {
		JSONObject owner = user("CD");
		JSONObject ship = ShipApi.addShip(backend.store, owner, "删除号", 1, 3000);
		// An empty agent name is allowed when seeding the schedule.
		int id = ShipApi.addSchedule(backend.store, ship, 1, "上海港", 900, TODAY, "").optInt("ShipScheduleId");
		signIn(owner);
		Activity mine = Robolectric.buildActivity(MyShipScheduleActivity.class).setup().get();
		ListView list = mine.findViewById(R.id.my_shipschedule_list_lv);
		// Rows on the owner's schedule list show the ship name, the tonnage as "900.0 吨" and the
		// date.
		waitForRow(list, "删除号", "900.0 吨", TODAY).performClick();
		choose("查看船期详情");
		assertEquals(id, started(ShipScheduleInfoActivity.class).getIntExtra("ShipScheduleId", 0));

		waitForRow(list, "删除号").performClick();
		choose("删除船期信息");
		// The schedule must still exist while the confirm dialog is open; only its positive button
		// deletes it.
		assertNotNull(backend.store.find("schedules", "ShipScheduleId", id));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> ShadowToast.showedToast("删除成功")));
		assertNull(backend.store.find("schedules", "ShipScheduleId", id));
		// After deleting, MyShipScheduleActivity is started again, and goFinish on the list's
		// adapter closes the current one.
		assertNotNull(started(MyShipScheduleActivity.class));
		((MyShipScheduleHomeAdapter) list.getAdapter()).goFinish();
		assertTrue(mine.isFinishing());
	}

	@Test
	public void addShipWithPhotosThenSeeItInMyShipsAndDetails() {
		mediaScanner();
		JSONObject owner = user("CD");
		signIn(owner);
		Activity myShips = Robolectric.buildActivity(MyShipActivity.class).setup().get();
		myShips.findViewById(R.id.header_add_behind_tv).performClick();
		ShipAddActivity add = Robolectric.buildActivity(ShipAddActivity.class, started(ShipAddActivity.class))
				.setup().get();
		Spinner types = add.findViewById(R.id.shipAdd_shiptype_spinner);
		// The four ship types must have loaded before one is chosen; position 1 is later stored as
		// ShipTypeId 2 and named 集装箱船 on the details screen.
		assertTrue(waitFor(() -> types.getCount() == 4));
		types.setSelection(1, false);
		// setSelection(1, false) selects without animation, and idling the main looper delivers
		// the selection callback before the form is submitted.
		shadowOf(Looper.getMainLooper()).idle();

		View submit = add.findViewById(R.id.btn_addship_submit);
		submit.performClick();
		// Each submit reports the first missing item: the ship photo, the inspection certificate,
		// the nationality certificate, the name and, after the numeric fields are filled, the
		// build year.
		assertEquals("请上传船舶图片", ShadowToast.getTextOfLatestToast());
		// Each photo gets its own colour and source, so the three uploads differ and both the
		// camera and gallery paths are used.
		photo(add, R.id.shipAdd_shiplogo_iv, "拍照", Color.RED);
		submit.performClick();
		assertEquals("请上传船舶检验证书主要项目页", ShadowToast.getTextOfLatestToast());
		photo(add, R.id.shipAdd_shipCertificate_iv, "从相册中选择", Color.GREEN);
		submit.performClick();
		assertEquals("请上传船舶国籍证书", ShadowToast.getTextOfLatestToast());
		photo(add, R.id.shipAdd_shipRegistryCertificate_iv, "拍照", Color.BLUE);
		submit.performClick();
		assertEquals("请输入船名", ShadowToast.getTextOfLatestToast());
		// The owner's UserId is added to the name so that the find by Name below picks out this
		// ship.
		String name = "新船" + owner.optString("UserId");
		int[] fields = { R.id.shipAdd_name_edit, R.id.shipAdd_ShipMMSI_edit, R.id.shipAdd_LoadTon_edit,
				R.id.shipAdd_ShipLong_edit, R.id.shipAdd_ShipWidth_edit, R.id.shipAdd_ShipDeep_edit,
				R.id.shipAdd_LoadDraft_edit, R.id.shipAdd_EmptyDraft_edit, R.id.shipAdd_HatchNum_edit };
		// The values line up with the fields array by index, so the two arrays must keep the same
		// order and length.
		String[] values = { name, "412345678", "5000", "12.5", "4.5", "3.2", "2.8", "1.1", "2" };
		for (int i = 0; i < fields.length; i++) {
			((EditText) add.findViewById(fields[i])).setText(values[i]);
		}
		submit.performClick();
		assertEquals("请输入建造年份", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.shipAdd_MakeDate_edit)).setText("2010");
		submit.performClick();
		assertTrue(waitFor(() -> ShadowToast.showedToast("添加成功")));

		JSONObject stored = backend.store.find("ships", "Name", name);
		assertEquals(2, stored.optInt("ShipTypeId"));
		assertEquals(12.5, stored.optDouble("ShipLong"), 0);
		assertEquals(1.1, stored.optDouble("EmptyDraft"), 0);
		Activity mine = Robolectric.buildActivity(MyShipActivity.class, started(MyShipActivity.class)).setup().get();
		// The new ship must be listed as 审核通过 with its tonnage shown as 5000.0吨.
		waitForRow(mine.findViewById(R.id.my_ship_list_lv), name, "审核通过", "5000.0吨").performClick();
		choose("查看船舶详情");
		Activity info = Robolectric.buildActivity(ShipInfoActivity.class, started(ShipInfoActivity.class))
				.setup().get();
		assertTrue(waitFor(() -> text(info, R.id.shipname_tv).equals(name)
				&& text(info, R.id.shiptypename_tv).equals("集装箱船") && text(info, R.id.ShipLong_tv).equals("12.5")
				&& text(info, R.id.EmptyDraft_tv).equals("1.1")));
		// All three uploaded images must load into the details screen.
		assertTrue(waitFor(() -> image(info, R.id.ship_info_logo) && image(info, R.id.ship_info_ShipCertificate)
				&& image(info, R.id.ship_info_ShipRegistryCertificate)));
	}

	@Test
	public void shipListAndDeleteFromMyShips() {
		JSONObject owner = user("CD");
		// The distinct tonnages make each ship's row text unique, so each row can be found by its
		// tonnage alone.
		JSONObject ship = ShipApi.addShip(backend.store, owner, "列表号", 1, 3083);
		ShipApi.addSchedule(backend.store, ship, 1, "上海港", 300, TODAY, "");
		ShipApi.addSchedule(backend.store, ShipApi.addShip(backend.store, owner, "列表二号", 1, 4517), 1, "上海港", 300, TODAY, "");
		signIn(owner);
		Activity all = Robolectric.buildActivity(ShipActivity.class).setup().get();
		waitForRow(all.findViewById(R.id.ship_list_lv), "载重吨：4517.0吨");
		waitForRow(all.findViewById(R.id.ship_list_lv), "载重吨：3083.0吨").performClick();
		// In the full ship list a tap opens the details straight away, passing ShipId.
		assertEquals(ship.optInt("ShipId"), started(ShipInfoActivity.class).getIntExtra("ShipId", 0));
		all.findViewById(R.id.header_add_iv).performClick();
		Intent adding = started(ShipAddActivity.class);
		ShipApi.addSchedule(backend.store, ShipApi.addShip(backend.store, owner, "列表三号", 1, 5261), 1, "上海港", 300, TODAY, "");
		// Returning RESULT_CANCELED from the add screen still reloads the list, which picks up
		// 列表三号 added while that screen was open.
		shadowOf(all).receiveResult(adding, Activity.RESULT_CANCELED, null);
		waitForRow(all.findViewById(R.id.ship_list_lv), "载重吨：5261.0吨");

		Activity mine = Robolectric.buildActivity(MyShipActivity.class).setup().get();
		ListView list = mine.findViewById(R.id.my_ship_list_lv);
		waitForRow(list, "列表号").performClick();
		choose("删除船舶信息");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> ShadowToast.showedToast("删除成功")));
		assertNull(backend.store.find("ships", "ShipId", ship.optInt("ShipId")));
		assertNotNull(started(MyShipActivity.class));
		((MyShipHomeAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).goFinish();
		assertTrue(mine.isFinishing());
	}

	/** The schedule tab as MainActivity opens it for bunValue 12. */
	private static ShipScheduleActivity scheduleTab() {
		Bundle result = new Bundle();
		result.putInt("bunValue", 12);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("result", result);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// The tab is fetched from the LocalActivityManager by the id "ShipScheduleActivity"; the
		// cast fails if another activity is hosted under it.
		return (ShipScheduleActivity) main.getLocalActivityManager().getActivity("ShipScheduleActivity");
	}

	/** Takes a photo (camera or gallery) for this view and answers the crop with a bitmap. */
	private static void photo(ShipAddActivity add, int view, String source, int color) {
		add.findViewById(view).performClick();
		choose(source);
		Intent pick = shadowOf(add).getNextStartedActivity();
		Intent picked = null;
		// The camera request must carry EXTRA_OUTPUT and is answered with no data; the gallery one
		// is answered with a picked content Uri.
		if (MediaStore.ACTION_IMAGE_CAPTURE.equals(pick.getAction())) {
			assertNotNull(pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		} else {
			picked = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
		}
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, picked);
		// Both paths must go on to the crop request, which is answered with a 150x150 bitmap of
		// the given colour in the "data" extra.
		Intent crop = shadowOf(add).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap bitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		shadowOf(add).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
	}

	/** Turns a wheel to the named item once it is there. */
	private static void spin(WheelView wheel, String item) {
		// The wheel's items may not be listed yet, so the item is waited for first and its
		// position looked up again once present.
		assertTrue(item, waitFor(() -> position(wheel, item) >= 0));
		wheel.setSelection(position(wheel, item));
	}

	private static int position(WheelView wheel, String item) {
		// A missing adapter counts as not found, giving -1.
		for (int i = 0; wheel.getAdapter() != null && i < wheel.getAdapter().getCount(); i++) {
			if (item.equals(wheel.getAdapter().getItem(i))) {
				return i;
			}
		}
		return -1;
	}

	private static View waitForRow(ListView list, String... texts) {
		// A one-element array lets the lambda hand back the row it found.
		View[] row = new View[1];
		assertTrue(String.join(" ", texts), waitFor(() -> {
			// Only children currently laid out in the list are checked, so the row must be on
			// screen.
			for (int i = 0; i < list.getChildCount(); i++) {
				if (holds(list.getChildAt(i), texts)) {
					// The returned view is the row's first child, which the cast requires to be a
					// ViewGroup; the tests click that child.
					row[0] = ((ViewGroup) list.getChildAt(i)).getChildAt(0);
					return true;
				}
			}
			return false;
		}));
		return row[0];
	}

	/** Whether every text shows in one of the row's text views. */
	private static boolean holds(View row, String... texts) {
		// Texts are joined as |a||b|, so each wanted text must equal one view's whole text: "500.0
		// 吨" does not match inside "1500.0 吨".
		StringBuilder shown = new StringBuilder();
		collect(row, shown);
		for (String text : texts) {
			if (shown.indexOf("|" + text + "|") < 0) {
				return false;
			}
		}
		return true;
	}

	private static void collect(View view, StringBuilder shown) {
		// A depth-first walk in child order; subclasses of TextView such as EditText and Button
		// are collected too, and other views add nothing.
		if (view instanceof TextView) {
			shown.append('|').append(((TextView) view).getText()).append('|');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), shown);
			}
		}
	}

	private static String text(Activity activity, int id) {
		// Throws a ClassCastException if the view is not a TextView and a NullPointerException if
		// the id is not found.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static boolean image(Activity activity, int id) {
		// A non-null drawable is taken to mean the image has loaded.
		return ((ImageView) activity.findViewById(id)).getDrawable() != null;
	}
}
