/*
 * Registers a new account by phone number in two steps and then signs the user in with the new
 * credentials. Step one sends and verifies an SMS code through the inherited helpers. setPwd then
 * posts the name, password, mobile and code. Only when that succeeds does toLogin send an ordinary
 * password login. Its result feeds changeSwitchboardIdentity with the password and the password
 * login type, just as a password login would.
 */
package com.android.allin.entrance;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.allin.R;
import com.android.allin.bean.ResultPacket;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.KeyValue;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.ToastUtils;
import com.android.allin.utils.UrlList;
import com.android.allin.utils.UrlListV4;

import java.util.HashMap;

/**
 * 手机号注册：收验证码，验证，设置姓名和密码，然后同密码登录一样登录
 */
public class NewRegistActivity extends BaseSmsCodeActivity {
    private EditText mEtName;
    private EditText mEtPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_regist);
        AppUtils.setTitle(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        findViewById(R.id.tv_regist).setOnClickListener(this);
        // Both step containers go into inherited fields rather than locals, so the inherited
        // helpers called below can reach them.
        mLlStep1 = (LinearLayout) findViewById(R.id.ll_step1);
        mLlStep2 = (LinearLayout) findViewById(R.id.ll_step2);
        initSmsViews();
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtPwd = (EditText) findViewById(R.id.et_pwd);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // 设置密码时返回到验证手机号
                backOrFinish();
                break;
            case R.id.tv_sendsms:
                //发送注册短信
                requestSmsCode(UrlListV4.REGIST_SENDSMS_V4);
                break;
            case R.id.tv_next:
                //验证短信，通过后设置密码
                verifySmsCode(UrlListV4.REGIST_VERIFYSMS_V4);
                break;
            case R.id.tv_regist:
                setPwd();
                break;
            default:
                break;
        }
    }

    //设置姓名和密码，成功后登录
    private void setPwd() {
        // The name is trimmed but the password is not. Leading or trailing spaces therefore become
        // part of the password and of the login that follows.
        String name = mEtName.getText().toString().trim();
        final String pwd = mEtPwd.getText().toString();
        if (StringUtils.isBlank(name)) {
            Myutils.toshow(this, "请输入姓名");
            return;
        }
        if (StringUtils.isBlank(pwd)) {
            Myutils.toshow(this, "请输入密码");
            return;
        }
        JSONObjectAsyncTasker task = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket packet) {
                // Starting the login inside the success callback keeps the order: the account
                // exists before the login request is sent. A null packet shows nothing.
                if (packet != null && packet.getStatus()) {
                    toLogin(mobile, pwd);
                } else if (packet != null) {
                    ToastUtils.showToast(NewRegistActivity.this, packet.getMsg());
                }
            }
        });
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("name", name);
        params.put("pwd", pwd);
        params.put("method", UrlListV4.REGIST_SETPWD_V4);
        task.execute(params);
    }

    /**
     * Signs in the newly created account through the regular login method, using the "login" key.
     * It reads switchboard_identity_id, user_id, domain and HncToken from the JSON payload.
     */
    private void toLogin(final String phonenum, final String pwd) {
        JSONObjectAsyncTasker task = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket packet) {
                if (packet != null && packet.getStatus()) {
                    JSONObject jsonObject = JSON.parseObject(packet.getObj());
                    // Passing pwd with LOGIN_TYPE_PWD records this as a password login, whereas
                    // the SMS screen passes null with the SMS type.
                    changeSwitchboardIdentity(jsonObject.getString("switchboard_identity_id"), jsonObject.getString("user_id"),
                            phonenum, pwd, jsonObject.getString("domain"), jsonObject.getString("HncToken"), KeyValue.LOGIN_TYPE_PWD);
                } else {
                    // If the login fails after a successful registration, only a message is shown
                    // and this screen stays open.
                    Myutils.toshow(NewRegistActivity.this, packet != null ? packet.getMsg() : "登录失败");
                }
            }
        }, null);
        HashMap<String, Object> params = new HashMap<>();
        params.put("login", phonenum);
        params.put("pwd", pwd);
        // The JPush registration id identifies the device. When it is blank, the JPush UDID is
        // sent instead.
        String deviceid = JPushInterface.getRegistrationID(appContext);
        params.put("device_id", StringUtils.isBlank(deviceid) ? JPushInterface.getUdid(appContext) : deviceid);
        params.put("method", UrlList.url_login);
        task.execute(params);
    }
}
