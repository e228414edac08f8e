package com.android.allin.entrance;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.allin.AppContext;
import com.android.allin.BaseActivity;
import com.android.allin.HomeActivity;
import com.android.allin.R;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.User;
import com.android.allin.cache.CacheManager;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.CyptoUtils;
import com.android.allin.utils.KeyValue;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.TimeCountUtil;
import com.android.allin.utils.ToastUtils;
import com.android.allin.utils.UrlList;

import java.util.HashMap;

/**
 * 短信验证码界面（注册、忘记密码、短信登录）共用的部分：检查手机号，发送验证码并倒计时，验证验证码，登录后切换身份
 */
abstract class BaseSmsCodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These fields are package-private so subclasses can reach them. mLlStep1 and mLlStep2 must be
     * assigned by any subclass that calls backOrFinish or verifySmsCode; otherwise those calls hit
     * null.
     */
    EditText mEtPhone;
    EditText mEtSmscode;
    TextView mTvSendsms;
    TextView mTvPhoneerror;
    // 分两步的界面（注册、忘记密码）：第一步验证手机号，第二步设置密码
    LinearLayout mLlStep1;
    LinearLayout mLlStep2;
    // 验证通过的手机号和验证码，设置密码时一起提交
    String mobile;
    String code;

    // 找到手机号、验证码、发送验证码和手机号错误提示的控件
    void initSmsViews() {
        // This must run after setContentView, and the layout must contain all four ids.
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtSmscode = (EditText) findViewById(R.id.et_smscode);
        mTvSendsms = (TextView) findViewById(R.id.tv_sendsms);
        mTvSendsms.setOnClickListener(this);
        mTvPhoneerror = (TextView) findViewById(R.id.tv_phoneerror);
    }

    // 设置密码时返回到验证手机号，否则关闭界面
    void backOrFinish() {
        if (mLlStep2.getVisibility() == View.VISIBLE) {
            mLlStep2.setVisibility(View.GONE);
            mLlStep1.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    // 手机号不对时显示错误，返回null
    String checkedPhone() {
        // The number is normalised by phoneFormat before checking, and the normalised form is what
        // gets sent.
        String phonenum = StringUtils.phoneFormat(mEtPhone.getText().toString());
        if (!Myutils.isMobileNO(phonenum)) {
            mTvPhoneerror.setVisibility(View.VISIBLE);
            return null;
        }
        mTvPhoneerror.setVisibility(View.GONE);
        return phonenum;
    }

    // 没填验证码时提示，返回null
    String checkedSmsCode() {
        // The code is trimmed, so a code of only spaces counts as not entered.
        String smscode = mEtSmscode.getText().toString().trim();
        if (StringUtils.isBlank(smscode)) {
            Myutils.toshow(this, "请输入验证码");
            return null;
        }
        return smscode;
    }

    //发送短信验证码，成功后倒计时
    void requestSmsCode(String method) {
        String phonenum = checkedPhone();
        if (phonenum == null) {
            return;
        }
        JSONObjectAsyncTasker task = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket packet) {
                // The 120-second countdown on the send button, ticking each second, starts only
                // after the server accepts. A null packet shows nothing.
                if (packet != null && packet.getStatus()) {
                    new TimeCountUtil(BaseSmsCodeActivity.this, 120000, 1000, mTvSendsms).start();
                } else if (packet != null) {
                    ToastUtils.showToast(BaseSmsCodeActivity.this, packet.getMsg());
                }
            }
        });
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phonenum);
        params.put("method", method);
        task.execute(params);
    }

    //验证短信，通过后记下手机号和验证码，进入设置密码
    void verifySmsCode(String method) {
        final String phonenum = checkedPhone();
        if (phonenum == null) {
            return;
        }
        final String smscode = checkedSmsCode();
        if (smscode == null) {
            return;
        }
        JSONObjectAsyncTasker task = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket packet) {
                if (packet != null && packet.getStatus()) {
                    // The phone and code are kept only after the server accepts them. Later steps
                    // submit these, not whatever is typed afterwards.
                    mobile = phonenum;
                    code = smscode;
                    mLlStep1.setVisibility(View.GONE);
                    mLlStep2.setVisibility(View.VISIBLE);
                } else if (packet != null) {
                    ToastUtils.showToast(BaseSmsCodeActivity.this, packet.getMsg());
                }
            }
        });
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phonenum);
        params.put("code", smscode);
        params.put("method", method);
        task.execute(params);
    }

    /**
     * 切换到登录返回的身份，保存登录信息后进入首页；pwd为null时（短信登录）不保存密码
     */
    void changeSwitchboardIdentity(String userId, String user_id, final String phonenum, final String pwd, String domain, final String token, final String loginType) {
        JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(this, true, domain, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket packet) {
                if (packet != null && packet.getStatus()) {
                    User user = JSON.parseObject(packet.getObj(), User.class);
                    // The token from the login reply is attached to the user before it is saved.
                    user.setHncToken(token);
                    // The encoded reply is cached under url_login plus the phone number.
                    CacheManager.saveString(BaseSmsCodeActivity.this, CyptoUtils.encode(CyptoUtils.cachelogin, packet.getObj()), UrlList.url_login + phonenum);
                    appContext.saveLoginInfo(user);
                    // With a null pwd, as in SMS login, any previously saved password is left as
                    // it was.
                    if (pwd != null) {
                        appContext.setPwd(pwd);
                    }
                    appContext.setLogin(AppContext.LOGIN_STATUS.RUNNING);
                    appContext.updateLoginListUser(user.getLoginid());
                    loginForThread();
                    appContext.setProperty(null, KeyValue.user_auto, "true");
                    appContext.setProperty(null, KeyValue.user_login_type, loginType);
                    setAliasForJpush(appContext.getUser_id());
                    startActivity(new Intent(BaseSmsCodeActivity.this, HomeActivity.class));
                    // Finishing after starting the home screen keeps this screen out of the back
                    // stack.
                    finish();
                } else if (packet != null) {
                    ToastUtils.showToast(BaseSmsCodeActivity.this, packet.getMsg());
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
