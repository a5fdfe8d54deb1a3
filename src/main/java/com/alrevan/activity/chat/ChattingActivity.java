/*
 * Shows a one-to-one chat in a WebView page whose URL carries the current user id and the partner
 * id taken from the launching intent. While the screen is open, it stores the partner id in the
 * "chatting" preferences and clears it in onDestroy, so other code can tell which chat is showing.
 * New messages arrive as local broadcasts and are passed into the page by calling its
 * receivedMessage JavaScript function. A JPush alias callback and a Handler together retry alias
 * registration one minute after a timeout.
 */
package com.alrevan.activity.chat;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alrevan.R;
import com.alrevan.activity.ShipBaseActivity;
import com.alrevan.app.IntentAction;
import com.alrevan.talk.TalkWebChromeClient;
import com.cyrara.app.Config;
import com.cyrara.entity.ChatFriendEntity;
import com.cyrara.sharedpreferences.AppSharedPreferences;
import com.cyrara.utils.L;
import com.cyrara.utils.T;
import com.cyrara.utils.WebViewUtil;

import java.util.Set;

@SuppressLint("JavascriptInterface")
public class ChattingActivity extends ShipBaseActivity
{
  private String   TAG = "ChattingActivity";
  private AppSharedPreferences   appSP;
  private AppSharedPreferences   userSP;

  private int                    UserIntId = 0;
  private String                 UserId    = "";
  /**
   * Ids used to build the chat URL; toUserId stays 0 when the intent carries no friend.
   */
  private int                    toUserId  = 0;

  protected WebView              webView;

