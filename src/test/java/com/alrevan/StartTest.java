package com.alrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alrevan.activity.FirstActivity;
import com.alrevan.activity.MainActivity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.HttpUtil;
import com.cyrara.http.RequestUrl;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.HttpManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.DefaultHttpClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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
		// Expected counts come from the store rather than the 3 and 2 added here, so the check
		// still holds if the store already had rows.
		String shipCount = String.valueOf(backend.store.rows("schedules").size());
		String palletCount = String.valueOf(backend.store.rows("pallets").size());
		// The counts are filled in only after the screen's requests are answered, so the check is
		// retried through waitFor instead of being read once.
		assertTrue(waitFor(() -> ships.getText().toString().equals(shipCount)
				&& pallets.getText().toString().equals(palletCount)));
		stopPolling(first);
		assertEquals("首页", ((TextView) main.findViewById(R.id.main_tab_top_title)).getText().toString());
	}

	@Test
	public void homeScreenSaysWhenNoScheduleIsOutAndStopsPollingWhenClosed() {
		PalletApi.addPallet(backend.store, user("HZ"), "煤", 100, 0, "", 1, 3, "2030-01-01", 0, 0);
		List<JSONObject> schedules;
		// The backend reads the store while holding its lock on the server thread, so the copy and
		// the clear happen under the same lock.
		synchronized (backend.store) {
			schedules = new ArrayList<JSONObject>(backend.store.rows("schedules"));
			backend.store.rows("schedules").clear();
		}
		ActivityController<FirstActivity> home = Robolectric.buildActivity(FirstActivity.class).setup();
		try {
			assertTrue(waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast())));
		} finally {
			synchronized (backend.store) {
				backend.store.rows("schedules").addAll(schedules);
			}
		}
		// The thread is fetched before destroy so the test can still check it afterwards.
		Thread polling = ReflectionHelpers.getField(home.get(), "mDisplayViewIDThread");
		home.pause().stop().destroy();
		assertTrue(waitFor(() -> !polling.isAlive()));
	}

	/**
	 * Two requests at once, as App's token request beside a screen's own: the first waits after taking
	 * its connection until the second is answered and has given its connection back, then goes on.
	 */
	@Test
	public void requestsAtOnceEachKeepTheirOwnConnection() throws Exception {
		CountDownLatch firstWaits = new CountDownLatch(1);
		CountDownLatch secondAnswered = new CountDownLatch(1);
		HttpRequestInterceptor hold = (request, context) -> {
			// Only the first request carries a "first" parameter in its query, so only that
			// request is held.
			if (request.getRequestLine().getUri().contains("first")) {
				firstWaits.countDown();
				try {
					// The ten-second bound keeps a broken run from hanging forever.
					secondAnswered.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		};
		AsyncHttpClient client = ReflectionHelpers.getStaticField(HttpUtil.class, "client");
		DefaultHttpClient http = (DefaultHttpClient) client.getHttpClient();
		// Index 0 puts the hold ahead of the client's other request interceptors.
		http.addRequestInterceptor(hold, 0);
		String[] answers = new String[2];
		try {
			HttpUtil.get(RequestUrl.ACCESS_TOKEN, new RequestParams("first", "1"), answer(answers, 0));
			assertTrue(firstWaits.await(10, TimeUnit.SECONDS));
			HttpUtil.get(RequestUrl.ACCESS_TOKEN, new RequestParams("second", "1"), answer(answers, 1));
			assertTrue(waitFor(() -> answers[1] != null));
			// The first request is released only after the second has been answered, which shows
			// the second did not have to wait for the first one's connection.
			secondAnswered.countDown();
			assertTrue(waitFor(() -> answers[0] != null));
		} finally {
			// This runs a second time on purpose, so the first request is released even if an
			// assertion above failed; counting down a latch already at zero has no effect.
			secondAnswered.countDown();
			http.removeRequestInterceptorByClass(hold.getClass());
		}
		assertEquals("answered", answers[1]);
		assertEquals("answered", answers[0]);
	}

	/** Two requests at once on one HttpManager: each answer reaches its own request's handler. */
	@Test
	public void twoRequestsOnOneManagerEachAnswerTheirOwnHandler() {
		HttpManager manager = new HttpManager();
		int[] answers = new int[2];
		manager.Get(RequestUrl.PALLET_HOME, new RequestParams(), count(answers, 0), null);
		manager.Get(RequestUrl.SHIP_HOME, new RequestParams(), count(answers, 1), null);
		// Success and failure both count, so the test checks which handler was called, not whether
		// the call succeeded.
		assertTrue(waitFor(() -> answers[0] + answers[1] == 2));
		assertEquals(1, answers[0]);
		assertEquals(1, answers[1]);
	}

	private static ResponseHandle count(int[] answers, int i) {
		return new ResponseHandle() {
			public void onStart() {
			}

			public void onSuccess(ResponseInfo response) {
				answers[i]++;
			}

			public void onFailure(ResponseInfo response) {
				answers[i]++;
			}

			public void onFinish() {
			}
		};
	}

	private static AsyncHttpResponseHandler answer(String[] answers, int i) {
		return new AsyncHttpResponseHandler() {
			public void onSuccess(int status, Header[] headers, byte[] body) {
				answers[i] = "answered";
			}

			public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
				// A failure records the error's text, so a failing assertEquals shows why the
				// request failed.
				answers[i] = String.valueOf(error);
			}
		};
	}
}
