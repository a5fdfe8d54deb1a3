/*
 * Drives the tabbed home screen through Robolectric and checks which embedded child screen, title
 * and bottom-tab icon each entry shows. Intents carry a "result" bundle whose "bunValue" picks the
 * starting tab. The home tiles produce the values 11 to 14, and each captured intent is replayed
 * in a fresh MainActivity. assertShows checks the local activity manager's child, the container's
 * first view, the title and all five icons together. The Host sign-in state, set before a screen
 * opens or a tab is tapped, decides which inquiry screen or login prompt appears.
 */
package com.alrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrevan.activity.FirstActivity;
import com.alrevan.activity.LoginActivity;
import com.alrevan.activity.MainActivity;
import com.alrevan.activity.ship.MyInquiryPalletDlActivity;
import com.alrevan.activity.ship.MyInquiryPalletHzActivity;
import com.alrevan.activity.ship.PalletActivity;
import com.alrevan.activity.ship.ShipScheduleActivity;
import com.alrevan.activity.u.uCenterActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends Host {
	/**
	 * The three arrays run in parallel: index i is the same bottom tab in each, so TABS[i]'s icon
	 * must come from NORMAL[i] or from PRESSED[i].
	 */
	private static final int[] TABS = { R.id.bottom_tab_main_iv, R.id.bottom_tab_pallet_iv,
			R.id.bottom_tab_shipschedule_iv, R.id.bottom_tab_chat_iv, R.id.bottom_tab_personal_iv };
	private static final int[] NORMAL = { R.drawable.btn_home_index_normal, R.drawable.btn_home_boot_pallet_normal,
			R.drawable.btn_home_boot_ship_normal, R.drawable.btn_home_boot_chat_normal,
			R.drawable.btn_home_boot_personal_normal };
	private static final int[] PRESSED = { R.drawable.btn_home_index_pressed, R.drawable.btn_home_boot_pallet_pressed,
			R.drawable.btn_home_boot_ship_pressed, R.drawable.btn_home_boot_chat_pressed,
			R.drawable.btn_home_boot_personal_pressed };

	/** The child screen, title and icons a person sees: the tab at index pressed, the others normal. */
	private static void assertShows(MainActivity main, String id, Class<?> screen, String title, int pressed) {
		Activity child = main.getLocalActivityManager().getActivity(id);
		assertTrue(screen.isInstance(child));
		// The child's window decor must be the container's first child, so a tab switch that
		// leaves the old screen in front fails here.
		assertEquals(child.getWindow().getDecorView(), ((ViewGroup) main.findViewById(R.id.main_container)).getChildAt(0));
		assertEquals(title, ((TextView) main.findViewById(R.id.main_tab_top_title)).getText().toString());
		for (int i = 0; i < TABS.length; i++) {
			ImageView icon = main.findViewById(TABS[i]);
			// For pressed 2, only the third icon, the ship schedule tab, must be built from its
			// pressed drawable; the other four must match NORMAL.
			assertEquals((i == pressed ? PRESSED : NORMAL)[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
	}

	private static MainActivity open(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	@Test
	public void homeTilesOpenTheirScreensAndOneBackPressWarns() {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // a phone's touch screen
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		FirstActivity first = (FirstActivity) home.getLocalActivityManager().getActivity("FirstActivity");
		stopPolling(first);
		// Built with no extras, the home opens on the first screen with the bottom bar hidden.
		assertEquals(View.GONE, home.findViewById(R.id.main_tab_bottom).getVisibility());
		int[] tiles = { R.id.first_pallet_linearlayout, R.id.first_ship_linearlayout,
				R.id.first_inquiry_linearlayout, R.id.first_person_linearlayout };
		Intent[] opened = new Intent[tiles.length];
		for (int i = 0; i < tiles.length; i++) {
			first.findViewById(tiles[i]).performClick();
			opened[i] = shadowOf(home).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), opened[i].getComponent().getClassName());
			// Tile i asks for bunValue 11 + i, so the pallet tile gives 11 and the person tile
			// gives 14. Every tile relaunches MainActivity rather than starting its target screen
			// directly.
			assertEquals(11 + i, opened[i].getBundleExtra("result").getInt("bunValue"));
		}
		// The test presses back only once, so only the warning toast is expected.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());

		// opened[0] carries bunValue 11, which lands on the pallet tab, index 1, with the bottom
		// bar now visible.
		MainActivity pallets = open(opened[0]);
		assertShows(pallets, "PalletActivity", PalletActivity.class, "货盘", 1);
		assertEquals(View.VISIBLE, pallets.findViewById(R.id.main_tab_bottom).getVisibility());

		JSONObject owner = user("HZ");
		// Signing in as an "HZ" user before opening bunValue 13 makes the chat tab hold the Hz
		// inquiry screen. The push alias is then expected to become the user's numeric id; it is
		// set later, hence waitFor.
		signIn(owner);
		MainActivity inquiries = open(opened[2]);
		assertShows(inquiries, "MyInquiryPalletHzActivity", MyInquiryPalletHzActivity.class, "聊天", 3);
		assertTrue(waitFor(() -> String.valueOf(owner.optInt("UserIdInt")).equals(JPushInterface.getAlias())));
	}

	@Test
	public void tabsSwapScreenAndTitleAndChatNeedsALogin() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		android.os.Bundle bundle = new android.os.Bundle();
		// bunValue 14 opens the personal tab, index 4, without any sign-in.
		bundle.putInt("bunValue", 14);
		intent.putExtra("result", bundle);
		MainActivity main = open(intent);
		assertShows(main, "uCenterActivity", uCenterActivity.class, "个人", 4);

		main.findViewById(R.id.bottom_tab_shipschedule_iv).performClick();
		assertShows(main, "ShipScheduleActivity", ShipScheduleActivity.class, "船期", 2);
		// Switching to the ship schedule tab also sends action.shipRefresh, searched among every
		// broadcast the application sent.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "action.shipRefresh".equals(i.getAction())));

		main.findViewById(R.id.bottom_tab_chat_iv).performClick();
		// Tapping chat while signed out shows a toast, starts LoginActivity and leaves the ship
		// schedule tab in front.
		assertEquals("您尚未登录，请登录后再操作", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertShows(main, "ShipScheduleActivity", ShipScheduleActivity.class, "船期", 2);

		// A "DL" user gets the Dl inquiry screen on the same chat tab, just as the "HZ" user got
		// the Hz one.
		signIn(user("DL"));
		main.findViewById(R.id.bottom_tab_chat_iv).performClick();
		assertShows(main, "MyInquiryPalletDlActivity", MyInquiryPalletDlActivity.class, "聊天", 3);
	}
}
