/*
 * Stores and reads chat records in a private SQLite database through one connection that the
 * constructor opens and close releases. Both saveMsg and getMsg create the record table if it is
 * absent, so either may be called first on a fresh install. saveMsg writes one row per message,
 * and getMsg returns the latest twenty exchanged between two users.
 */
package com.alrevan.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyrara.entity.ChatRecordEntity;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageDB {

	private SQLiteDatabase db;

	public ChatMessageDB(Context context) {
		// Opens the database once per instance, and every later call reuses this handle; calls
		// made after close run against the closed handle.
		db = context.openOrCreateDatabase("shipping.db",Context.MODE_PRIVATE, null);
	}

	/**
	 * 保存一条消息.
	 * 
	 * @param ChatMessage
	 */
	public void saveMsg(ChatRecordEntity ChatMessage) {
		db.execSQL("CREATE table IF NOT EXISTS _CHAT_RECORD  (ChatRecordId INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "SendUserId INTEGER, "
				+ "SendAvatar TEXT,"
				+ "SendNickName TEXT,"
				+ "ChatContent TEXT,"
				+ "ReceiveUserId INTEGER,"
				+ "ReceiveAvatar TEXT,"
				+ "ReceiveNickName TEXT,"
				+ "CreatedDateTime TEXT,"
				+ "IsMine TEXT)");
		// The flag is stored as text, "1" for true and "0" otherwise; getMsg reads only "1" back
		// as true, so any other stored value means not mine.
		String IsMine="0";
		if(ChatMessage .GetIsMine()==true){
		   IsMine="1";		
		}
		
		// The placeholders bind the nine values in column order; ChatRecordId is left out so
		// SQLite assigns the next autoincrement id, which getMsg later sorts on.
		db.execSQL("insert into _CHAT_RECORD  (SendUserId,SendAvatar,SendNickName" 
				  +",ChatContent,ReceiveUserId,ReceiveAvatar,ReceiveNickName"
				  +",CreatedDateTime,IsMine"
				  +") values(?,?,?,?,?,?,?,?,?)",
				new Object[] {
				ChatMessage.getSendUserId(),
				ChatMessage.getSendAvatar(),
				ChatMessage.getSendNickName(),
		        ChatMessage.getChatContent(),
				ChatMessage.getReceiveUserId(),
				ChatMessage.getReceiveAvatar(),
				ChatMessage.getReceiveNickName(),
				ChatMessage.getCreatedDateTime(),
				IsMine
				});
	}

	/**
	 * 得到当前登陆用户与某好友之间最近的20条消息.
	 * 
	 * @param loginUserId
	 * @param friendUserId
	 * @return
	 */
	public List<ChatRecordEntity> getMsg(int loginUserId ,int friendUserId) {
	
		List<ChatRecordEntity> allMsg = new ArrayList<ChatRecordEntity>();

		db.execSQL("CREATE table IF NOT EXISTS _CHAT_RECORD  (ChatRecordId INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "SendUserId INTEGER, "
				+ "SendAvatar TEXT,"
				+ "SendNickName TEXT,"
				+ "ChatContent TEXT,"
				+ "ReceiveUserId INTEGER,"
				+ "ReceiveAvatar TEXT,"
				+ "ReceiveNickName TEXT,"
				+ "CreatedDateTime TEXT,"
				+ "IsMine TEXT)");
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("SELECT * from _CHAT_RECORD where 1=1 ");
		stringBuilder.append(" and ");
		stringBuilder.append("(");
		// Matches messages in either direction between the two users: for users 5 and 9 it keeps
		// rows sent 5 to 9 and 9 to 5, but not 5 to 7.
		stringBuilder.append("(SendUserId=" + loginUserId +" and ReceiveUserId=" + friendUserId +") or (ReceiveUserId=" + loginUserId +" and SendUserId=" + friendUserId + ")");
		stringBuilder.append(")");
		// Sorting by the autoincrement id in descending order and limiting to 20 returns the
		// newest twenty, so the list comes back newest first rather than in chronological order.
		stringBuilder.append("    ORDER BY ChatRecordId " + "DESC");
		stringBuilder.append(" LIMIT 20");
		Cursor cursor = db.rawQuery(stringBuilder.toString(), null);
		
		
	
		while (cursor.moveToNext()) {
			int ChatRecordId=cursor.getInt(cursor.getColumnIndex("ChatRecordId"));
			int SendUserId = cursor.getInt(cursor.getColumnIndex("SendUserId"));
			String SendAvatar = cursor.getString(cursor.getColumnIndex("SendAvatar"));
			String SendNickName=cursor.getString(cursor.getColumnIndex("SendNickName"));
			String ChatContent=cursor.getString(cursor.getColumnIndex("ChatContent"));
			int ReceiveUserId = cursor.getInt(cursor.getColumnIndex("ReceiveUserId"));
			String ReceiveAvatar = cursor.getString(cursor.getColumnIndex("ReceiveAvatar"));
			String ReceiveNickName = cursor.getString(cursor.getColumnIndex("ReceiveNickName"));
			String CreatedDateTime = cursor.getString(cursor.getColumnIndex("CreatedDateTime"));
			String IsMine=cursor.getString(cursor.getColumnIndex("IsMine"));
			boolean _IsMine=false;

			if("1".equals(IsMine)){
					_IsMine	=true;
			}			
			ChatRecordEntity entity=new ChatRecordEntity(ChatRecordId,SendUserId,SendAvatar,SendNickName,ChatContent,ReceiveUserId,ReceiveAvatar,ReceiveNickName,CreatedDateTime,_IsMine);
			allMsg.add(entity);
		}
		// An empty result skips the loop and returns an empty list; closing the cursor releases
		// its window either way.
		cursor.close();

		return allMsg;
	}


	public void close() {

		if (db != null) {
			db.close();
		}

	}

}
