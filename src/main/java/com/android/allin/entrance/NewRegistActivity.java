package com.android.allin.entrance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
 * 手机号注册：收验证码，验证，设置姓名和密码，然后同密码登录一样登录
 */
public class NewRegistActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLlStep1;
    private LinearLayout mLlStep2;
    private EditText mEtPhone;
    private EditText mEtSmscode;
    private TextView mTvSendsms;
    private TextView mTvPhoneerror;
    private EditText mEtName;
    private EditText mEtPwd;
    // 验证通过的手机号和验证码，设置密码时一起提交
    private String mobile;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_regist);
        AppUtils.setTitle(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        findViewById(R.id.tv_regist).setOnClickListener(this);
        mLlStep1 = (LinearLayout) findViewById(R.id.ll_step1);
        mLlStep2 = (LinearLayout) findViewById(R.id.ll_step2);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtSmscode = (EditText) findViewById(R.id.et_smscode);
        mTvSendsms = (TextView) findViewById(R.id.tv_sendsms);
        mTvSendsms.setOnClickListener(this);
        mTvPhoneerror = (TextView) findViewById(R.id.tv_phoneerror);
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtPwd = (EditText) findViewById(R.id.et_pwd);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // 设置密码时返回到验证手机号
                if (mLlStep2.getVisibility() == View.VISIBLE) {
                    mLlStep2.setVisibility(View.GONE);
                    mLlStep1.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }
                break;
            case R.id.tv_sendsms:
                requestSmsCode();
                break;
            case R.id.tv_next:
                verifySmsCode();
                break;
            case R.id.tv_regist:
                setPwd();
                break;
            default:
                break;
        }
    }

    private String checkedPhone() {
        String phonenum = StringUtils.phoneFormat(mEtPhone.getText().toString());
        if (!Myutils.isMobileNO(phonenum)) {
            mTvPhoneerror.setVisibility(View.VISIBLE);
            return null;
        }
        mTvPhoneerror.setVisibility(View.GONE);
        return phonenum;
    }

    //发送注册短信
    private void requestSmsCode() {
        String phonenum = checkedPhone();
        if (phonenum == null) {
            return;
        }
        JSONObjectAsyncTasker task = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket packet) {
                if (packet != null && packet.getStatus()) {
                    new TimeCountUtil(NewRegistActivity.this, 120000, 1000, mTvSendsms).start();
                } else if (packet != null) {
                    ToastUtils.showToast(NewRegistActivity.this, packet.getMsg());
                }
            }
        });
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phonenum);
        params.put("method", UrlListV4.REGIST_SENDSMS_V4);
        task.execute(params);
    }

    //验证短信，通过后设置密码
    private void verifySmsCode() {
        final String phonenum = checkedPhone();
        if (phonenum == null) {
            return;
        }
        final String smscode = mEtSmscode.getText().toString().trim();
        if (StringUtils.isBlank(smscode)) {
            Myutils.toshow(this, "请输入验证码");
            return;
        }
        JSONObjectAsyncTasker task = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket packet) {
                if (packet != null && packet.getStatus()) {
                    mobile = phonenum;
                    code = smscode;
                    mLlStep1.setVisibility(View.GONE);
                    mLlStep2.setVisibility(View.VISIBLE);
                } else if (packet != null) {
                    ToastUtils.showToast(NewRegistActivity.this, packet.getMsg());
                }
            }
        });
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phonenum);
        params.put("code", smscode);
        params.put("method", UrlListV4.REGIST_VERIFYSMS_V4);
        task.execute(params);
    }

    //设置姓名和密码，成功后登录
    private void setPwd() {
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

    private void toLogin(final String phonenum, final String pwd) {
        JSONObjectAsyncTasker task = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket packet) {
                if (packet != null && packet.getStatus()) {
                    JSONObject jsonObject = JSON.parseObject(packet.getObj());
                    changeSwitchboardIdentity(jsonObject.getString("switchboard_identity_id"), jsonObject.getString("user_id"),
                            phonenum, pwd, jsonObject.getString("domain"), jsonObject.getString("HncToken"));
                } else {
                    Myutils.toshow(NewRegistActivity.this, packet != null ? packet.getMsg() : "登录失败");
                }
            }
        }, null);
        HashMap<String, Object> params = new HashMap<>();
        params.put("login", phonenum);
        params.put("pwd", pwd);
        String deviceid = JPushInterface.getRegistrationID(appContext);
        params.put("device_id", StringUtils.isBlank(deviceid) ? JPushInterface.getUdid(appContext) : deviceid);
        params.put("method", UrlList.url_login);
        task.execute(params);
    }

    private void changeSwitchboardIdentity(String userId, String user_id, final String phonenum, final String pwd, String domain, final String token) {
        JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(this, true, domain, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket packet) {
                if (packet != null && packet.getStatus()) {
                    User user = JSON.parseObject(packet.getObj(), User.class);
                    user.setHncToken(token);
                    CacheManager.saveString(NewRegistActivity.this, CyptoUtils.encode(CyptoUtils.cachelogin, packet.getObj()), UrlList.url_login + phonenum);
                    appContext.saveLoginInfo(user);
                    appContext.setPwd(pwd);
                    appContext.setLogin(AppContext.LOGIN_STATUS.RUNNING);
                    appContext.updateLoginListUser(user.getLoginid());
                    loginForThread();
                    appContext.setProperty(null, KeyValue.user_auto, "true");
                    appContext.setProperty(null, KeyValue.user_login_type, KeyValue.LOGIN_TYPE_PWD);
                    setAliasForJpush(appContext.getUser_id());
                    startActivity(new Intent(NewRegistActivity.this, HomeActivity.class));
                    finish();
                } else if (packet != null) {
                    ToastUtils.showToast(NewRegistActivity.this, packet.getMsg());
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
