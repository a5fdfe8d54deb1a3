/*
 * Shows the chat home screen: a two-page ViewPager holding a recent-chat list and an expandable
 * friend list, with a cursor image under the tabs that slides when the page changes. onCreate
 * builds the views first and then loads data, because the data step writes into views found
 * earlier. Two ChatManager requests fill the group and recentChatEntityList fields. Each success
 * handler stores its result and calls the matching render method, and both requests show and
 * cancel the same inherited loading dialog.
 */
package com.alrevan.activity.chat;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevan.R;
import com.alrevan.activity.ShipBaseActivity;
import com.alrevan.adapter.ChatFriendAdapter;
import com.alrevan.adapter.ChatPagerAdapter;
import com.alrevan.adapter.RecentChatAdapter;
import com.alrevan.app.App;
import com.cyrara.entity.ChatFriendGroupEntity;
import com.cyrara.entity.RecentChatEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.ChatManager;
import com.cyrara.utils.T;
import com.cyrara.view.listview.CustomExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends ShipBaseActivity implements View.OnClickListener
{
  //--------------chat_container public start--------------------
  private ImageView                  img_recent_chat, img_friend_list;
  private LinearLayout               layout_body_activity;
  private MenuInflater               mi;
  private ImageView                  cursor;

  private ViewPager                  mPager;                   //页卡内容
  private List<View>                 mListViews;               // Tab页面列表
  private int                        offset    = 0;           // 动画图片偏移量
  /**
   * Starts at PAGE2 because the pager opens on the second page and InitTabMenu places the cursor
   * under it; onPageSelected reads this value to choose where the slide starts.
   */
  private int                        currentIndex = PAGE2;    // 当前页卡编号

  private ImageView                  myHeadImage;              //头像
  private TextView                   my_nickname;              //昵称
  private TextView                   myName;                   //好友昵称
  /**
   * Width in pixels of the topbar_select bitmap, read in InitTabMenu; together with offset it sets
   * the cursor's start position and slide distance.
   */
  private int                        bmpW;

  //--------------recent_chat chat_friend--------------------
  private ListView                   recentListView;           //最近聊天列表
  private CustomExpandableListView   friend_listview;          //好友列表
  private ListView                   mGroupListView;

  /**
   * Friend groups from the FriendWithGroup request; this stays null until a successful response
   * arrives, and RenderFriend does nothing while it is null or empty.
   */
  private List<ChatFriendGroupEntity>         group;
  private List<RecentChatEntity> recentChatEntityList = null;

  private RecentChatAdapter          recentChatAdapter;
  private ChatFriendAdapter          chatFriendAdapter;

  //--------------public--------------------
  private int                        newNum = 0;     // 新朋友数量
  private int                        tabCount = 2;
  
  /**
   * Page indexes shared by the pager, the tab click handler and the cursor animation; the pager
   * holds only the two views added in InitChatContainer, at PAGE1 and PAGE2.
   */
  private final static int PAGE1    =0;
  private final static int PAGE2    =1;
  private final static int PAGE3    =2;
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // context and title are inherited fields set before the layout is inflated. InitView must run
    // before InitData because InitData writes into my_nickname, which InitView looks up.
    context = this;
    title = "聊天";
    setContentView(R.layout.activity_chat);
    InitView();
    InitData();
  }

  /**
   * 初始化控件
   */
  @Override
  protected void InitView()
  {
    super.InitView();
    
    my_nickname = (TextView) findViewById(R.id.my_nickname);
    // InitTabMenu must run before InitChatContainer: the page-change listener created there
    // captures offset and bmpW in its field initializer, so both must already be set.
    InitTabMenu();
    InitChatContainer();
  }

  /**
   * 初始化数据
   */
  @Override
  protected void InitData()
  {
    super.InitData();
    // When logged in, the account replaces the placeholder name that InitChatContainer wrote into
    // the same TextView; when not logged in, the placeholder stays.
    boolean isLogin = App.UserIsLogin();
    if (isLogin)
    {
      my_nickname.setText(App.getUserAccount());
    }
    //获取好友及分组
    GetFriendWithGroup();
    //获取最新聊天
    GetRecentChat();
  }
  
  private void InitTabMenu()
  {
    cursor = (ImageView) findViewById(R.id.chat_tab_bg);
    bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.topbar_select).getWidth();// 获取图片宽度
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    int screenW = dm.widthPixels;// 获取分辨率宽度
    // Places the bitmap's left edge so it is centered under the first half-width tab: with screenW
    // 1080 and bmpW 200, offset = 1080/2/2 - 200/2 = 270 - 100 = 170, using integer division
    // throughout.
    offset = screenW / 2 / 2 - bmpW / 2;// 计算偏移量
    Matrix matrix = new Matrix();
    // Puts the cursor under the second tab, matching the pager's initial PAGE2. With the numbers
    // above, 170*3 + 200 = 710, so the bitmap spans 710 to 910 and is centered at 810, three
    // quarters of 1080. Every later TranslateAnimation value is a delta from this resting spot.
    matrix.postTranslate(offset * 3 + bmpW, 0);
    cursor.setImageMatrix(matrix);// 设置动画初始位置
  }

  private void InitChatContainer()
  {
    mi = new MenuInflater(this);
    layout_body_activity = (LinearLayout) findViewById(R.id.bodylayout);
    img_recent_chat = (ImageView) findViewById(R.id.tab_recent_iv);
    img_recent_chat.setOnClickListener(this);
    img_friend_list = (ImageView) findViewById(R.id.tab_friend_iv);
    img_friend_list.setOnClickListener(this);
    myHeadImage = (ImageView) findViewById(R.id.my_avatar);
    // myName and my_nickname both point at the same view, so the placeholder set just below is
    // what InitData overwrites for a logged-in user.
    myName = (TextView) findViewById(R.id.my_nickname);
    cursor = (ImageView) findViewById(R.id.chat_tab_bg);
    myName.setText("小明");
    layout_body_activity.setFocusable(true);
    mPager = (ViewPager) findViewById(R.id.viewPager);
    mListViews = new ArrayList<View>();
    LayoutInflater inflater = LayoutInflater.from(this);
    //创建两个页卡视图
    View lay1 = inflater.inflate(R.layout.view_chat_recent, null);
    View lay2 = inflater.inflate(R.layout.view_chat_friend, null);
    // Insertion order fixes the page indexes: lay1 (recent chats) is PAGE1 and lay2 (friends) is
    // PAGE2.
    mListViews.add(lay1);
    mListViews.add(lay2);
    mPager.setAdapter(new ChatPagerAdapter(mListViews));
    // Set before the listener is attached, so opening on PAGE2 starts no cursor animation; the
    // image matrix has already placed the cursor there.
    mPager.setCurrentItem(PAGE2);
    mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    // The list views are looked up inside the inflated page views rather than the activity layout,
    // because they live in the pager's pages.
    recentListView = (ListView) lay1.findViewById(R.id.chat_recent_listView);
    friend_listview = (CustomExpandableListView) lay2.findViewById(R.id.chat_friend_listView);
  }
  
  /**
   * 切换页卡
   */
  @Override
  public void onClick(View v)
  {
    // Maps each tab image to a page. The pager's change listener then moves the cursor, so clicks
    // and swipes share the same animation path.
    switch (v.getId())
    {
      case R.id.tab_recent_iv:
        mPager.setCurrentItem(PAGE1);
        break;
      case R.id.tab_friend_iv:
        mPager.setCurrentItem(PAGE2);
        break;
      case R.id.tab_group_friend_iv:
        mPager.setCurrentItem(PAGE3);
        break;
      default:
        break;
    }
  }

  /**
   * 页卡切换监听
   */
  public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
  {
    /**
     * Distance between tab centers: 2*170 + 200 = 540 with the example numbers, half of the 1080
     * screen. It is computed once when the listener is constructed, so it reflects offset and bmpW
     * at that moment.
     */
    int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

    @Override
    public void onPageSelected(int position)
    {
      Animation animation = null;
      // Each animation runs from the old page's delta to the new page's delta, both measured from
      // the PAGE2 resting spot: PAGE1 is -one, PAGE2 is 0 and PAGE3 is +one. For example, PAGE2 to
      // PAGE1 runs from 0 to -540.
      switch (position)
      {
        case PAGE1:
          if (currentIndex == PAGE2)
          {
            animation = new TranslateAnimation(0, -one, 0, 0);
          }
          else if (currentIndex == PAGE3)
          {
            animation = new TranslateAnimation(one, -one, 0, 0);
          }
          break;
        case PAGE2:
          if (currentIndex == PAGE1)
          {
            animation = new TranslateAnimation(-one, 0, 0, 0);
          }
          else if (currentIndex == PAGE3)
          {
            animation = new TranslateAnimation(one, 0, 0, 0);
          }
          break;
        case PAGE3:
          if (currentIndex == PAGE1)
          {
            animation = new TranslateAnimation(-one, one, 0, 0);
          }
          else if (currentIndex == PAGE2)
          {
            animation = new TranslateAnimation(0, one, 0, 0);
          }
          break;
      }
      // Recorded before the animation starts so the next selection knows where the cursor
      // currently sits.
      currentIndex = position;
      animation.setFillAfter(true);// True:图片停在动画结束位置
      animation.setDuration(300);
      // The image matrix is never changed after InitTabMenu, so the cursor's visible position
      // comes only from the end point of the last animation.
      cursor.startAnimation(animation);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {
    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {
    }
  }
  
  /**
   * 查询好友列表与群组
   */
  private void GetFriendWithGroup()
  {
    // Clears the inherited responseInfo field before issuing the request.
    responseInfo = null;
    try
    {
      // A fresh ChatManager is made for each request, and RequestType selects what it fetches, so
      // the type must be set before getResponse.
      ChatManager manager = new ChatManager(context);
      manager.RequestType = ChatManager.ChatManagerRequestType.FriendWithGroup;
      manager.getResponse(new ResponseHandle()
      {
        @Override
        public void onStart()
        {
          // Shares the inherited loading dialog with GetRecentChat; onFinish cancels it.
          loading.show();
        }

        @Override
        public void onSuccess(ResponseInfo response_Info)
        {
          // The else pairs with the inner if. A null response therefore does nothing, while a
          // response with success false shows its message as a toast.
          if (response_Info != null)
            if (response_Info.success)
            {
              // The payload t is cast to the group list, and RenderFriend then builds the adapter
              // from this field.
              group = (List<ChatFriendGroupEntity>) response_Info.t;
              RenderFriend();
            }
            else
            {
              T.show(context, response_Info.message);
            }
        }

        @Override
        public void onFailure(ResponseInfo response_Info)
        {
          // Hands the failure to the inherited handler, then also shows its message as a toast.
          OnHttpRequestFailure(response_Info);
          T.show(context, response_Info.message);
        }

        @Override
        public void onFinish()
        {
          loading.cancel();
        }
      });
    }
    catch (Exception ex)
    {
    }
  }
  
  /**
   * 渲染展开好友列表
   */
  private void RenderFriend()
  {
    // Needs at least one group because expandGroup(0) opens the first one; a null or empty result
    // leaves any earlier adapter in place.
    if (group != null && group.size() > 0)
    {
      chatFriendAdapter = new ChatFriendAdapter(this, group);
      friend_listview.setAdapter(chatFriendAdapter);
      // Passing null to setGroupIndicator and setDivider removes the default arrow and separators,
      // so the look comes only from ChatFriendAdapter's rows.
      friend_listview.setGroupIndicator(null);
      friend_listview.setDivider(null);
      friend_listview.setFocusable(true);
      friend_listview.expandGroup(0, true);
    }
  }
  
  /**
   * 查询最新聊天列表
   */
  private void GetRecentChat()
  {
    responseInfo = null;
    try
    {
      ChatManager manager = new ChatManager(context);
      // Same flow as GetFriendWithGroup, but with RecentChat as the request type and
      // recentChatEntityList as the target field.
      manager.RequestType = ChatManager.ChatManagerRequestType.RecentChat;
      manager.getResponse(new ResponseHandle()
      {
        @Override
        public void onStart()
        {
          loading.show();
        }

        @Override
        public void onSuccess(ResponseInfo response_Info)
        {
          if (response_Info != null)
            if (response_Info.success)
            {
              // Stored in the field so that RenderRecentChat can read it.
              recentChatEntityList = (List<RecentChatEntity>) response_Info.t;
              RenderRecentChat();
            }
            else
            {
              T.show(context, response_Info.message);
            }
        }

        @Override
        public void onFailure(ResponseInfo response_Info)
        {
          OnHttpRequestFailure(response_Info);
          T.show(context, response_Info.message);
        }

        @Override
        public void onFinish()
        {
          loading.cancel();
        }
      });
    }
    catch (Exception ex)
    {
    }
  }
  
  /**
   * 渲染最新聊天列表
   */
  private void RenderRecentChat(){
    // A null or empty result keeps whatever adapter the list already has, if any.
    if (recentChatEntityList != null && recentChatEntityList.size() > 0)
    {
      recentChatAdapter = new RecentChatAdapter(this, recentChatEntityList);
      recentListView.setAdapter(recentChatAdapter);
    }
  }
}
