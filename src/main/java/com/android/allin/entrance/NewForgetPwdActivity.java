/*
 * Drives a two-step password reset on top of the SMS flow inherited from BaseSmsCodeActivity. Step
 * one sends and verifies a code through the inherited helpers, using the forget-password methods.
 * Step two collects the new password twice and posts it together with the mobile and code values
 * held in inherited fields. On success the user lands on NewLoginActivity with the account and new
 * password filled in, and this screen is finished.
 */
package com.android.allin.entrance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.allin.R;
import com.android.allin.bean.ResultPacket;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.ToastUtils;
import com.android.allin.utils.UrlListV4;

import java.util.HashMap;

/**
 * 忘记密码：手机号收验证码，验证后重设密码，回到登录界面填好账号和新密码
 */
public class NewForgetPwdActivity extends BaseSmsCodeActivity {
    private EditText mEtNewpwd;
    private EditText mEtNewpwd2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_forget_pwd);
        AppUtils.setTitle(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        // Both step containers go into inherited fields rather than locals, so the inherited
        // helpers called below can reach them.
        mLlStep1 = (LinearLayout) findViewById(R.id.ll_step1);
        mLlStep2 = (LinearLayout) findViewById(R.id.ll_step2);
        initSmsViews();
        mEtNewpwd = (EditText) findViewById(R.id.et_newpwd);
        mEtNewpwd2 = (EditText) findViewById(R.id.et_newpwd2);
        mEtPhone.setText(StringUtils.phoneFormat(getIntent().getStringExtra("phonenum")));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                backOrFinish();
                break;
            case R.id.tv_sendsms:
                //忘记密码 发送短信
                requestSmsCode(UrlListV4.FORGET_SENDSMS_V4);
                break;
            case R.id.tv_next:
                //忘记密码 验证短信
                verifySmsCode(UrlListV4.FORGET_VERIFYSMS_V4);
                break;
            case R.id.tv_confirm:
                resetPwd();
                break;
            default:
                break;
        }
    }

    //忘记密码 重设密码
    private void resetPwd() {
        final String pwd = mEtNewpwd.getText().toString();
        // Only the first field is checked for blank. An empty confirmation then fails the equality
        // test below and reports a mismatch.
        if (StringUtils.isBlank(pwd)) {
            Myutils.toshow(this, "请输入新密码");
            return;
        }
        // Passwords are compared untrimmed, so "abc " and "abc" count as different.
        if (!pwd.equals(mEtNewpwd2.getText().toString())) {
            Myutils.toshow(this, "两次输入的密码不一致");
            return;
        }
        JSONObjectAsyncTasker task = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket packet) {
                // FLAG_ACTIVITY_CLEAR_TOP means that if NewLoginActivity is already in the task,
                // the screens above it, including this one, are cleared.
                if (packet != null && packet.getStatus()) {
                    Myutils.toshow(NewForgetPwdActivity.this, "密码已重置，请登录");
                    Intent intent = new Intent(NewForgetPwdActivity.this, NewLoginActivity.class);
                    intent.putExtra("loginid", mobile);
                    intent.putExtra("pwd", pwd);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else if (packet != null) {
                    ToastUtils.showToast(NewForgetPwdActivity.this, packet.getMsg());
                }
            }
        });
        // The request reuses the mobile and code from step one, so the server gets mobile, code
        // and the new password in a single call.
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("pwd", pwd);
        params.put("method", UrlListV4.FORGET_SETPWD_V4);
        task.execute(params);
    }
}
