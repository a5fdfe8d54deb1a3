/*
 * Builds and posts status-bar notifications for incoming push messages and derives notification
 * ids from names. showMessageNotification picks a target screen: one fixed message text opens the
 * contract screen, and otherwise the user type stored in the "user" preferences selects a pallet
 * detail screen for "HZ" or a ship detail screen for "CD". Each branch hands its notification to
 * showMessageNotificationLocal, which adds light, sound and vibration settings and posts it under
 * nId.
 */
package com.alrevan.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import com.alrevan.R;
import com.alrevan.activity.ship.MyInquiryPalletDetailActivity;
import com.alrevan.activity.u.AlreadyContractActivity;
import com.alrevan.activity.u.InquiryShipDetailActivity;
import com.cyrara.entity.ChatFriendEntity;
import com.cyrara.sharedpreferences.AppSharedPreferences;
import com.cyrara.utils.L;

import java.util.zip.Adler32;

/**
 * 通知栏的辅助类
 * 
 */
public class NotificationHelper {

	/**
	 * Reloaded from the "user" preferences on each non-contract message, so a changed user type
	 * takes effect on the next notification.
	 */
	private static AppSharedPreferences userSP;
	/** 新消息提示是否需要声音提示. */
	private static boolean NOTIFICATION_NEED_SOUND = true;
	/** 新消息提示是否需要震动提示. */
	private static boolean NOTIFICATION_NEED_VIBRATE = true;
	
	/**
	 * 
	 * @param context
	 * @param nm — 系统通知管理器
	 * @param friendId — 朋友ID. 发消息人的ID
	 * @param friendName — 朋友名字. 发消息人的名字
	 * @param nId — 通知消息的唯一标示.
	 * @param msg — 要显示的消息内容.
	 */
	public static void showMessageNotification(Context context,
			NotificationManager nm, int friendId, String friendName, int nId, String msg ) {
		ChatFriendEntity chatFriendEntity = new ChatFriendEntity();
		chatFriendEntity.setName(friendName);
		chatFriendEntity.setId(friendId);
		
		
		// Exact comparison with one fixed message text; any other text, including a null msg, goes
		// to the user-type branches.
		if("\u60a8\u6709\u4efd\u5f85\u786e\u8ba4\u5408\u540c\uff0c\u8bf7\u6ce8\u610f\u67e5\u770b".equals(msg)){
			
			Intent i = new Intent();
			i.setClass(context, AlreadyContractActivity.class);

			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			Notification notification = new Notification(R.drawable.ic_launcher, // 通知栏的小图片
					msg, // 当前通知显示的内容
					System.currentTimeMillis()); // 到来时间
			// nId is also the request code, and FLAG_UPDATE_CURRENT replaces the extras of an
			// existing PendingIntent with the same code, so a newer message with the same id opens
			// with the latest extras.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, nId, i,
					PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(context, friendName, msg, pendingIntent);
			// 显示通知栏并且声音和状态栏图标提示
			showMessageNotificationLocal(context, nm, notification, nId);
			
		}else{
			userSP = new AppSharedPreferences(context, "user");
			//如果是货主，就直接跳到详情页面
			if(userSP.getUserType().equals("HZ")){
				Intent i = new Intent();
				i.setClass(context, MyInquiryPalletDetailActivity.class);
				L.i("PalletId", friendId+"");
				// Here friendId carries the pallet id and nId the schedule id; the "CD" branch
				// below swaps these two roles.
				i.putExtra("PalletId", friendId);				
				i.putExtra("ShipScheduleId", nId);
				i.putExtra("Id", 3);
				i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				Notification notification = new Notification(R.drawable.ic_launcher, // 通知栏的小图片
						msg, // 当前通知显示的内容
						System.currentTimeMillis()); // 到来时间
				PendingIntent pendingIntent = PendingIntent.getActivity(context, nId, i,
						PendingIntent.FLAG_UPDATE_CURRENT);
				notification.setLatestEventInfo(context, friendName, msg, pendingIntent);
				// 显示通知栏并且声音和状态栏图标提示
				showMessageNotificationLocal(context, nm, notification, nId);
			}
			if(userSP.getUserType().equals("CD")){
				Intent i = new Intent();
				i.setClass(context, InquiryShipDetailActivity.class);
				L.i("ShipScheduleId", friendId+"");
				i.putExtra("ShipScheduleId", friendId);
				i.putExtra("PalletId", nId);
				i.putExtra("Id", 3);

				i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				Notification notification = new Notification(R.drawable.ic_launcher, // 通知栏的小图片
						msg, // 当前通知显示的内容
						System.currentTimeMillis()); // 到来时间
				PendingIntent pendingIntent = PendingIntent.getActivity(context, nId, i,
						PendingIntent.FLAG_UPDATE_CURRENT);

				notification.setLatestEventInfo(context, friendName, msg, pendingIntent);
				// 显示通知栏并且声音和状态栏图标提示
				showMessageNotificationLocal(context, nm, notification, nId);
			}

		}

		

	}

	

	/**
	 * 显示通知栏并且声音和状态栏图标提示
	 * 
	 * @param context
	 * @param nm
	 * @param notification
	 * @param nId
	 */
	private static void showMessageNotificationLocal(Context context,
			NotificationManager nm, Notification notification, int nId) {
		/** 同一个ID只会显示一条通知. */

		notification.ledARGB = Color.GREEN;
		notification.ledOnMS = 300; // 闪光时间
		notification.ledOffMS = 1000; // 闪光时间间隔
		notification.flags |= Notification.FLAG_SHOW_LIGHTS; // 一个标志
		// FLAG_AUTO_CANCEL removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		boolean sound = NOTIFICATION_NEED_SOUND;
		boolean vibrate = NOTIFICATION_NEED_VIBRATE;
		// Both flags start true and nothing in this class changes them, so the first branch is the
		// one taken; if neither were set, defaults would keep its prior value.
		if (sound && vibrate) {
			notification.defaults = Notification.DEFAULT_SOUND
					| Notification.DEFAULT_VIBRATE;
		} else if (sound) {
			notification.defaults = Notification.DEFAULT_SOUND;
		} else if (vibrate) { // 振动
			notification.defaults = Notification.DEFAULT_VIBRATE;
		}
		
		// Posting with an id that is already shown replaces that notification instead of adding
		// another.
		nm.notify(nId, notification);
	}

	/**
	 * 生成一个ID */
	public static int getNofiticationID(String strFriendName) {
		int nId = 0;
		// Empty or null names map to id 0, so all such messages share one notification slot.
		if (TextUtils.isEmpty(strFriendName)) {
			nId = 0;
		} else {
			Adler32 checksum = new Adler32();
			byte[] friendName = strFriendName.getBytes();
			checksum.update(friendName);
			// Adler32 yields an unsigned 32-bit value in a long, and the cast keeps only its low
			// 32 bits, so values of 2^31 or more turn negative: for example, 0xFFFF0001 becomes
			// -65535, and abs then makes it 65535. getBytes uses the platform default charset, so
			// equal names give equal ids on one device.
			nId = (int) checksum.getValue();
			if (nId < 0) {
				nId = Math.abs(nId);
			}
			if (nId < 0) {
				nId = Math.abs(nId);
			}

		}

		return nId;

	}
}