  private MessageReceiver        mMessageReceiver;
  /**
   * Message code the handler uses to retry alias registration.
   */
  private static final int       MSG_SET_ALIAS = 1001;
  private static final int       MSG_SET_TAGS  = 1002;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    context = this;
    title = "聊天";
    setContentView(R.layout.activity_chatting);
    // The user ids are read before InitFriendInfo and InitView because InitView loads the chat
    // URL, which needs both UserId and toUserId.
    userSP = new AppSharedPreferences(this, "user");
    appSP = new AppSharedPreferences(this, "chatting");
    UserIntId = userSP.getUserIntId();
    UserId = userSP.getUserId();
    InitFriendInfo();
    InitView();
    InitData();
  }
  
  @Override
  protected void InitView()
  {
    super.InitView();
    // createInstance must come before getInstance. Sync is started here and stopped in onDestroy.
    CookieSyncManager.createInstance(this);
    CookieSyncManager.getInstance().startSync();
    webView = (WebView) findViewById(R.id.webview);
    webView.setWebChromeClient(new TalkWebChromeClient(this));
    WebViewUtil.setDefaultWebviewSettings(webView);
    WebViewUtil.setAppCacheWebviewSettings(getApplicationContext(), webView);
    webView.requestFocus(); //使能获得焦点
    // The receiver is registered before the page loads and is unregistered in onDestroy.
    registerMessageReceiver(); //注册
    resetAliasAndTags();
    loadUrlWithWebView(getIntent(), true);
  }
  
  @Override
  protected void InitData()
  {
    super.InitData();
  }

  /**
   * 初始化好友信息
   */
  protected void InitFriendInfo()
  {
    ChatFriendEntity chatFriendEntity = (ChatFriendEntity) getIntent().getSerializableExtra("friend");
    // Without a friend extra, toUserId keeps its current value: 0 on first creation, or the
    // previous partner after onNewIntent.
    if (chatFriendEntity != null)
    {
      toUserId = chatFriendEntity.getId();
    }
    L.i(TAG, "-------------toUserId=" + toUserId);
    L.i(TAG, "-------------UserId=" + UserId);
  
    AppSharedPreferences appSP = new AppSharedPreferences(this, "chatting");
    // Stored as text, so partner 42 is saved as "42"; onDestroy later overwrites this value.
    appSP.setChattingCurrentId(String.valueOf(toUserId));
  }
  
  //通过webview链接聊天界面
  private void loadUrlWithWebView(Intent intent, boolean newCreated)
  {
    // The query string carries both ids; for example, toUserId 42 ends the URL with toUserId=42.
    String url = "http://192.168.1.112:903/Html/Chatting.html?fromUserId=" + UserId + "&toUserId=" + toUserId;
    webView.loadUrl(url);
  }

  @Override
  public void onNewIntent(Intent intent)
  {
    L.d(TAG, "onNewIntent");
    // setIntent must come first because InitFriendInfo reads getIntent(); otherwise the old
    // partner id would be loaded again.
    setIntent(intent);
    InitFriendInfo();
    loadUrlWithWebView(intent, false);
  }

  @Override
  public void onResume()
  {
    // Config.isBackground is a shared static flag: it is false while this screen is in front and
    // set true again in onPause.
    Config.isBackground = false;
    webView.canGoBack();
    super.onResume();
  }

  @Override
  public void onPause()
  {
    Config.isBackground = true;
    super.onPause();
  }

  @Override
  public void onStop()
  {
    super.onStop();
  }

  @Override
  public void onDestroy()
  {
    L.v(TAG, "onDestroy()");
    CookieSyncManager.getInstance().stopSync();
    // Pairs with the registration in registerMessageReceiver, so no message broadcasts reach this
    // activity after it is destroyed.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    AppSharedPreferences appSP = new AppSharedPreferences(this, "chatting");
    // Clears the stored partner id so no chat is recorded as open once this screen is gone.
    appSP.setChattingCurrentId("");
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    return super.onKeyDown(keyCode, event);
  }

  public void registerMessageReceiver()
  {
    mMessageReceiver = new MessageReceiver();
    IntentFilter filter = new IntentFilter();
    filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
    filter.addAction(IntentAction.MESSAGE_RECEIVED_ACTION);
    // LocalBroadcastManager delivers only broadcasts sent within this app's process, so a sender
    // must use the same manager and action for messages to arrive here.
    LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
  }
  
  public class MessageReceiver extends BroadcastReceiver
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      if (IntentAction.MESSAGE_RECEIVED_ACTION.equals(intent.getAction()))
      {
        // The raw message text from the "all" extra; it is forwarded unchanged apart from
        // escaping.
        String all = intent.getStringExtra("all");
        L.i(TAG, "-------------------all=" + all);
        // 转义后再放入JS单引号字符串，防止脚本注入
        String escaped = all == null ? null : all.replace("\\", "\\\\").replace("'", "\\'")
            .replace("\n", "\\n").replace("\r", "\\r");
        // Backslashes are escaped first so the backslashes added for quotes and newlines are not
        // doubled again; for example, it's becomes it\'s, giving receivedMessage('it\'s'). A null
        // extra produces the literal text null inside the quotes through Java string
        // concatenation.
        String receivedMessage = "javascript:receivedMessage('" + escaped + "')";
        // Loading a javascript: URL runs the call inside the chat page that is already loaded.
        webView.loadUrl(receivedMessage);
      }
    }
  }

  private void resetAliasAndTags()
  {
    L.i(TAG, "----------------------------------resetAliasAndTags begin");
    L.i(TAG, "----------------------------------resetAliasAndTags end");
  }

  // alias与tags回调接口
  private final TagAliasCallback mAliasCallback = new TagAliasCallback()
                                                {
                                                  @Override
                                                  public void gotResult(int code, String alias,
                                                      Set<String> tags)
                                                  {
                                                    // Code 0 means success. Code 6002, a timeout,
                                                    // schedules MSG_SET_ALIAS with the same alias after
                                                    // 1000 * 60 = 60000 ms. Any other code is only
                                                    // logged. Every outcome ends in a toast.
                                                    L.i(TAG, "[TagAliasCallback], code: " + code);
                                                    L.i(TAG, "[TagAliasCallback], alias: " + alias);
                                                    L.i(TAG, "[TagAliasCallback], tags: " + tags);
                                                    String logs;
                                                    switch (code)
                                                    {
                                                      case 0:
                                                        logs = "Set tag and alias success";
                                                        L.i(TAG, logs);
                                                        break;
                                                      case 6002:
                                                        logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                                                        L.i(TAG, logs);
                                                        // mHandler is declared below, but it is read only
                                                        // when the callback runs, after all of the
                                                        // activity's fields are initialized.
                                                        mHandler.sendMessageDelayed(mHandler.obtainMessage(
                                                            MSG_SET_ALIAS, alias), 1000 * 60);
                                                        break;
                                                      default:
                                                        logs = "Failed with errorCode = " + code;
                                                        L.i(TAG, logs);
                                                    }
                                                    T.show(getApplicationContext(), logs);
                                                  }
                                                };

  /**
   * Created on the thread that constructs the activity, so handleMessage runs on that thread's
   * looper; it serves as the retry path for alias registration.
   */
  private final Handler         mHandler    = new Handler()
                                            {
                                              @Override
                                              public void handleMessage(Message msg)
                                              {
                                                super.handleMessage(msg);
                                                switch (msg.what)
                                                {
                                                  case MSG_SET_ALIAS:
                                                    L.i(TAG, "Set alias in handler.");
                                                    // Retries with the alias carried in msg.obj and null
                                                    // tags, reusing mAliasCallback, so another timeout
                                                    // schedules another retry.
                                                    JPushInterface
                                                        .setAliasAndTags(getApplicationContext(),
                                                            (String) msg.obj, null, mAliasCallback);
                                                    break;
                                                  default:
                                                    L.i(TAG, "Unhandled msg - " + msg.what);
                                                }
                                              }
                                            };
}
