/*
 * Shows the message history between the logged-in user and one friend, read from the local
 * ChatMessageDB, and lets the user add messages to it. onCreate opens the preferences and database
 * before InitView and InitData. InitData reads the friend from the intent and the user from
 * preferences, then InitChatRecord fills chatRecordEntityList and binds it to the list. Send saves
 * each new message to the database, appends it to the same list and scrolls to the end.
 */
package com.alrevan.activity.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alrevan.R;
import com.alrevan.activity.ShipBaseActivity;
import com.alrevan.adapter.ChatRecordAdapter;
import com.alrevan.db.ChatMessageDB;
import com.cyrara.entity.ChatFriendEntity;
import com.cyrara.entity.ChatRecordEntity;
import com.cyrara.sharedpreferences.AppSharedPreferences;
import com.cyrara.utils.DateTimeUtil;
import com.cyrara.utils.L;
import com.cyrara.utils.T;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 聊天详细界面
 *
 */
public class UUChatActivity extends ShipBaseActivity implements View.OnClickListener
{
  /**
   * Kept after InitData so that Send can copy the friend's id, face and name into each message.
   */
  private ChatFriendEntity     chatFriendEntity = null;
  private AppSharedPreferences userSP;
  /**
   * Opened in onCreate and closed in onDestroy.
   */
  private ChatMessageDB  messageDB = null;
  
  private List<ChatRecordEntity> chatRecordEntityList = new ArrayList<ChatRecordEntity>();
  private ChatRecordAdapter      chatRecordAdapter;
  private ListView               chat_record_listview;
  private EditText               chat_message_edit;
  private Button                 btn_send;
  
  /**
   * A value of 0 for UserId or FriendUserId blocks both history loading and sending.
   */
  private int                    UserId = 0;
  private String                 NickName = "";
  
  private int                    FriendUserId = 0;
  
  private String                 tag = "UUChatActivity";

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    context = this;
    title = "聊天";
    setContentView(R.layout.activity_uu_chat);
    userSP = new AppSharedPreferences(context, "user");
    // Both must exist before InitData, since InitData reads the ids from userSP and InitChatRecord
    // queries messageDB.
    messageDB= new ChatMessageDB(this);
    InitView();
    InitData();
  }

  @Override
  protected void InitView()
  {
    super.InitView();
    btn_send = (Button) findViewById(R.id.btn_send);
    btn_send.setOnClickListener(this);
    chat_record_listview = (ListView) findViewById(R.id.chat_record_listview);
    chat_message_edit = (EditText) findViewById(R.id.chat_message_edit);
  }
  
  @Override
  protected void InitData()
  {
    super.InitData();
    chatFriendEntity = (ChatFriendEntity) getIntent().getSerializableExtra("friend");
    if (chatFriendEntity != null)
    {
      FriendUserId = chatFriendEntity.getId();
    }
    UserId = userSP.getUserIntId();
    NickName = userSP.getUserNickName();
    L.i(tag, "-------------FriendUserId=" + FriendUserId);
    L.i(tag, "-------------UserId=" + UserId);
    L.i(tag, "-------------NickName=" + NickName);
    
    InitChatRecord();
  }
  
  private void InitChatRecord()
  {
    if(UserId>0 && FriendUserId>0)
    {
      List<ChatRecordEntity> localList = messageDB.getMsg(UserId, FriendUserId);
      if(localList.size()>0)
      {
        for(ChatRecordEntity item : localList){
       	  if (chatRecordEntityList == null){
       		  chatRecordEntityList = new ArrayList<ChatRecordEntity>();
          }
       	  chatRecordEntityList.add(item);
        }
       
        // Flips the loaded order in place. The list starts empty, so when reversed it holds only
        // the rows just loaded.
        Collections.reverse(chatRecordEntityList);
      }
    }
    // The adapter is bound even when the ids are invalid, so the list view always has an adapter,
    // possibly with no rows.
    chatRecordAdapter = new ChatRecordAdapter(this, chatRecordEntityList);
    chat_record_listview.setAdapter(chatRecordAdapter);
    // Scrolls to the last row; for example, 5 records select index 4.
    chat_record_listview.setSelection(chatRecordAdapter.getCount() - 1);
  }
  
  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
      case R.id.btn_send:
        Send();
        break;
    }
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    messageDB.close();
  }
  
  private void Send()
  {
    if(UserId>0 && FriendUserId>0)
    {
      String chatContent = chat_message_edit.getText().toString();
      // Only an empty field is ignored; a single space has length 1 and is saved.
      if(chatContent.length()>0){
        
        ChatRecordEntity entity = new ChatRecordEntity();
        entity.setSendUserId(UserId);
        entity.setSendAvatar("");
        entity.setSendNickName(NickName);
        entity.setChatContent(chatContent);
        
        // FriendUserId > 0 can hold only if chatFriendEntity was non-null in InitData, so these
        // calls always have a friend to read.
        entity.setReceiveUserId(chatFriendEntity.getId());
        entity.setReceiveAvatar(chatFriendEntity.getFace());
        entity.setReceiveNickName(chatFriendEntity.getName());
        
        entity.setCreatedDateTime(DateTimeUtil.GetDateTimeNow());
        entity.setIsMine(true);
        
        // The message is saved to the database before the list is updated, so it persists even if
        // the screen closes right after.
        messageDB.saveMsg(entity);
        
        if(chatRecordEntityList == null){
      	  chatRecordEntityList = new ArrayList<ChatRecordEntity>();
        }
        chatRecordEntityList.add(entity);
        chatRecordAdapter.notifyDataSetChanged();
        chat_message_edit.setText("");
        // Uses the list view's count after the add, so the newly appended message is scrolled into
        // view.
        chat_record_listview.setSelection(chat_record_listview.getCount() - 1);
      }
    
    }
    else
    {
      T.show(context, "请先登陆");
    }
  }
}
