/*
 * Logs a user in with a phone number and an SMS code instead of a password. initview wires up the
 * inherited SMS views, attaches one TextWatcher that gates the login button, and fills in the
 * number passed by the caller. Clicks go either to the inherited requestSmsCode or to smsLogin.
 * smsLogin validates both fields through inherited checks and posts them with a push device id. On
 * success it hands the returned identity, user id, domain and token to changeSwitchboardIdentity,
 * with no password and the SMS login type.
 */
package com.android.allin.entrance;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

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
import com.android.allin.utils.UrlListV4;

import java.util.HashMap;

/**
 * 短信验证码登录：手机号收验证码，验证并登录，之后同密码登录（切换身份，进入首页）
 */
public class NewLoginSmsCodeActivity extends BaseSmsCodeActivity {
    private TextView mTvLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login_sms_code);
        AppUtils.setTitle(this);
        initview();
    }

    private void initview() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_login_pwd).setOnClickListener(this);
        initSmsViews();
        mTvLogin = (TextView) findViewById(R.id.tv_login);
        mTvLogin.setOnClickListener(this);
        // One watcher serves both fields. Any edit hides the phone error and enables login only
        // when neither field is blank; for example, a number with an empty code keeps the button
        // disabled.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTvPhoneerror.setVisibility(View.GONE);
                mTvLogin.setEnabled(StringUtils.isNotBlank(mEtPhone.getText().toString())
                        && StringUtils.isNotBlank(mEtSmscode.getText().toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        // The listeners are attached before the prefill below, so setting the number also runs the
        // watcher and sets the button state.
        mEtPhone.addTextChangedListener(watcher);
        mEtSmscode.addTextChangedListener(watcher);
        mEtPhone.setText(StringUtils.phoneFormat(getIntent().getStringExtra("phoneNum")));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back and the switch-to-password link both simply close this screen.
            case R.id.iv_back:
            case R.id.tv_login_pwd:
                finish();
                break;
            case R.id.tv_sendsms:
                //请求登录的短信验证码
                requestSmsCode(UrlListV4.LOGIN_REQUESTSMS_V4);
                break;
            case R.id.tv_login:
                smsLogin();
                break;
            default:
                break;
        }
    }

    //验证短信验证码并登录
    private void smsLogin() {
        final String phonenum = checkedPhone();
        // The inherited checks return null to stop the attempt. They run in order, so the code is
        // only checked once the number has passed.
        if (phonenum == null) {
            return;
        }
        String code = checkedSmsCode();
        if (code == null) {
            return;
        }
        JSONObjectAsyncTasker task = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket packet) {
                if (packet != null && packet.getStatus()) {
                    JSONObject jsonObject = JSON.parseObject(packet.getObj());
                    // The password argument is null because none was entered, and the SMS login
                    // type marks how this session was opened.
                    changeSwitchboardIdentity(jsonObject.getString("switchboard_identity_id"), jsonObject.getString("user_id"),
                            phonenum, null, jsonObject.getString("domain"), jsonObject.getString("HncToken"), KeyValue.LOGIN_TYPE_MSM);
                } else if (packet != null) {
                    ToastUtils.showToast(NewLoginSmsCodeActivity.this, packet.getMsg());
                } else {
                    Myutils.toshow(NewLoginSmsCodeActivity.this, "登录失败");
                }
            }
        });
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phonenum);
        params.put("code", code);
        // The JPush registration id identifies the device. When it is blank, the JPush UDID is
        // sent instead.
        String deviceid = JPushInterface.getRegistrationID(appContext);
        params.put("device_id", StringUtils.isBlank(deviceid) ? JPushInterface.getUdid(appContext) : deviceid);
        params.put("method", UrlListV4.LOGIN_VERIFYANDLOGIN_V4);
        task.execute(params);
    }
}
