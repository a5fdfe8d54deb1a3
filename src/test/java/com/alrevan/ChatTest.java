/*
 * Robolectric tests of the chat screens against the backend store that Host keeps: recorded chat
 * rows and a signed-in user drive the chat list, the web chatting page and the local chat page,
 * and imitated push broadcasts drive both the chatting page and the notifications. Tests create
 * their own users with user, write the login preferences with signIn, build activities from
 * intents, and then poll with waitFor so the app's asynchronous answers can reach the main looper
 * before anything is asserted. The helpers build friend intents, find laid-out rows by their text,
 * and read back the friend carried by a started intent.
 */
package com.alrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import com.alrevan.activity.chat.ChatActivity;
import com.alrevan.activity.chat.ChattingActivity;
import com.alrevan.activity.chat.UUChatActivity;
import com.alrevan.activity.ship.MyInquiryPalletDetailActivity;
import com.alrevan.activity.u.AlreadyContractActivity;
import com.alrevan.activity.u.InquiryShipDetailActivity;
import com.cyrara.entity.ChatFriendEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends Host {

	/**
	 * Adds one chat row to the store's chatRecords table, keyed by ChatRecordId and stamped with
	 * the store's current time, from the sender's integer id to the receiver's; the store is
	 * locked on the same object Host.user locks before it touches the store.
	 */
	private static void record(JSONObject from, JSONObject to, String content) {
		JSONObject row = new JSONObject();
		Store.put(row, "SendUserId", from.optInt("UserIdInt"));
		Store.put(row, "ReceiveUserId", to.optInt("UserIdInt"));
		Store.put(row, "ChatContent", content);
		Store.put(row, "CreatedDateTime", Store.now());
		synchronized (backend.store) {
			backend.store.add("chatRecords", "ChatRecordId", row);
		}
	}

	/**
	 * Builds the launch intent the chat screens read: a ChatFriendEntity under the friend extra,
	 * filled from the user's integer id, nickname and avatar.
	 */
	private static Intent withFriend(Class<?> screen, JSONObject friend) {
		ChatFriendEntity entity = new ChatFriendEntity();
		entity.setId(friend.optInt("UserIdInt"));
		entity.setName(friend.optString("NickName"));
		entity.setFace(friend.optString("Avatar"));
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("friend", entity);
	}

	/** The shown row of the list whose text view holds this text, or null. */
	private static View row(ViewGroup list, int textId, String text) {
		// Only children that are currently laid out are searched, so a row scrolled out of view is
		// not found; a child that lacks the text view is skipped.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView view = list.getChildAt(i).findViewById(textId);
			if (view != null && text.equals(view.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Reads back the friend extra as a ChatFriendEntity; if the extra is missing, this throws a
	 * NullPointerException instead of failing an assertion.
	 */
	private static int friendId(Intent started) {
		return ((ChatFriendEntity) started.getSerializableExtra("friend")).getId();
	}

	/**
	 * Imitates a JPush custom message by broadcasting the library's message-received action with a
	 * title, the message text and the extras JSON, so the app handles it as it would a real push.
	 */
	private static void push(String message, String extras) {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.putExtra(JPushInterface.EXTRA_TITLE, "消息").putExtra(JPushInterface.EXTRA_MESSAGE, message)
				.putExtra(JPushInterface.EXTRA_EXTRA, extras));
	}

	/**
	 * Three records give two conversations for the signed-in user: the cargo owner's message and
	 * the reply to it collapse into one recent row that shows the latest text, and the agent's
	 * message makes the second row.
	 */
	@Test
	public void chatListShowsRecentChatsAndFriendsByGroup() {
		JSONObject me = user("CD");
		JSONObject cargoOwner = user("HZ");
		JSONObject agent = user("DL");
		// The cargo owner's exchange is recorded last, so it is the conversation expected at the
		// top of the recent list.
		record(agent, me, "船期还有吗");
		record(cargoOwner, me, "你好");
		record(me, cargoOwner, "货还在吗");
		signIn(me);
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)).setup().get();
		ListView recent = chat.findViewById(R.id.chat_recent_listView);
		ExpandableListView friends = chat.findViewById(R.id.chat_friend_listView);
		String ownerName = cargoOwner.optString("NickName");
		// Both lists load asynchronously, so this waits for two recent conversations and for a
		// friend row that carries the cargo owner's nickname.
		assertTrue(waitFor(() -> recent.getChildCount() == 2 && row(friends, R.id.name_item, ownerName) != null));

		View newest = recent.getChildAt(0);
		assertEquals(ownerName, ((TextView) newest.findViewById(R.id.NickName_tv)).getText().toString());
		assertEquals("货还在吗", ((TextView) newest.findViewById(R.id.ChatContent_tv)).getText().toString());
		assertNotNull(row(recent, R.id.ChatContent_tv, "船期还有吗"));
		// The first friend group starts expanded; its header is child 0 of the expandable list,
		// and its text begins with the group label followed by a count in brackets.
		assertTrue(friends.isGroupExpanded(0));
		assertTrue(((TextView) friends.getChildAt(0)).getText().toString().startsWith("货主 ("));

		// The pager opens on the friends page at index 1; tapping the recent tab moves it to page
		// 0 and starts an animation on the tab background.
		android.support.v4.view.ViewPager pager = chat.findViewById(R.id.viewPager);
		assertEquals(1, pager.getCurrentItem());
		chat.findViewById(R.id.tab_recent_iv).performClick();
		assertEquals(0, pager.getCurrentItem());
		assertNotNull(chat.findViewById(R.id.chat_tab_bg).getAnimation());

		// A recent row opens the web chatting page and a friend row opens the local chat page, and
		// both carry the cargo owner as the friend; getNextStartedActivity removes each intent
		// from the queue, so the second read sees only the friend tap.
		newest.performClick();
		Intent chatting = shadowOf(chat).getNextStartedActivity();
		assertEquals(ChattingActivity.class.getName(), chatting.getComponent().getClassName());
		assertEquals(cargoOwner.optInt("UserIdInt"), friendId(chatting));
		row(friends, R.id.name_item, ownerName).performClick();
		Intent local = shadowOf(chat).getNextStartedActivity();
		assertEquals(UUChatActivity.class.getName(), local.getComponent().getClassName());
		assertEquals(cargoOwner.optInt("UserIdInt"), friendId(local));
	}

	@Test
	public void chattingPageLoadsTheChatAndGetsPushedMessages() throws Exception {
		JSONObject me = user("HZ");
		JSONObject shipOwner = user("CD");
		signIn(me);
		ActivityController<ChattingActivity> controller = Robolectric
				.buildActivity(ChattingActivity.class, withFriend(ChattingActivity.class, shipOwner)).setup();
		WebView page = controller.get().findViewById(R.id.webview);
		// The page loads the chat HTML with the signed-in user's string UserId as the sender and
		// the friend's integer id as the receiver.
		assertEquals("http://192.168.1.112:903/Html/Chatting.html?fromUserId=" + me.optString("UserId")
				+ "&toUserId=" + shipOwner.optInt("UserIdInt"), shadowOf(page).getLastLoadedUrl());

		// While the chat is open, a push from the friend goes to the page as a receivedMessage
		// JavaScript call, whose single quoted argument is a JSON object with the text under
		// ChatContent and the push extras under extras.
		push("今天能装船", new JSONObject().put("SendNickName", "船东").put("ID", shipOwner.optInt("UserIdInt"))
				.put("MarkID", 5).toString());
		assertTrue(waitFor(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:receivedMessage('")));
		// The regular expression strips the javascript:receivedMessage('...') wrapper so that the
		// argument alone is parsed.
		JSONObject all = new JSONObject(shadowOf(page).getLastLoadedUrl()
				.replaceAll("^javascript:receivedMessage\\('(.*)'\\)$", "$1"));
		assertEquals("今天能装船", all.getString("ChatContent"));
		assertEquals(shipOwner.optInt("UserIdInt"), all.getJSONObject("extras").getInt("ID"));
		NotificationManager nm = (NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE);
		// No notification is raised for a push while its chatting page is open.
		assertEquals(0, shadowOf(nm).size());

		// Only the app's own push receiver feeds the page: the action sent as an ordinary broadcast is not shown.
		String shown = shadowOf(page).getLastLoadedUrl();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.alrevan.MESSAGE_RECEIVED_ACTION").putExtra("all", "{}"));
		// Runs the broadcast's delivery before the comparison, so an unchanged URL means the
		// broadcast was ignored and not merely still pending.
		ShadowLooper.idleMainLooper();
		assertEquals(shown, shadowOf(page).getLastLoadedUrl());

		// The running page opened again for another friend chats with that friend.
		JSONObject agent = user("DL");
		controller.newIntent(withFriend(ChattingActivity.class, agent));
		assertEquals("http://192.168.1.112:903/Html/Chatting.html?fromUserId=" + me.optString("UserId")
				+ "&toUserId=" + agent.optInt("UserIdInt"), shadowOf(page).getLastLoadedUrl());
		// Takes the activity through its shutdown callbacks before the test ends.
		controller.pause().stop().destroy();
	}

	@Test
	public void localMessageIsShownAndKeptAfterReopening() {
		JSONObject me = user("DL");
		JSONObject friend = user("HZ");
		signIn(me);
		Intent intent = withFriend(UUChatActivity.class, friend);
		ActivityController<UUChatActivity> controller = Robolectric.buildActivity(UUChatActivity.class, intent).setup();
		UUChatActivity chat = controller.get();
		EditText edit = chat.findViewById(R.id.chat_message_edit);
		edit.setText("明天装货");
		// Sending clears the edit box and adds the text to the record list.
		chat.findViewById(R.id.btn_send).performClick();
		ListView list = chat.findViewById(R.id.chat_record_listview);
		assertTrue(waitFor(() -> row(list, R.id.tv_chatcontent, "明天装货") != null));
		assertEquals("", edit.getText().toString());
		controller.pause().stop().destroy();

		// A new activity built from the same intent must show the message again, so the message
		// outlived the first instance.
		UUChatActivity again = Robolectric.buildActivity(UUChatActivity.class, intent).setup().get();
		ListView shown = again.findViewById(R.id.chat_record_listview);
		assertTrue(waitFor(() -> row(shown, R.id.tv_chatcontent, "明天装货") != null));
		// The message shows the signed-in user's nickname, which marks it as sent by that user.
		assertEquals(me.optString("NickName"), ((TextView) shown.getChildAt(0).findViewById(R.id.tv_username)).getText().toString());
	}

	@Test
	public void pushNoticeOpensTheInquiryOrTheContracts() throws Exception {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		signIn(user("HZ"));
		push("船东已报价", inquiry(7, 11));
		push("船东已报价", inquiry(17, 21));
		opens(nm, 11, MyInquiryPalletDetailActivity.class, "PalletId", 7, "ShipScheduleId");
		opens(nm, 21, MyInquiryPalletDetailActivity.class, "PalletId", 17, "ShipScheduleId");

		signIn(user("CD"));
		push("货主已出价", inquiry(8, 12));
		push("货主已出价", inquiry(18, 22));
		opens(nm, 12, InquiryShipDetailActivity.class, "ShipScheduleId", 8, "PalletId");
		opens(nm, 22, InquiryShipDetailActivity.class, "ShipScheduleId", 18, "PalletId");

		// Pushed while the CD user is signed in, the pending-contract text opens
		// AlreadyContractActivity; the notice is filed under MarkID 13.
		push("您有份待确认合同，请注意查看", new JSONObject().put("SendNickName", "系统").put("ID", 9).put("MarkID", 13).toString());
		assertTrue(waitFor(() -> shadowOf(nm).getNotification(13) != null));
		assertEquals(AlreadyContractActivity.class.getName(),
				opened(shadowOf(nm).getNotification(13)).getComponent().getClassName());
	}

	/**
	 * Extras for a quote push: ID is the id of one side, and MarkID is the id of the other side
	 * and also the notification id.
	 */
	private static String inquiry(int id, int markId) throws Exception {
		return new JSONObject().put("SendNickName", "对方").put("ID", id).put("MarkID", markId).toString();
	}

	/** Taps the notice shown under this MarkID: it opens this screen with the push's ID and MarkID. */
	private static void opens(NotificationManager nm, int markId, Class<?> screen, String idKey, int id, String markKey) {
		// Waits because the broadcast is handled asynchronously; the notice is looked up by its
		// MarkID as the notification id.
		assertTrue(waitFor(() -> shadowOf(nm).getNotification(markId) != null));
		Intent open = opened(shadowOf(nm).getNotification(markId));
		assertEquals(screen.getName(), open.getComponent().getClassName());
		assertEquals(id, open.getIntExtra(idKey, 0));
		assertEquals(markId, open.getIntExtra(markKey, 0));
	}

	private static Intent opened(Notification notification) {
		// Robolectric's PendingIntent shadow keeps the intent it wraps, so the notice's target can
		// be read without sending it.
		return shadowOf(notification.contentIntent).getSavedIntent();
	}
}
