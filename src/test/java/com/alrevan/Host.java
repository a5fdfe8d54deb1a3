package com.alrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ListView;

import com.alrevan.activity.FirstActivity;
import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.cyrara.dialog.AlertDialogEntity;
import com.cyrara.http.HttpUtil;
import com.cyrara.sharedpreferences.AppSharedPreferences;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import standin.AccountApi;
import standin.Backend;

/**
 * The app's host here: the backend stand-in on a free port of this machine, the setting that points
 * the app's fixed host at it, and the host flag that lets MainActivity (an ActivityGroup) start its
 * child screens. Tests and the start extend it.
 */
public abstract class Host {
	public static Backend backend;

	/** Runs before the application is created, so App's first request already goes to the stand-in. */
	@BeforeClass
	public static void startBackend() throws Exception {
		if (backend == null) {
			backend = Backend.start();
			System.setProperty(HttpUtil.HOST_PROPERTY, backend.address);
		}
	}

	@Before
	public void allowActivityGroup() {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	/** A new user of this type (CD, HZ or DL) in the stand-in, with a mobile of its own and password 123456. */
	public static JSONObject user(String userType) {
		synchronized (backend.store) {
			String mobile = String.valueOf(13800000000L + backend.store.rows("users").size() + 1);
			return AccountApi.addUser(backend.store, mobile, "123456", userType);
		}
	}

	/** Stores the user as logged in, as a successful login does. */
	public static void signIn(JSONObject user) {
		Context context = RuntimeEnvironment.getApplication();
		AppSharedPreferences app = new AppSharedPreferences(context, "app");
		app.setAppDefaultAccount(user.optString("UserAccount"));
		app.setAppDefaultPwd(user.optString("Password"));
		AppSharedPreferences userSP = new AppSharedPreferences(context, "user");
		userSP.setUserAccount(user.optString("UserAccount"));
		userSP.setUserIsLogin(true);
		userSP.setUserNickName(user.optString("NickName"));
		userSP.setUserType(user.optString("UserType"));
		userSP.setUserId(user.optString("UserId"));
		userSP.setUserIntId(user.optInt("UserIdInt"));
	}

	/** Stops the home screen's polling thread, which never ends by itself and keeps a core busy. */
	@SuppressWarnings("deprecation")
	public static void stopPolling(FirstActivity first) {
		Thread thread = ReflectionHelpers.getField(first, "mDisplayViewIDThread");
		thread.stop();
	}

	/**
	 * The host's media scanner, which Robolectric lacks: for a targetSdk below 30 Android hands the
	 * camera's file:// output to MediaStore's scan_file call and uses the content Uri it returns.
	 */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + path.hashCode()));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Registers the media scanner a camera intent needs on this host. */
	public static void mediaScanner() {
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
	}

	/** Picks an entry of the app's list dialog (AlertDialogUtil) by its text. */
	public static void choose(String entry) {
		ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.lv_alert_dialog);
		for (int i = 0; i < items.getCount(); i++) {
			if (((AlertDialogEntity) items.getItemAtPosition(i)).getText().equals(entry)) {
				items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
				return;
			}
		}
		throw new AssertionError("no entry " + entry);
	}

	/** Pulls a pull-to-refresh list (MyListView) down and lets go. */
	public static void pull(ListView list) {
		long now = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 2000, 0));
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 2000, 0));
	}

	/** The screen the app starts next (waiting for it), checked to be this one. */
	public static Intent started(Class<? extends Activity> screen) {
		ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
		waitFor(() -> app.peekNextStartedActivity() != null);
		Intent intent = app.getNextStartedActivity();
		assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Lets the main looper run the app's answers until the condition holds, for at most 10 s. */
	public static boolean waitFor(BooleanSupplier condition) {
		return waitFor(condition, 10000);
	}

	public static boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return false;
	}
}
