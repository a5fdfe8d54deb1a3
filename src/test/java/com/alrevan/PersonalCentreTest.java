/*
 * Robolectric tests for the personal tab that MainActivity hosts and for the profile, avatar and
 * system-message screens it opens. Each test signs in a user of a given type through Host, builds
 * the tab with personalTab, and drives it with clicks, touch events and faked activity results.
 * They then check both what the views show and what backend.store holds afterwards. Anything
 * loaded from the backend is checked through waitFor rather than at once, and each test creates
 * the users it needs.
 */
package com.alrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alrevan.activity.MainActivity;
import com.alrevan.activity.u.SystemMessageActivity;
import com.alrevan.activity.u.UserInfoActivity;
import com.alrevan.activity.u.uCenterActivity;
import com.alrevan.app.App;
import com.cyrara.widget.MyListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest extends Host {

	/** The personal tab as the bottom bar opens it: MainActivity with bunValue 14 in its "result" bundle. */
	private static uCenterActivity personalTab() {
		Bundle bundle = new Bundle();
		bundle.putInt("bunValue", 14);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("result", bundle);
		// setup() runs the whole create, start and resume cycle, so the hosted tab activities
		// exist before the lookup below.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// The tab is fetched from the LocalActivityManager by the id "uCenterActivity"; the cast
		// fails if a different activity is hosted under that id.
		return (uCenterActivity) main.getLocalActivityManager().getActivity("uCenterActivity");
	}

	/**
	 * The profile counts as shown once uCenterActivity's private userOnlineEntity field, read by
	 * reflection, is no longer null.
	 */
	private static boolean profileShown(uCenterActivity centre) {
		return ReflectionHelpers.getField(centre, "userOnlineEntity") != null;
	}

	/** Taps every row the screen shows, in layout order, and names the screens they open. */
	private static String rowScreens(uCenterActivity centre) {
		List<String> screens = new ArrayList<String>();
		// The ids are listed in layout order so the joined names can be compared with the expected
		// strings; rows that are not shown are skipped, so a signed-out screen yields an empty
		// string.
		for (int id : new int[] { R.id.RelativeLayout_user_info, R.id.RelativeLayout_modify_pwd,
				R.id.RelativeLayout_my_pallet, R.id.RelativeLayout_my_ship, R.id.RelativeLayout_my_shipschedule,
				R.id.RelativeLayout_my_contract, R.id.RelativeLayout_AlreadyContract, R.id.RelativeLayout_system_message }) {
			View row = centre.findViewById(id);
			if (row.isShown()) {
				row.performClick();
				// getNextStartedActivity removes the intent it returns, so each click's intent is
				// consumed before the next row is tapped; a shown row that starts nothing makes
				// this line throw a NullPointerException.
				String screen = shadowOf(centre).getNextStartedActivity().getComponent().getClassName();
				// Only the simple class name is kept, so com.alrevan.activity.u.UserInfoActivity
				// becomes UserInfoActivity.
				screens.add(screen.substring(screen.lastIndexOf('.') + 1));
			}
		}
		return String.join(" ", screens);
	}

	@Test
	public void rowsFollowTheUserTypeOpenTheirScreensAndLogOut() {
		uCenterActivity centre = personalTab();
		// Signed out: the login button is shown, the avatar is hidden and no row is visible.
		assertTrue(centre.findViewById(R.id.btn_go_login).isShown());
		assertFalse(centre.findViewById(R.id.personal_avatar_iv).isShown());
		assertEquals("", rowScreens(centre));

		String common = "ContractActivity AlreadyContractActivity SystemMessageActivity";
		// HZ users get the pallet row, CD users the ship row and DL users both, while the last
		// three screens are common to every type.
		String[][] types = { { "HZ", "UserInfoActivity PasswordSetActivity MyPalletActivity " + common },
				{ "CD", "UserInfoActivity PasswordSetActivity MyShipActivity " + common },
				{ "DL", "UserInfoActivity PasswordSetActivity MyPalletActivity MyShipActivity " + common } };
		for (String[] type : types) {
			JSONObject user = user(type[0]);
			signIn(user);
			// The tab is rebuilt after each sign-in and held in a new local so the lambda can
			// capture it; centre keeps the last one for the logout steps below.
			uCenterActivity shown = centre = personalTab();
			assertTrue(waitFor(() -> profileShown(shown)));
			assertFalse(centre.findViewById(R.id.btn_go_login).isShown());
			assertEquals(user.optString("UserAccount"), ((TextView) centre.findViewById(R.id.account_tv)).getText().toString());
			// The user type is the assertion message, so a failure names the type whose rows
			// differ.
			assertEquals(type[0], type[1], rowScreens(centre));
		}

		// a finger on the row's label "退出登录"
		View logout = centre.findViewById(R.id.RelativeLayout_logout);
		// A down and an up event at (2, 2), 50 ms apart, make a tap that goes through the touch
		// pipeline instead of performClick.
		logout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
		logout.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 2, 2, 0));
		// Idling the main looper runs the work the touch posted, so the dialog exists before it is
		// looked up.
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog", dialog);
		assertEquals("确认退出登录？", ((TextView) dialog.findViewById(R.id.alert_content)).getText().toString());
		TextView confirm = dialog.findViewById(R.id.btn_confirm);
		assertEquals("确认", confirm.getText().toString());
		confirm.performClick();
		assertFalse(App.UserIsLogin());
		// Confirming signs out, and the same tab swaps its logged-in layout for the logged-out one
		// without being rebuilt.
		assertEquals(View.VISIBLE, centre.findViewById(R.id.LinearLayout_noLogin).getVisibility());
		assertEquals(View.GONE, centre.findViewById(R.id.LinearLayout_already_login).getVisibility());
	}

	@Test
	public void avatarFromCameraOrGalleryIsCroppedUploadedAndShownFromTheBackend() throws Exception {
		mediaScanner();
		JSONObject user = user("HZ");
		signIn(user);
		uCenterActivity centre = personalTab();
		assertTrue(waitFor(() -> profileShown(centre)));
		ImageView avatar = centre.findViewById(R.id.personal_avatar_iv);

		// Camera path: the capture returns no data, and the crop request that follows points at
		// avatar.png on external storage.
		avatar.performClick();
		choose("拍照");
		IntentForResult camera = shadowOf(centre).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		shadowOf(centre).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(centre).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "avatar.png")), crop.intent.getData());

		avatar.performClick();
		choose("从相册中选择");
		IntentForResult gallery = shadowOf(centre).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// Gallery path: the picked content Uri must be handed unchanged to the crop request.
		shadowOf(centre).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		crop = shadowOf(centre).getNextStartedActivityForResult();
		assertEquals(picked, crop.intent.getData());

		Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.RED);
		// The crop answers with a 150x150 red bitmap in the "data" extra, and the avatar view must
		// show that same Bitmap object.
		shadowOf(centre).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertEquals(cropped, ((BitmapDrawable) avatar.getDrawable()).getBitmap());
		// The upload has finished once its success toast appears.
		assertTrue(waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));

		// The stored Avatar must be a URL under the backend's /files/ path; downloading and
		// decoding it checks that the upload kept the 150-pixel width and the colour at the centre
		// pixel (75, 75).
		String url = backend.store.find("users", "UserIdInt", user.optInt("UserIdInt")).optString("Avatar");
		assertTrue(url, url.startsWith(backend.address + "/files/"));
		byte[] png = new java.net.URL(url).openStream().readAllBytes();
		Bitmap stored = BitmapFactory.decodeByteArray(png, 0, png.length);
		assertEquals(150, stored.getWidth());
		assertEquals(Color.RED, stored.getPixel(75, 75));

		// A freshly built tab must fetch the avatar from that URL rather than keep the default
		// image.
		uCenterActivity again = personalTab();
		ImageView shown = again.findViewById(R.id.personal_avatar_iv);
		// the image loader scales it down to the view; the backend's image is all red, the default one is not
		assertTrue(waitFor(() -> shown.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(10, 10) == Color.RED));
	}

	@Test
	public void profileLoadsChecksTheNameAndSaves() throws Exception {
		JSONObject user = user("CD");
		// Name, phone and Sex 1 are preset so the form's loaded values can be checked; Sex 1 shows
		// as the man radio button.
		user.put("Name", "李四").put("TelePhone", "010-12345678").put("Sex", 1);
		signIn(user);
		uCenterActivity centre = personalTab();
		centre.findViewById(R.id.RelativeLayout_user_info).performClick();
		UserInfoActivity info = Robolectric
				.buildActivity(UserInfoActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
		TextView type = info.findViewById(R.id.UserType_tv);
		// The user type label for a CD user reads 船东, and waiting for it waits for the profile to
		// load.
		assertTrue(waitFor(() -> "船东".equals(type.getText().toString())));
		assertEquals(user.optString("UserAccount"), ((TextView) info.findViewById(R.id.UserAccount_tv)).getText().toString());
		assertEquals(user.optString("Mobile"), ((TextView) info.findViewById(R.id.Mobile_tv)).getText().toString());
		EditText name = info.findViewById(R.id.Name_edit);
		EditText nick = info.findViewById(R.id.NickName_edit);
		EditText phone = info.findViewById(R.id.TelePhone_edit);
		assertEquals("李四", name.getText().toString());
		assertEquals(user.optString("NickName"), nick.getText().toString());
		assertEquals("010-12345678", phone.getText().toString());
		assertTrue(((RadioButton) info.findViewById(R.id.sex_man_rb)).isChecked());

		// An empty name is refused with the 请输入姓名 toast.
		name.setText("");
		info.findViewById(R.id.save_userinfo_submit).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

		name.setText("张三");
		nick.setText("老张");
		phone.setText("0571-88886666");
		((RadioButton) info.findViewById(R.id.sex_women_rb)).setChecked(true);
		info.findViewById(R.id.save_userinfo_submit).performClick();
		// The screen finishes itself after a successful save, which marks the end of the request.
		assertTrue(waitFor(info::isFinishing));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		JSONObject stored = backend.store.find("users", "UserIdInt", user.optInt("UserIdInt"));
		assertEquals("张三", stored.optString("Name"));
		assertEquals("老张", stored.optString("NickName"));
		assertEquals("0571-88886666", stored.optString("TelePhone"));
		// Choosing the women button is stored as Sex 2.
		assertEquals(2, stored.optInt("Sex"));
	}

	@Test
	public void systemMessagesListNewestFirstAfterPullToRefresh() {
		JSONObject user = user("HZ");
		JSONObject other = user("CD");
		signIn(user);
		// A message addressed to another user must never appear in this user's list.
		backend.store.message(other.optInt("UserIdInt"), "注册成功", "欢迎另一位用户");
		uCenterActivity centre = personalTab();
		centre.findViewById(R.id.RelativeLayout_system_message).performClick();
		SystemMessageActivity messages = Robolectric
				.buildActivity(SystemMessageActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
		String none = messages.getString(R.string.no_data_msg);
		// With no messages of its own, the screen shows no_data_msg as a toast after its first
		// load.
		assertTrue(waitFor(() -> none.equals(ShadowToast.getTextOfLatestToast())));

		// These two messages are added after the first load, so only the pull-to-refresh below can
		// bring them in.
		backend.store.message(user.optInt("UserIdInt"), "注册成功", "欢迎注册");
		backend.store.message(user.optInt("UserIdInt"), "询价", "您的货盘有新的报价");
		MyListView list = messages.findViewById(R.id.message_list_lv);
		pull(list);
		// A count of 3 is the header row plus this user's two messages, which also shows the other
		// user's message stayed out.
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
		// the pull-to-refresh header comes first
		View first = list.getAdapter().getView(1, null, list);
		View second = list.getAdapter().getView(2, null, list);
		assertEquals("您的货盘有新的报价", ((TextView) first.findViewById(R.id.message_content_list_item_tv)).getText().toString());
		assertEquals("欢迎注册", ((TextView) second.findViewById(R.id.message_content_list_item_tv)).getText().toString());
		// Index 1 of the stored messages is taken as the newer one, the row listed first, and its
		// CreatedDateTime must appear unchanged as that row's date.
		String latest = backend.store.where("messages", "ToUserId", user.optInt("UserIdInt")).get(1).optString("CreatedDateTime");
		assertEquals(latest, ((TextView) first.findViewById(R.id.message_date_list_item_tv)).getText().toString());
	}
}
