/*
 * Shows the system message list with pull-to-refresh. InitData loads it once at start through
 * GetSystemMessageList, which sends a SystemMessageList request through MessageManager and hands
 * the returned list to RenderSystemMessage. A pull on the MyListView runs an AsyncTask that waits
 * in the background and then reloads from onPostExecute on the UI thread.
 */
package com.alrevan.activity.u;

import android.os.AsyncTask;
import android.os.Bundle;

import com.alrevan.R;
import com.alrevan.activity.ShipBaseActivity;
import com.alrevan.adapter.SystemMessageAdapter;
import com.cyrara.entity.MessageEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.MessageManager;
import com.cyrara.utils.L;
import com.cyrara.utils.T;
import com.cyrara.widget.MyListView;

import java.util.List;

//系统消息
public class SystemMessageActivity extends ShipBaseActivity {

    private String tag = "SystemMessageActivity";

    private MyListView message_list_lv;
    private int GOTO_SHIPSCHEDULE_ADD_ACTIVITY = 11;

    /**
     * Replaced on each successful load and read by RenderSystemMessage.
     */
    private List<MessageEntity> messageEntities;
    private SystemMessageAdapter systemMessageAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        title="我的消息";
        setContentView(R.layout.activity_message);
        InitView();
        InitData();
    }

    /* 初始化控控件 */
    protected void InitView() {
        super.InitView();
        message_list_lv = (MyListView) findViewById(R.id.message_list_lv);
        message_list_lv.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Sleeping inside doInBackground keeps the UI thread free during the pause.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            // 暂停一秒，保证提示框的显示
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {

                        // 重新显示数据
                        GetSystemMessageList();
                        // onRefreshComplete is called right after the request is issued, not from
                        // the request's callbacks.
                        message_list_lv.onRefreshComplete();

                    }
                }.execute(null, null, null);
            }

        });
    }

    protected void InitData() {
        super.InitData();
        GetSystemMessageList();
    }

    /* 请求网络服务端获取数据 */
    private void GetSystemMessageList() {
        // The inherited responseInfo is cleared before each request, and any exception while
        // building or sending the request is swallowed silently.
        responseInfo = null;
        try {
            MessageManager messageManager = new MessageManager(context);
            messageManager.RequestType = MessageManager.MessageManagerRequestType.SystemMessageList;
            messageManager.getResponse(new ResponseHandle() {
                @Override
                public void onStart() {
                    loading.show();
                }

                @Override
                public void onSuccess(ResponseInfo response_Info) {
                    L.i(tag,
                            "-------------------------GetMyShipScheduleList onSuccess");
                    if (response_Info != null) {
                        if (response_Info.success) {
                            // The payload t is cast to a list of MessageEntity; a reply with
                            // success false shows the server message and keeps the current list.
                            messageEntities = (List<MessageEntity>) response_Info.t;
                            RenderSystemMessage();
                        } else {
                            T.show(context, response_Info.message);
                        }
                    }
                }

                @Override
                public void onFailure(ResponseInfo response_Info) {
                    L.i(tag,
                            "-------------------------GetMyShipScheduleList onFailure");
                    // The failure goes to the shared base handler first, and then its message is
                    // shown.
                    OnHttpRequestFailure(response_Info);
                    T.show(context, response_Info.message);
                }

                @Override
                public void onFinish() {
                    L.i(tag,
                            "-------------------------GetMyShipScheduleList onFinish");
                    loading.cancel();
                }
            });

        } catch (Exception eSytem) {

        }
    }

  /* 显示消息列表 */
    protected void RenderSystemMessage()
    {
        // A null or empty list shows the no-data toast and detaches the adapter, so a refresh that
        // returns nothing clears the earlier messages.
        if(messageEntities!=null&&messageEntities.size()>0){
            systemMessageAdapter=new SystemMessageAdapter(context,messageEntities);
            // A new adapter is built on every load instead of updating the old one.
            message_list_lv.setAdapter(systemMessageAdapter);
        }
        else
        {
            T.show(context,R.string.no_data_msg);
            message_list_lv.setAdapter(null);
        }
    }
}
