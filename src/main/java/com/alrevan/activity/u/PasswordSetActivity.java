/*
 * Lets the user change the account password. InitView binds the button and three fields, and
 * InitData then opens the user preferences and attaches the click listener, which validates the
 * trimmed inputs and calls UpdatePassword. That method sends a ChangePassword request through
 * UserManager with the old and new values. On a successful reply it saves the new password locally
 * and leaves the screen through goFinish.
 */
package com.alrevan.activity.u;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alrevan.R;
import com.alrevan.activity.ShipBaseActivity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.UserManager;
import com.cyrara.sharedpreferences.AppSharedPreferences;
import com.cyrara.utils.T;

public class PasswordSetActivity extends ShipBaseActivity {

    private Button btn_submit;
    private EditText old_password_edit;
    private EditText new_password_edit;
    private EditText confirm_password_edit;
    private AppSharedPreferences userSP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册当前上下文
        context = this;
        title="修改密码";
        setContentView(R.layout.activity_password_set);
        InitView();
        // InitData needs btn_submit from InitView, so the order matters; swapping the two calls
        // would call setOnClickListener on null.
        InitData();
    }

    /* 初始化控控件 */
    protected void InitView() {
        super.InitView();
        // 修改密码按钮
        btn_submit=(Button)findViewById(R.id.btn_submit);
        // 原密码输入
        old_password_edit=(EditText)findViewById(R.id.old_password_edit);
        // 新密码输入
        new_password_edit=(EditText)findViewById(R.id.newpassword_edit);
        // 确认密码输入
        confirm_password_edit=(EditText)findViewById(R.id.confirmpassword_edit);
    }

    protected void InitData() {
        super.InitData();
        userSP=new AppSharedPreferences(this, "user");//实例化存储空间类
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes blank input count as empty and ignores surrounding spaces when
                // the two new values are compared.
                String oldPwd=old_password_edit.getText().toString().trim();
                String newPwd=new_password_edit.getText().toString().trim();
                String confirmPwd=confirm_password_edit.getText().toString().trim();
                // Only the first failing check shows its prompt, and UpdatePassword runs only when
                // all four checks pass.
                if(oldPwd.equals(""))
                {
                    T.show(context,"请输入原密码");
                }
                else if(newPwd.equals(""))
                {
                    T.show(context,"请输入新密码");
                }
                else if(confirmPwd.equals("")){
                    T.show(context,"请输入确认密码");
                }
                else if(!newPwd.equals(confirmPwd))
                {
                    T.show(context,"两次输入的新密码不一致");
                }
                else
                {
                    UpdatePassword(oldPwd,newPwd);
                }
            }
        });
    }

    /**
     * The parameters are final so the anonymous handler can read newPwd when the reply arrives.
     */
    private void UpdatePassword(final String oldPwd, final String newPwd) {

        UserManager userManager=new UserManager(context);
        userManager.uPassword=oldPwd;
        userManager.newPassword=newPwd;
        userManager.RequestType= UserManager.UserManagerRequestType.ChangePassword;
        userManager.getResponse(new ResponseHandle() {

            @Override
            public void onStart() {
                loading.show();
            }

            @Override
            public void onSuccess(ResponseInfo response_Info) {
                if (response_Info!=null) {
                    // Local storage is updated only when the server reports success; otherwise the
                    // server message is shown and the screen stays open.
                    if (response_Info.success) {
                        //保存新密码
                        userSP.setUserPassword(newPwd);
                        // Besides the user store, the new password is also saved as the default
                        // password in the separate app store, so both stores hold the same value
                        // after a change.
                        new AppSharedPreferences(context, "app").setAppDefaultPwd(newPwd);
                        T.show(context, "密码修改成功");
                        // The screen closes only after both stores have been written.
                        goFinish();
                    }
                    else {
                        T.show(context, response_Info.message);
                    }
                }
            }

            @Override
            public void onFailure(ResponseInfo response_Info) {
                T.show(context, response_Info.message);
            }

            @Override
            public void onFinish() {
                loading.cancel();
            }
        });
    }

    /**
     * 返回结束
     */
    protected void goFinish() {
        // 跳转完成加载结束等
        Intent intent = getIntent();
        // Result code 20 is sent back with the launching Intent before the screen closes.
        setResult(20, intent);
        finish();
    }
}
