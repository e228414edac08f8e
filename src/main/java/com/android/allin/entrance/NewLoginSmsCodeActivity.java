package com.android.allin.entrance;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.allin.AppContext;
import com.android.allin.BaseActivity;
import com.android.allin.HomeActivity;
import com.android.allin.R;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.User;
import com.android.allin.cache.CacheManager;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.CyptoUtils;
import com.android.allin.utils.KeyValue;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.TimeCountUtil;
import com.android.allin.utils.ToastUtils;
import com.android.allin.utils.UrlList;
import com.android.allin.utils.UrlListV4;

import java.util.HashMap;

/**
 * 短信验证码登录：手机号收验证码，验证并登录，之后同密码登录（切换身份，进入首页）
 */
public class NewLoginSmsCodeActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEtPhone;
    private EditText mEtSmscode;
    private TextView mTvSendsms;
    private TextView mTvPhoneerror;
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
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtSmscode = (EditText) findViewById(R.id.et_smscode);
        mTvSendsms = (TextView) findViewById(R.id.tv_sendsms);
        mTvSendsms.setOnClickListener(this);
        mTvPhoneerror = (TextView) findViewById(R.id.tv_phoneerror);
        mTvLogin = (TextView) findViewById(R.id.tv_login);
        mTvLogin.setOnClickListener(this);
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
        mEtPhone.addTextChangedListener(watcher);
        mEtSmscode.addTextChangedListener(watcher);
        mEtPhone.setText(StringUtils.phoneFormat(getIntent().getStringExtra("phoneNum")));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_login_pwd:
                finish();
                break;
            case R.id.tv_sendsms:
                requestSmsCode();
                break;
            case R.id.tv_login:
                smsLogin();
                break;
            default:
                break;
        }
    }

    // 手机号不对时显示错误，返回null
    private String checkedPhone() {
        String phonenum = StringUtils.phoneFormat(mEtPhone.getText().toString());
        if (!Myutils.isMobileNO(phonenum)) {
            mTvPhoneerror.setVisibility(View.VISIBLE);
            return null;
        }
        return phonenum;
    }

    //请求登录的短信验证码
    private void requestSmsCode() {
        String phonenum = checkedPhone();
        if (phonenum == null) {
            return;
        }
        JSONObjectAsyncTasker task = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket packet) {
                if (packet != null && packet.getStatus()) {
                    new TimeCountUtil(NewLoginSmsCodeActivity.this, 120000, 1000, mTvSendsms).start();
                } else if (packet != null) {
                    ToastUtils.showToast(NewLoginSmsCodeActivity.this, packet.getMsg());
                }
            }
        });
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phonenum);
        params.put("method", UrlListV4.LOGIN_REQUESTSMS_V4);
        task.execute(params);
    }

    //验证短信验证码并登录
    private void smsLogin() {
        final String phonenum = checkedPhone();
        if (phonenum == null) {
            return;
        }
        String code = mEtSmscode.getText().toString().trim();
        if (StringUtils.isBlank(code)) {
            Myutils.toshow(this, "请输入验证码");
            return;
        }
        JSONObjectAsyncTasker task = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket packet) {
                if (packet != null && packet.getStatus()) {
                    JSONObject jsonObject = JSON.parseObject(packet.getObj());
                    changeSwitchboardIdentity(jsonObject.getString("switchboard_identity_id"), jsonObject.getString("user_id"),
                            phonenum, jsonObject.getString("domain"), jsonObject.getString("HncToken"));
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
        String deviceid = JPushInterface.getRegistrationID(appContext);
        params.put("device_id", StringUtils.isBlank(deviceid) ? JPushInterface.getUdid(appContext) : deviceid);
        params.put("method", UrlListV4.LOGIN_VERIFYANDLOGIN_V4);
        task.execute(params);
    }

    /**
     * 切换到登录返回的身份，保存登录信息后进入首页
     */
    private void changeSwitchboardIdentity(String userId, String user_id, final String phonenum, String domain, final String token) {
        JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(this, true, domain, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket packet) {
                if (packet != null && packet.getStatus()) {
                    User user = JSON.parseObject(packet.getObj(), User.class);
                    user.setHncToken(token);
                    CacheManager.saveString(NewLoginSmsCodeActivity.this, CyptoUtils.encode(CyptoUtils.cachelogin, packet.getObj()), UrlList.url_login + phonenum);
                    appContext.saveLoginInfo(user);
                    appContext.setLogin(AppContext.LOGIN_STATUS.RUNNING);
                    appContext.updateLoginListUser(user.getLoginid());
                    loginForThread();
                    appContext.setProperty(null, KeyValue.user_auto, "true");
                    appContext.setProperty(null, KeyValue.user_login_type, KeyValue.LOGIN_TYPE_MSM);
                    setAliasForJpush(appContext.getUser_id());
                    startActivity(new Intent(NewLoginSmsCodeActivity.this, HomeActivity.class));
                    finish();
                } else if (packet != null) {
                    ToastUtils.showToast(NewLoginSmsCodeActivity.this, packet.getMsg());
                }
            }
        }, "V4.SwitchboardIdentity.change" + AppContext.getInstance().getUser_id() + userId);
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("switchboard_identity_id", userId);
        params.put("HncToken", token);
        params.put("method", "V4.SwitchboardIdentity.change");
        tasker.execute(params);
    }
}
