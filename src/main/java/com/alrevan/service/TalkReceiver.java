/*
 * Receives JPush broadcasts and acts only on custom messages; registration, notification and open
 * events are just logged. For a custom message it reads the title, the raw message and a JSON
 * extras string carrying the sender nickname, sender id and a notification id. It forwards these
 * as a local broadcast when Config.isBackground is false, then posts a notification unless the
 * sender matches the id saved in the "chatting" preferences.
 */
package com.alrevan.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alrevan.app.IntentAction;
import com.cyrara.app.Config;
import com.cyrara.sharedpreferences.AppSharedPreferences;
import com.cyrara.utils.JsonUtil;
import com.cyrara.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收 JPush 推送的广播.
 * 收到自定义消息时, 如果应用不在后台, 发送 {@link IntentAction#MESSAGE_RECEIVED_ACTION} 更新页面;
 * 如果当前不是在和发送人聊天, 则显示一个Notification.
 */
public class TalkReceiver extends BroadcastReceiver {
	/** 日志专用标识. */
	private static final String TAG = "TalkReceiver";
	/**
	 * Looked up on the first broadcast and kept for later ones handled by the same receiver
	 * instance.
	 */
	private NotificationManager nm;

	@Override
	public void onReceive(Context context, Intent intent) {

		if (nm == null) {
			nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		Bundle bundle = intent.getExtras();
		L.i(TAG, "onReceive - " + intent.getAction());

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// 用户注册SDK的intent
			L.i(TAG, "JPush\u7528\u6237\u6ce8\u518c\u6210\u529f");

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED
				.equals(intent.getAction())) {
			L.i(TAG, "\u63a5\u53d7\u5230\u63a8\u9001\u4e0b\u6765\u7684\u81ea\u5b9a\u4e49\u6d88\u606f");
			// 接受到推送下来的自定义消息.
			processCustomMessage(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			// 接受到推送下来的通知
			L.i(TAG, "\u63a5\u53d7\u5230\u63a8\u9001\u4e0b\u6765\u7684\u901a\u77e5");

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			// 用户点击打开了通知
			L.i(TAG, "\u7528\u6237\u70b9\u51fb\u6253\u5f00\u4e86\u901a\u77e5");

		} else {
			L.i(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * 处理服务器推送的自定义消息. 不在后台时通过自己的Action消息更新页面,
	 * 不是正在和发送人聊天时显示通知.
	 * 
	 * @param context
	 * @param bundle
	 */
	private void processCustomMessage(Context context, Bundle bundle) {
		// 我们的extra里面应该有一个JSONObject, 里面有一些我们需要的属性用来确认哪个用户(谁的好友)发送的

		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);// 消息体
		String title = bundle.getString(JPushInterface.EXTRA_TITLE);// 消息标题

		// 打印日志
		Log.d(TAG,"[processCustomMessage]msg_content: "+bundle.getString(JPushInterface.EXTRA_MESSAGE));
	    Log.d(TAG,"[processCustomMessage]content_type: "+bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE));
	    Log.d(TAG,"[processCustomMessage]extras: "+bundle.getString(JPushInterface.EXTRA_EXTRA));
	    Log.d(TAG,"[processCustomMessage]title: "+bundle.getString(JPushInterface.EXTRA_TITLE));
	      
		// An empty title ends processing before any broadcast or notification.
		if (title.equals("") || title.length() < 1) {
			L.i(TAG, "Unexpected: empty title (friend). Give up");
			return;
		}
		
		String nickName = "";// 聊天对象的昵称
		int userId = 0;// 发送人ID
		int nId = 0;// 通知消息的标示

		// extra
		String extraJson = bundle.getString(JPushInterface.EXTRA_EXTRA);// 自定义参数
		// If the extras are missing or are not valid JSON, the exception is only logged and the
		// defaults remain: an empty nickname, sender 0 and notification id 0.
		try {
			JSONObject extrasJSON = new JSONObject(extraJson); 
			//额外参数
			nickName = JsonUtil.getString(extrasJSON, "SendNickName"); 
			userId = JsonUtil.getInt(extrasJSON, "ID");
			L.i("-------ID", userId+"");
			nId= JsonUtil.getInt(extrasJSON,"MarkID");
		} catch (Exception e) {
			L.i(TAG, "Unexpected: extras is not a valid json" + e);
		}
		
		
		
		// Pages listening for MESSAGE_RECEIVED_ACTION receive the message, the title and an "all"
		// extra holding {ChatContent: message, extras: parsed extras} as a JSON string.
		if(!Config.isBackground){
			Intent msgIntent = new Intent(IntentAction.MESSAGE_RECEIVED_ACTION);
			msgIntent.putExtra(IntentAction.CHAT_KEY_MESSAGE, message);
			msgIntent.putExtra(IntentAction.CHAT_KEY_TITLE, title);
			// 包装额外的参数
			JSONObject jsonObject = new JSONObject(); 
			// If the extras cannot be parsed again, the error is swallowed and "all" holds only
			// the message.
			try {
				jsonObject.put(IntentAction.CHAT_KEY_MESSAGE, message); 
				jsonObject.put(IntentAction.CHAT_KEY_EXTRAS,new JSONObject(extraJson)); 
			} catch (JSONException e) {
			}
			L.i(TAG, "---------all="+jsonObject.toString());
			msgIntent.putExtra("all", jsonObject.toString());
			
			// LocalBroadcastManager delivers only to receivers registered within this app's
			// process.
			LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent); // 发送消息.更新页面数据.
			
		}

		// 如果正在和他聊天, 不显示通知. 否则显示一个Notification通知用户.
		AppSharedPreferences chattingSP = new AppSharedPreferences(context,
				"chatting"); // 一个用来保存最近聊天状况的文件.
		
		String chattingId = chattingSP.getChattingCurrentId();
		// The sender id is compared as text with the saved chatting id; on a match, the
		// notification is skipped even though the page broadcast above was already sent, and a
		// sender left at 0 matches only a saved "0".
		if (String.valueOf(userId).equalsIgnoreCase(chattingId)) { // 正在和这个人聊天.不需要显示 通知.
			L.d(TAG,"Is now chatting with - " + userId + ". Dont show notificaiton.");
		} else {
			// The MarkID from the extras becomes both the notification id and the PendingIntent
			// request code, so messages with the same MarkID replace one another in the status
			// bar.
			NotificationHelper.showMessageNotification(context, nm, userId, nickName, nId, message);
		}
		
	}
}
