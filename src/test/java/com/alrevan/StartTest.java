package com.alrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alrevan.activity.FirstActivity;
import com.alrevan.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.PalletApi;
import standin.ShipApi;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends Host {

	@Test
	public void homeScreenShowsTheStandInsCounts() {
		JSONObject shipOwner = user("CD");
		JSONObject cargoOwner = user("HZ");
		for (int i = 0; i < 3; i++) {
			JSONObject ship = ShipApi.addShip(backend.store, shipOwner, "首页号" + i, 1, 3000);
			ShipApi.addSchedule(backend.store, ship, 1, "上海港", 2000, "2030-01-01", "");
		}
		for (int i = 0; i < 2; i++) {
			PalletApi.addPallet(backend.store, cargoOwner, "煤" + i, 100, 0, "", 1, 3, "2030-01-01", 0, 0);
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		FirstActivity first = (FirstActivity) main.getLocalActivityManager().getActivity("FirstActivity");
		TextView ships = first.findViewById(R.id.first_ship_count_tv);
		TextView pallets = first.findViewById(R.id.first_pallet_count_tv);
		String shipCount = String.valueOf(backend.store.rows("schedules").size());
		String palletCount = String.valueOf(backend.store.rows("pallets").size());
		assertTrue(waitFor(() -> ships.getText().toString().equals(shipCount)
				&& pallets.getText().toString().equals(palletCount)));
		stopPolling(first);
		assertEquals("首页", ((TextView) main.findViewById(R.id.main_tab_top_title)).getText().toString());
	}
}
