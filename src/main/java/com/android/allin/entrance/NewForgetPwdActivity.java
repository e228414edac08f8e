package com.android.allin.entrance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.bean.ResultPacket;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.TimeCountUtil;
import com.android.allin.utils.ToastUtils;
import com.android.allin.utils.UrlListV4;

import java.util.HashMap;

/**
 * 忘记密码：手机号收验证码，验证后重设密码，回到登录界面填好账号和新密码
 */
public class NewForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLlStep1;
    private LinearLayout mLlStep2;
    private EditText mEtPhone;
    private EditText mEtSmscode;
    private TextView mTvSendsms;
    private TextView mTvPhoneerror;
    private EditText mEtNewpwd;
    private EditText mEtNewpwd2;
    private String mobile;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_forget_pwd);
        AppUtils.setTitle(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        mLlStep1 = (LinearLayout) findViewById(R.id.ll_step1);
        mLlStep2 = (LinearLayout) findViewById(R.id.ll_step2);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtSmscode = (EditText) findViewById(R.id.et_smscode);
        mTvSendsms = (TextView) findViewById(R.id.tv_sendsms);
        mTvSendsms.setOnClickListener(this);
        mTvPhoneerror = (TextView) findViewById(R.id.tv_phoneerror);
        mEtNewpwd = (EditText) findViewById(R.id.et_newpwd);
        mEtNewpwd2 = (EditText) findViewById(R.id.et_newpwd2);
        mEtPhone.setText(StringUtils.phoneFormat(getIntent().getStringExtra("phonenum")));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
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
            case R.id.tv_confirm:
                resetPwd();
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

    //忘记密码 发送短信
    private void requestSmsCode() {
        String phonenum = checkedPhone();
        if (phonenum == null) {
            return;
        }
        JSONObjectAsyncTasker task = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket packet) {
                if (packet != null && packet.getStatus()) {
                    new TimeCountUtil(NewForgetPwdActivity.this, 120000, 1000, mTvSendsms).start();
                } else if (packet != null) {
                    ToastUtils.showToast(NewForgetPwdActivity.this, packet.getMsg());
                }
            }
        });
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phonenum);
        params.put("method", UrlListV4.FORGET_SENDSMS_V4);
        task.execute(params);
    }

    //忘记密码 验证短信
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
                    ToastUtils.showToast(NewForgetPwdActivity.this, packet.getMsg());
                }
            }
        });
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phonenum);
        params.put("code", smscode);
        params.put("method", UrlListV4.FORGET_VERIFYSMS_V4);
        task.execute(params);
    }

    //忘记密码 重设密码
    private void resetPwd() {
        final String pwd = mEtNewpwd.getText().toString();
        if (StringUtils.isBlank(pwd)) {
            Myutils.toshow(this, "请输入新密码");
            return;
        }
        if (!pwd.equals(mEtNewpwd2.getText().toString())) {
            Myutils.toshow(this, "两次输入的密码不一致");
            return;
        }
        JSONObjectAsyncTasker task = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket packet) {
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
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("pwd", pwd);
        params.put("method", UrlListV4.FORGET_SETPWD_V4);
        task.execute(params);
    }
}
