/*
 * Drives password sign-in: the account and password go to the login request, and the identity and
 * token in its reply are exchanged by a second request for the full user record before the home
 * screen opens. Focus and text listeners keep the clear and show-password icons in step, and every
 * edit calls isShowLoginBtn so the button is enabled only when the current mode's fields are
 * filled. A bindMobile error reply opens a panel for phone, SMS code and sometimes a new password;
 * while it is visible the button submits bindMobile instead of toLogin, and editing the account or
 * password closes it again.
 */
package com.android.allin.entrance;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.allin.AppContext;
import com.android.allin.AppManager;
import com.android.allin.BaseActivity;
import com.android.allin.HomeActivity;
import com.android.allin.R;
import com.android.allin.bean.LoginBean;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.User;
import com.android.allin.cache.CacheManager;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.service.NettyService;
import com.android.allin.service.RunningServiceChecker;
import com.android.allin.service.SynckeyService;
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.CyptoUtils;
import com.android.allin.utils.KeyValue;
import com.android.allin.utils.MsgShowPopuWindow;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.ShowPopuWindow;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.TimeCountUtil;
import com.android.allin.utils.ToastUtils;
import com.android.allin.utils.UrlList;
import com.android.allin.utils.UrlListV4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewLoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEtPhont;
    private EditText mEtPwd;
    private TextView mTvLoginCode;
    private TextView tv_to_regist;
    private TextView mTvLogin;
    private TextView mTvForgetpwd;
    private RelativeLayout mRlTitle;
    private LinearLayout mLlSetpwd;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvCleanphone;
    private TextView mTvPhoneerror;
    private TextView mTvPwderror;
    private ImageView mIvSeepwd;
    /**
     * Its visibility acts as the mode flag: GONE means plain password login and VISIBLE means the
     * phone-binding panel is open. onClick, isShowLoginBtn, handErrorMsg and the text watchers all
     * read or reset it.
     */
    private LinearLayout mLlOlduser;
    private EditText mEtBindphone;
    private ImageView mIvCleanphone1;
    private TextView mTvBindphoneerror;
    private EditText mEtSmscode;
    private TextView mTvSendsms;
    private TextView mTvSmscodeerror;
    private EditText mEtSetpwd;
    private TextView mTvPwderror2;
    private LinearLayout mLlSeepwd1;
    private ImageView mIvCleanpwd1;
    /**
     * Tracks whether the password is shown as plain text. It starts false, matching the masked
     * state the toggle in onClick assumes on the first tap.
     */
    private boolean isCheckedSeePwd;
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long endTime;
    private List<LoginBean> listData = new ArrayList<>();
    /**
     * Set from the SMS request reply. When true, the set-password row is shown and isShowLoginBtn
     * requires it while the binding panel is open.
     */
    boolean isShowSetPwd = false;
    public static final int msg_received_code = 1;
    private boolean isOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newlogin);
        AppUtils.setTitle(this);
        // initview must run before initdata, because initdata writes into the EditTexts and those
        // writes fire the watchers, which call isShowLoginBtn on the views found in initview.
        initview();
        initdata();
    }

    /**
     * Recomputes and applies the login button's enabled state and returns the same value. It
     * checks the account and password first; only while the binding panel is visible does it then
     * check the bind phone and SMS code, and finally the set-password field if the last SMS reply
     * asked for it. Any blank field stops the check at once with the button disabled. Example:
     * account and password filled, panel visible, bind phone filled but SMS code empty gives
     * false.
     */
    public boolean isShowLoginBtn() {
        if (StringUtils.isBlank(mEtPhont.getText().toString())) {
            mTvLogin.setEnabled(false);
            return false;
        }
        if (StringUtils.isBlank(mEtPwd.getText().toString())) {
            mTvLogin.setEnabled(false);
            return false;
        }
        if (mLlOlduser.getVisibility() == View.VISIBLE) {
            if (StringUtils.isBlank(mEtBindphone.getText().toString())) {
                mTvLogin.setEnabled(false);
                return false;
            }
            if (StringUtils.isBlank(mEtSmscode.getText().toString())) {
                mTvLogin.setEnabled(false);
                return false;
            }

        }
        // isShowSetPwd keeps its value after the panel is hidden, so the visibility test stops a
        // stale flag from blocking plain login.
        if (isShowSetPwd && mLlOlduser.getVisibility() == View.VISIBLE) {
            if (StringUtils.isBlank(mEtSetpwd.getText().toString())) {
                mTvLogin.setEnabled(false);
                return false;
            }
        }
        mTvLogin.setEnabled(true);
        return true;
    }

    /**
     * Looks up every view, makes this activity the click handler for buttons and fields, and
     * installs focus and text listeners. Each clear icon is shown only while its field has
     * content, and for the account and password fields only while that field also has focus.
     */
    private void initview() {
        tv_to_regist = (TextView) findViewById(R.id.tv_to_regist);
        tv_to_regist.setOnClickListener(this);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        mEtPhont = (EditText) findViewById(R.id.et_phont);
        mEtPwd = (EditText) findViewById(R.id.et_pwd);
        mTvLoginCode = (TextView) findViewById(R.id.tv_login_code);
        mTvLogin = (TextView) findViewById(R.id.tv_login);
        mTvLogin.setOnClickListener(this);
        mTvLoginCode.setOnClickListener(this);
        mTvForgetpwd = (TextView) findViewById(R.id.tv_forgetpwd);
        mTvForgetpwd.setOnClickListener(this);
        mLlSetpwd = (LinearLayout) findViewById(R.id.ll_setpwd);
        mIvCleanphone = (ImageView) findViewById(R.id.iv_cleanphone);
        mIvCleanphone.setOnClickListener(this);
        mTvPhoneerror = (TextView) findViewById(R.id.tv_phoneerror);
        mTvPwderror = (TextView) findViewById(R.id.tv_pwderror);
        mIvSeepwd = (ImageView) findViewById(R.id.iv_seepwd);
        // 设置登陆密码是否可见
        mIvSeepwd.setOnClickListener(this);
        mLlOlduser = (LinearLayout) findViewById(R.id.ll_olduser);
        mEtBindphone = (EditText) findViewById(R.id.et_bindphone);
        // 删除按钮 可见性
        mIvCleanphone1 = (ImageView) findViewById(R.id.iv_cleanphone1);
        mTvBindphoneerror = (TextView) findViewById(R.id.tv_bindphoneerror);
        // 短信验证码内容
        mEtSmscode = (EditText) findViewById(R.id.et_smscode);

        mTvSendsms = (TextView) findViewById(R.id.tv_sendsms);
        mTvSmscodeerror = (TextView) findViewById(R.id.tv_smscodeerror);
        mEtSetpwd = (EditText) findViewById(R.id.et_setpwd);
        mTvPwderror2 = (TextView) findViewById(R.id.tv_pwderror2);
        // 密码是否可见 或者隐藏
        mLlSeepwd1 = (LinearLayout) findViewById(R.id.ll_seepwd1);
        mIvCleanpwd1 = (ImageView) findViewById(R.id.iv_cleanpwd1);
        mTvTitle.setOnClickListener(this);
        mRlTitle.setOnClickListener(this);
        mEtPhont.setOnClickListener(this);
        mTvPhoneerror.setOnClickListener(this);
        mEtPwd.setOnClickListener(this);
        mTvPwderror.setOnClickListener(this);
        mTvSendsms.setOnClickListener(this);
        mIvCleanpwd1.setOnClickListener(this);
        mIvCleanphone1.setOnClickListener(this);


        // Edits to the set-password and SMS code fields only change whether login is enabled.
        mEtSetpwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isShowLoginBtn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtSmscode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                isShowLoginBtn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 密码框焦点改变的处理
        //登录密码是可见性或者隐藏
        mEtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The show-password row appears only while the password field has focus; its clear
                // icon additionally needs non-empty text.
                if (hasFocus) {
                    mLlSeepwd1.setVisibility(View.VISIBLE);
                    // 如果输入框有内容
                    if (!TextUtils.isEmpty(mEtPwd.getText().toString())) {
                        // 设置删除键的可见性为显示
                        mIvCleanpwd1.setVisibility(View.VISIBLE);
                    } else {
                        // 设置掉删除键可见性隐藏
                        mIvCleanpwd1.setVisibility(View.GONE);
                    }
                } else {
                    // 隐藏密码可见切换
                    mLlSeepwd1.setVisibility(View.GONE);
                    // 删除键的可见性为隐藏
                    mIvCleanpwd1.setVisibility(View.GONE);
                }
            }
        });
        // 登录密码内容的变化处理
        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    mIvCleanpwd1.setVisibility(View.GONE);
                } else if (mEtPwd.isFocused()) {
                    mIvCleanpwd1.setVisibility(View.VISIBLE);
                } else {
                    mIvCleanpwd1.setVisibility(View.GONE);
                }
                // Any password edit closes the binding panel, so the next tap on login runs
                // toLogin with the new credentials rather than bindMobile.
                mLlOlduser.setVisibility(View.GONE);
                isShowLoginBtn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 手机号输入框焦点的变化的处理
        mEtPhont.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(mEtPhont.getText().toString())) {
                        mIvCleanphone.setVisibility(View.VISIBLE);
                    } else {
                        mIvCleanphone.setVisibility(View.GONE);
                    }
                } else {
                    mIvCleanphone.setVisibility(View.GONE);
                }
            }
        });
        // 手机号输入框内容的变化处理
        mEtPhont.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The same applies to the account field: editing it collapses the binding panel
                // and returns the screen to plain login mode.
                mLlOlduser.setVisibility(View.GONE);
                isShowLoginBtn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 绑定手机号输入框焦点的变化处理
        mEtBindphone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(mEtBindphone.getText().toString())) {
                        mIvCleanphone1.setVisibility(View.VISIBLE);
                    } else {
                        mIvCleanphone1.setVisibility(View.GONE);
                    }
                } else {
                    mIvCleanphone1.setVisibility(View.GONE);
                }
            }
        });
        // 绑定手机号输入框内容变化的处理
        mEtBindphone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
              // Unlike the other fields, the bind phone's clear icon follows content only, not
              // focus, so it can stay visible while another field has focus.
              if (StringUtils.isNotBlank(s.toString())){
                  mIvCleanphone1.setVisibility(View.VISIBLE);
              }else{
                  mIvCleanphone1.setVisibility(View.GONE);
              }

                isShowLoginBtn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //请求绑定手机号的短信验证码
    private void bindMobileCode() {
        // Requests an SMS code for the number in the bind field; an empty field stops with a toast
        // before any request is made. The reply's obj then decides whether the set-password row is
        // needed.
        String phonenum = mEtBindphone.getText().toString();
        if (TextUtils.isEmpty(phonenum)) {
            ToastUtils.showToast(NewLoginActivity.this, "手机号无效，请返回重试！");
            return;
        }
        JSONObjectAsyncTasker task = new JSONObjectAsyncTasker(this,
                true, new ExcuteJSONObjectUpdate() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void excute(ResultPacket packet) {
                // A null packet fails silently, and a failed one shows its message as a toast.
                if (packet == null || !packet.getStatus()) {
                    if (packet != null) {
                        ToastUtils.showTopPicToast(NewLoginActivity.this, packet.getMsg(), 0);
                    }
                } else {
                    mTvSendsms.setEnabled(false);
                    // On success the send button is disabled and handed to TimeCountUtil together
                    // with the values 120000 and 1000.
                    TimeCountUtil timeCountUtil = new TimeCountUtil(NewLoginActivity.this, 120000, 1000, mTvSendsms);
                    timeCountUtil.start();
                    // Only the exact string "false" shows the set-password row and makes
                    // isShowLoginBtn require it. Any other value, null included, hides the row and
                    // clears the flag.
                    if ("false".equals(packet.getObj())) {
                        isShowSetPwd = true;
                        mLlSetpwd.setVisibility(View.VISIBLE);
                    } else {
                        isShowSetPwd = false;
                        mLlSetpwd.setVisibility(View.GONE);
                    }
                }
            }
        });
        HashMap<String, String> params = new HashMap<String, String>();
        // The number is passed through StringUtils.phoneFormat, as in the login and bind requests.
        params.put("mobile", StringUtils.phoneFormat(phonenum));
        params.put("method", UrlListV4.GROUPBIND_REQUESTSMS_V4);
        task.execute(params);
    }

    //提示下次使用绑定的手机号登录
    public void msgLogin(final String mobile) {
        // The prompt text embeds the bound number, and only the left button changes anything.
        MsgShowPopuWindow window = new MsgShowPopuWindow(NewLoginActivity.this, "下次务必使用" + mobile + "登录", 1);
        window.showPopuWin(new MsgShowPopuWindow.ICoallBack() {
            @Override
            public void onLeftClick(PopupWindow mPopuWindow) {
                mPopuWindow.dismiss();
                // Puts the bound number in the account field and clears the password. Both setText
                // calls fire the watchers, which collapse the binding panel and disable login
                // until a password is typed; the forgot-password and SMS login links are then
                // restored.
                mEtPhont.setText(mobile);
                mEtPwd.setText("");
                mLlOlduser.setVisibility(View.GONE);
                mTvForgetpwd.setVisibility(View.VISIBLE);
                mTvLoginCode.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRightClick(PopupWindow mPopuWindow) {
                mPopuWindow.dismiss();

            }
        });
    }

    /**
     * Stops the two background services if they are running, then prefills the credentials.
     */
    private void initdata() {
        if (RunningServiceChecker.isServiceRunning(this, "com.android.allin.service.NettyService")) {
            Intent it = new Intent();
            it.setClass(this, NettyService.class);
            stopService(it);
        }
        if (RunningServiceChecker.isServiceRunning(this, "com.android.allin.service.SynckeyService")) {
            Intent it = new Intent();
            it.setClass(this, SynckeyService.class);
            stopService(it);
        }
        String loginid = getIntent().getStringExtra("loginid");
        String pwd;
        // A non-blank "loginid" extra wins and takes its password from the "pwd" extra; otherwise
        // both values come from those stored in appContext. The password is written only when
        // non-blank, so a blank one leaves the field empty.
        if (StringUtils.isBlank(loginid)) {
            loginid = appContext.getLoginid();
            pwd = appContext.getPwd();
        } else {
            pwd = getIntent().getStringExtra("pwd");
        }
        mEtPhont.setText(loginid);
        if (StringUtils.isNotBlank(pwd))
            mEtPwd.setText(pwd);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only request code 0 for READ_SMS, and a grant needs no action here. On a denial
        // where the system will no longer show a rationale, a button-less popup tells the user
        // that SMS codes can't be filled automatically and points to the phone's permission
        // settings.
        if (requestCode == 0) {
            if (permissions[0].equals(Manifest.permission.READ_SMS)) {//验证是哪个权限请求
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //拥有了读取短信权限
                } else {//未同意这个权限的处理
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {//权限被永久拒绝时提示到系统设置中开启
                        String content = "到手机<font color=green>安全中心</font>-<font color=green>权限管理</font>开启";
                          ShowPopuWindow mShowPopuWindow = new ShowPopuWindow(this, "未开启读取短信，不能自动填入", Html.fromHtml(content), 1);
                        mShowPopuWindow.ShowPopuWinNoButton();
                        mShowPopuWindow.setonClick(new ShowPopuWindow.ICoallBack() {
                            @Override
                            public void onOkClick(PopupWindow mPopuWindow) {
                                mPopuWindow.dismiss();
                            }

                            @Override
                            public void onCancleClick(PopupWindow mPopuWindow) {
                                mPopuWindow.dismiss();
                            }
                        });
                    }
                }
            }
        }
    }

    private void initLoginMsgView() {
    }

    @Override
    public void onClick(View view) {
        // Dispatches taps by view id. The three clear icons empty their field and hide themselves,
        // and the navigation entries pass the current account text on where the next screen takes
        // it.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_cleanphone:
                mEtPhont.setText("");
                mIvCleanphone.setVisibility(View.GONE);
                break;
            case R.id.iv_cleanphone1:
                mEtBindphone.setText("");
                mIvCleanphone1.setVisibility(View.GONE);
                break;
            case R.id.iv_cleanpwd1:
                mEtPwd.setText("");
                mIvCleanpwd1.setVisibility(View.GONE);
                break;

            case R.id.tv_forgetpwd:
                Intent intent4 = new Intent(this, NewForgetPwdActivity.class);
                intent4.putExtra("phonenum", mEtPhont.getText().toString());
                startActivity(intent4);
                break;
            case R.id.iv_seepwd:
                // Switches between plain and masked display. The cursor is put back at the end of
                // the text each time, and the icon and isCheckedSeePwd change together so the next
                // tap reverses the state.
                if (!isCheckedSeePwd) {
                    mEtPwd.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    Editable etable = mEtPwd.getText();
                    Selection.setSelection(etable, etable.toString().length());
                    mIvSeepwd.setImageResource(R.mipmap.edit_pwd_open);
                    isCheckedSeePwd = true;
                } else {
                    mEtPwd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    Editable etable1 = mEtPwd.getText();
                    Selection.setSelection(etable1, etable1.toString().length());
                    mIvSeepwd.setImageResource(R.mipmap.edit_pwd_close);
                    isCheckedSeePwd = false;
                }
                break;
            case R.id.tv_login_code:
                Intent smsloginIntent = new Intent(this, NewLoginSmsCodeActivity.class);
                smsloginIntent.putExtra("phoneNum", mEtPhont.getText().toString());
                startActivity(smsloginIntent);
                break;
            case R.id.tv_login: {
                // 8 is View.GONE. With the binding panel hidden this is a plain login; otherwise
                // all five fields go to bindMobile.
                if (8 == mLlOlduser.getVisibility()) {
                    toLogin(mEtPhont.getText().toString(), mEtPwd.getText().toString());
                } else {
                    bindMobile(mEtPhont.getText().toString(), mEtPwd.getText().toString(), mEtBindphone.getText().toString(), mEtSmscode.getText().toString(), mEtSetpwd.getText().toString());
                }
            }
            break;
            case R.id.tv_sendsms:
                bindMobileCode();
                break;
            case R.id.tv_to_regist:
                Intent it1 = new Intent(this, NewRegistActivity.class);
                startActivity(it1);
                break;

            default:
                break;
        }
    }

    /**
     * Validates the account and password, then posts the login request. A successful reply does
     * not yet make a session: it yields the values changeSwitchboardIdentity needs. A failed reply
     * goes to handErrorMsg, and a null one only shows a failure toast.
     */
    private void toLogin(final String phonenum, final String pwd) {
        if (StringUtils.isBlank(phonenum)) {
            Myutils.toshow(this, "请输入账号");
            return;
        }
        if (StringUtils.isBlank(pwd)) {
            Myutils.toshow(this, "请输入密码");
            return;
        }
        JSONObjectAsyncTasker task = new JSONObjectAsyncTasker(NewLoginActivity.this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket packet) {
                if (packet != null) {
                    if (packet.getStatus()) {
                        // The reply obj is parsed as JSON, and switchboard_identity_id, user_id,
                        // domain and HncToken are read from it by name.
                        JSONObject jsonObject = JSON.parseObject(packet.getObj());
                        String loginid = phonenum;
                        String password = pwd;
                        String userId = jsonObject.getString("switchboard_identity_id");
                        String user_id = jsonObject.getString("user_id");
                        String domain = jsonObject.getString("domain");
                        String token = jsonObject.getString("HncToken");
                        changeSwitchboardIdentity(userId, user_id, loginid, password, domain, token);
                    } else {
                        handErrorMsg(packet);
                    }
                } else {
                    Myutils.toshow(NewLoginActivity.this, "登录失败");
                }
            }
        }, null);
        HashMap<String, String> params = new HashMap<>();
        params.put("login", StringUtils.phoneFormat(phonenum));
        params.put("pwd", pwd);
        // The JPush registration id is sent as device_id; when it is blank, the JPush UDID is sent
        // instead.
        String deviceid = JPushInterface.getRegistrationID(appContext);
        params.put("device_id", StringUtils.isBlank(deviceid) ? JPushInterface.getUdid(appContext) : deviceid);
        params.put("method", UrlList.url_login);
        // A cached user for this account is read under the login URL plus the account and decoded
        // with the cachelogin key. Its switchboard identity id is sent only when the decoded user
        // and that id are both non-null.
        String userString = CacheManager.readString(this, UrlList.url_login + phonenum);
        if (StringUtils.isNotBlank(userString)) {
            User user = JSON.parseObject(CyptoUtils.decode(CyptoUtils.cachelogin, userString), User.class);
            if (null != user && null != user.getSwitchboard_identity_id())
                params.put("switchboard_identity_id", user.getSwitchboard_identity_id());
        }
        task.execute(params);
    }

    /**
     * 请求数据切换
     *
     * @param userId
     * @param user_id
     * @param phonenum
     * @param pwd
     * @param domain
     * @param token
     */

    public void changeSwitchboardIdentity(final String userId, String user_id, final String phonenum, final String pwd, String domain, final String token) {
        // Second step of sign-in: posts the identity change to the given domain with the token
        // from toLogin, keyed by the current app user id plus the new identity id. On success it
        // parses the user, attaches the token, caches the reply, saves the login state and opens
        // HomeActivity, finishing this screen. A failed reply shows its message, and a null reply
        // does nothing.
        final JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(NewLoginActivity.this, true, domain, new ExcuteJSONObjectUpdate() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void excute(ResultPacket packet) {
                if (packet != null && packet.getStatus()) {
                    User user = JSON.parseObject(packet.getObj(), User.class);
                    user.setHncToken(token);
                    String data = packet.getObj();
                    String user1 = CyptoUtils.encode(CyptoUtils.cachelogin, data);
                    // Only the raw reply JSON is encoded and saved per account, so the token set
                    // on the parsed user above is not added to this cached string.
                    CacheManager.saveString(NewLoginActivity.this, user1, UrlList.url_login.replace("/", "|") + phonenum);
                    if (null == packet) {
                        data = CacheManager.readString(NewLoginActivity.this, UrlList.url_login + phonenum);
                        if (StringUtils.isNotBlank(data)) {
                            user = JSON.parseObject(CyptoUtils.decode(CyptoUtils.cachelogin, data), User.class);
                            Myutils.toshow(NewLoginActivity.this, "离线登录");
                        } else {
                            Myutils.toshow(NewLoginActivity.this, "登录失败");
                            return;
                        }
                    }
                    // The user and password are stored and the status set to RUNNING before
                    // loginForThread runs. The JPush alias is set from appContext's user id after
                    // saveLoginInfo. user_auto is stored as "true", and the login type is recorded
                    // as password login.
                    appContext.saveLoginInfo(user);
                    appContext.setPwd(pwd);
                    appContext.setLogin(AppContext.LOGIN_STATUS.RUNNING);
                    appContext.updateLoginListUser(user.getLoginid());
                    loginForThread();
                    appContext.setProperty(null, KeyValue.user_auto, "true");
                    appContext.setProperty(null, KeyValue.user_login_type, KeyValue.LOGIN_TYPE_PWD);
                    setAliasForJpush(appContext.getUser_id());
                    Intent intent = new Intent(NewLoginActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                } else if (packet != null) {
                    ToastUtils.showToast(NewLoginActivity.this, packet.getMsg());
                }
            }
        }, "V4.SwitchboardIdentity.change" + AppContext.getInstance().getUser_id() + userId);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("switchboard_identity_id", userId);
        params.put("HncToken", token);
        params.put("method", "V4.SwitchboardIdentity.change");
        tasker.execute(params);
    }

    /**
     * 绑定手机号
     *
     * @param login
     * @param pwd
     * @param phonenum
     * @param code
     * @param newPwd
     */
    private void bindMobile(String login, String pwd, final String phonenum, String code, String newPwd) {
        // Validates only the bind phone and password. The SMS code is not checked here, but
        // isShowLoginBtn keeps the button disabled while it is blank. Success shows the msgLogin
        // prompt for the bound number, a failure goes through handErrorMsg, and a null reply is
        // ignored.
        if (StringUtils.isBlank(phonenum)) {
            Myutils.toshow(this, "请输入手机号码");
            return;
        }
        if (StringUtils.isBlank(pwd)) {
            Myutils.toshow(this, "请输入密码");
            return;
        }
        JSONObjectAsyncTasker task = new JSONObjectAsyncTasker(NewLoginActivity.this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket packet) {
                if (packet != null) {
                    if (packet.getStatus()) {
                        msgLogin(phonenum);
                    } else {
                        handErrorMsg(packet);
                    }
                }

            }
        });
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", StringUtils.phoneFormat(phonenum));
        params.put("login", login);
        params.put("pwd", pwd);
        params.put("code", code);
        // newPwd is sent only when non-blank, so a hidden or empty set-password row adds nothing
        // to the request.
        if (StringUtils.isNotBlank(newPwd)) {
            params.put("newPwd", newPwd);
        }
        params.put("method", "V2.User.bindMobile");
        task.execute(params);
    }

    /**
     * Maps the reply code to the field it concerns: login, pwd and newPwd each show their own
     * error label with the message and hide the other two. bindMobile switches to binding mode by
     * showing the panel, hiding the forgot-password and SMS login links, and disabling the button
     * until the watchers see the new fields filled. Any other code shows the message in a popup
     * whose buttons only dismiss it.
     */
    private void handErrorMsg(ResultPacket packet) {
        if ("login".equals(packet.getCode())) {
            //用户名出错
            mTvPhoneerror.setVisibility(View.VISIBLE);
            mTvPwderror.setVisibility(View.GONE);
            mTvPwderror2.setVisibility(View.GONE);
            mTvPhoneerror.setText(packet.getMsg());
        } else if ("pwd".equals(packet.getCode())) {
            //密码错误
            mTvPhoneerror.setVisibility(View.GONE);
            mTvPwderror.setVisibility(View.VISIBLE);
            mTvPwderror2.setVisibility(View.GONE);
            mTvPwderror.setText(packet.getMsg());
        } else if ("newPwd".equals(packet.getCode())) {
            mTvPhoneerror.setVisibility(View.GONE);
            mTvPwderror.setVisibility(View.GONE);
            mTvPwderror2.setVisibility(View.VISIBLE);
            mTvPwderror2.setText(packet.getMsg());
        } else if ("bindMobile".equals(packet.getCode())) {
            mLlOlduser.setVisibility(View.VISIBLE);
            mTvForgetpwd.setVisibility(View.GONE);
            mTvLoginCode.setVisibility(View.GONE);
            mTvLogin.setEnabled(false);
        } else {
            MsgShowPopuWindow window = new MsgShowPopuWindow(NewLoginActivity.this, packet.getMsg(), 1);
            window.showPopuWin(new MsgShowPopuWindow.ICoallBack() {
                @Override
                public void onLeftClick(PopupWindow mPopuWindow) {
                    mPopuWindow.dismiss();

                }

                @Override
                public void onRightClick(PopupWindow mPopuWindow) {
                    mPopuWindow.dismiss();

                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back needs two presses within 2000 ms to exit through AppManager.AppExit. Example: a
        // press at 10000 ms sets endTime; a second press at 11500 ms gives 1500, which is not over
        // 2000, so the app exits, while one at 12500 ms gives 2500 and only shows the hint again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - endTime) > 2000) {
                Toast.makeText(this, "再按后退键退出程序", Toast.LENGTH_SHORT).show();
                endTime = System.currentTimeMillis();
            } else {
                AppManager manager = AppManager.getAppManager();
                manager.AppExit(this);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
