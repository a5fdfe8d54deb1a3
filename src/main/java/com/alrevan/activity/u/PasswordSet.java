/*
 * Builds a change-password form with old, new and confirm fields and checks them when submit is
 * pressed. InitView binds the button and fields, and InitData, which must run after it, attaches
 * the click listener. Input that passes every check is handed to UpdatePassword.
 */
package com.alrevan.activity.u;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alrevan.R;
import com.alrevan.activity.ShipBaseActivity;
import com.cyrara.sharedpreferences.AppSharedPreferences;
import com.cyrara.utils.T;

public class PasswordSet extends ShipBaseActivity {

    private Button btn_submit;
    private EditText old_password_edit;
    private EditText newpassword_edit;
    private EditText confirmpassword_edit;


    private AppSharedPreferences userSP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册当前上下文
        context = this;

        title="修改密码";
        setContentView(R.layout.activity_password_set);
        InitView();
        InitData();
    }

    /**
     * 初始化控控件
     */
    protected void InitView() {
        super.InitView();
        // 修改密码按钮
        btn_submit=(Button)findViewById(R.id.btn_submit);
        // 原密码
        old_password_edit=(EditText)findViewById(R.id.old_password_edit);
        // 新密码
        newpassword_edit=(EditText)findViewById(R.id.newpassword_edit);
        // 确认新密码
        confirmpassword_edit=(EditText)findViewById(R.id.confirmpassword_edit);
    }

    /**
     * 初始化基础数据
     */
    protected void InitData() {
        super.InitData();
        userSP=new AppSharedPreferences(this, "user");//实例化存储空间类
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed, so input made only of spaces counts as empty, and
                // surrounding spaces are ignored in the match check; for example, "abc " and "abc"
                // count as equal.
                String oldPwd=old_password_edit.getText().toString().trim();
                String newPwd=newpassword_edit.getText().toString().trim();
                String confirmPwd=confirmpassword_edit.getText().toString().trim();
                // The checks run in the order old, new, confirm, then equality, and only the first
                // one that fails shows its prompt.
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

    private void UpdatePassword(String oldPwd, String newPwd) {
    }

    /**
     * 返回结束
     */
    protected void goFinish() {
        // 跳转完成加载结束等
        Intent intent = getIntent();
        // Returns the launching Intent to the caller with result code 20 and closes the screen.
        setResult(20, intent);
        finish();
    }
}
