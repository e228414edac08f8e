/*
 * Entry screen with login, registration and a manual update check, plus a text whose agreement and
 * privacy phrases open their own screens. On create it tries automatic login: when a last login id
 * exists and that user's auto-login flag is "true", it decrypts the cached user and the stored
 * password and calls changeSwitchboardIdentity, which sends a server request. A successful reply
 * saves the login state, opens HomeActivity and finishes this screen. Each path that does not
 * reach that request, and also a failed reply, runs Beta.checkUpgrade(false, false) and leaves the
 * user here.
 */
package com.android.allin.entrance;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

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
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.CyptoUtils;
import com.android.allin.utils.KeyValue;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.ToastUtils;
import com.android.allin.utils.UrlList;
import com.android.allin.widget.ShadowContainer;
import com.tencent.bugly.beta.Beta;

import java.util.HashMap;

/**
 * 功 能：登录注册入口界面
 */

public class EntranceActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;//显示版本左上角标题
    private RelativeLayout rl_title;
    private ShadowContainer cv_login;//登录按钮
    private RelativeLayout cv_regist;//注册按钮
    private ImageView iv_logo;//标志
    private TextView mTvMsg;//显示注册协议隐私内容的文本
    private TextView tv_banben;//手动检查最新版本更新
    private RelativeLayout mRlLogo;//标志布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrance);
        AppUtils.setTitle(EntranceActivity.this);//修改标题栏状态栏为主色调
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        cv_login = (ShadowContainer) findViewById(R.id.cv_login);
        cv_login.setOnClickListener(this);
        cv_regist = (RelativeLayout) findViewById(R.id.cv_regist);
        cv_regist.setOnClickListener(this);
        mTvMsg = (TextView) findViewById(R.id.tv_msg);
        tv_banben = (TextView) findViewById(R.id.tv_banben);
        // getVersion returns an empty string on failure, so the label then ends in "V:".
        tv_banben.setText("手动点击检查版本   当前版本V:" + getVersion());
        tv_banben.setOnClickListener(this);
        mRlLogo = findViewById(R.id.rl_logo);
        initTextAgreement();
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        String loginid = appContext.getProperty(KeyValue.login_last);
        if (StringUtils.isNotBlank(loginid)) {

            String property = appContext.getProperty(loginid, KeyValue.user_auto);
            boolean b;
            // Only a stored "true" (in any case) lets auto-login go on: blank gives b true, and
            // "false" or any other text parses to false, so b is true and the screen stays.
            if (StringUtils.isBlank(property)) {
                b = true;
            } else {
                b = !Boolean.parseBoolean(property);
            }
            //用户没有使用过直接退出但是loginid显示不为空
            if (b) {
                Beta.checkUpgrade(false, false);
                return;
            }

            HashMap<String, String> params = new HashMap<>();
            String regId = JPushInterface.getRegistrationID(appContext);
            params.put("device_id", StringUtils.isBlank(regId) ? JPushInterface.getUdid(appContext) : regId);
            // The cached user is stored under url_login plus the login id and is encrypted with
            // the cachelogin key; it is decoded and parsed into a User.
            String loginjsonencode = CacheManager.readString(this, UrlList.url_login + loginid);
            if (StringUtils.isNotBlank(loginjsonencode)) {
                String loginjson = CyptoUtils.decode(CyptoUtils.cachelogin, loginjsonencode);
                User user = JSON.parseObject(loginjson, User.class);
                if (user != null) {
                    // The password is read under appContext.getLoginid(), not under the loginid
                    // above, and is decrypted with defaultKey only when present, so null can be
                    // passed on.
                    String pwd = appContext.getProperty(appContext.getLoginid(), KeyValue.user_pwd);
                    if (pwd != null) {
                        pwd = CyptoUtils.decode(CyptoUtils.defaultKey, pwd);
                    }
                    changeSwitchboardIdentity(user.getSwitchboard_identity_id(), user.getUser_id(), user.getLoginid(), pwd, user.getDomain(), user.getHncToken());
                } else {
                    Beta.checkUpgrade(false, false);
                }
            } else {
                Beta.checkUpgrade(false, false);
            }
        } else {
            Beta.checkUpgrade(false, false);
        }
    }

    /**
     * 切换总机身份并自动登录
     */
    @SuppressWarnings("rawtypes")
    public void changeSwitchboardIdentity(String switchboard_identity_id, String userid, final String phonenum, final String pwd, String domain, final String token) {
        // The tasker targets the cached user's domain; its last argument joins the method name,
        // the current user id and the target identity id.
        JSONObjectAsyncTasker changeSwitchboardIdentityTasker = new JSONObjectAsyncTasker(this,
                true, domain, new ExcuteJSONObjectUpdate() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void excute(ResultPacket packet) {

                if (packet != null && packet.getStatus()) {
                    // The token passed in is set on the parsed user, and the raw reply is
                    // encrypted and cached under url_login plus phonenum, so the next launch reads
                    // this fresh copy.
                    User userBean = JSON.parseObject(packet.getObj(), User.class);
                    userBean.setHncToken(token);

                    String cacheStr = CyptoUtils.encode(CyptoUtils.cachelogin, packet.getObj());
                    CacheManager.saveString(EntranceActivity.this, cacheStr, UrlList.url_login + phonenum);
                    if (packet == null) {
                        String str = CacheManager.readString(EntranceActivity.this, UrlList.url_login + phonenum);
                        if (StringUtils.isNotBlank(str)) {
                            userBean = JSON.parseObject(CyptoUtils.decode(CyptoUtils.cachelogin, str), User.class);
                            Myutils.toshow(EntranceActivity.this, "离线登录");
                        } else {
                            Beta.checkUpgrade(false, false);
                            Myutils.toshow(EntranceActivity.this, "登录失败");
                            return;
                        }
                    }
                    // Saves the user, the password and the RUNNING status and updates the login
                    // list before loginForThread runs.
                    appContext.saveLoginInfo(userBean);
                    appContext.setPwd(pwd);
                    appContext.setLogin(AppContext.LOGIN_STATUS.RUNNING);
                    appContext.updateLoginListUser(userBean.getLoginid());
                    loginForThread();
                    // Marks the user as used and the login type as password, then calls
                    // setAliasForJpush with the user id.
                    appContext.setProperty(null, KeyValue.user_auto, true + "");//用户已经使用
                    appContext.setProperty(null, KeyValue.user_login_type, KeyValue.LOGIN_TYPE_PWD);
                    setAliasForJpush(appContext.getUser_id());
                    // HomeActivity is started and this screen is finished, so Back does not return
                    // here.
                    Intent intent = new Intent(EntranceActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // On failure only the upgrade check runs, and the server message is shown when
                    // a reply exists; the user stays on this screen to log in by hand.
                    Beta.checkUpgrade(false, false);
                    if (packet != null) {
                        ToastUtils.showToast(EntranceActivity.this, packet.getMsg());
                    }
                }

            }
        }, "V4.SwitchboardIdentity.change" + AppContext.getInstance().getUser_id() + switchboard_identity_id);
        // The request carries user_id, switchboard_identity_id, HncToken and the method name;
        // execute starts it, and the callback above handles the reply.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userid);
        params.put("switchboard_identity_id", switchboard_identity_id);
        params.put("HncToken", token);
        params.put("method", "V4.SwitchboardIdentity.change");
        changeSwitchboardIdentityTasker.execute(params);
    }

    private void initTextAgreement() {
        //需要显示的文字
        String textTips = getResources().getString(R.string.app_agreement);
        final SpannableStringBuilder builder = new SpannableStringBuilder(textTips);
        // LinkMovementMethod is needed for the ClickableSpans to receive taps; without it the text
        // is shown but does nothing.
        mTvMsg.setMovementMethod(LinkMovementMethod.getInstance());
        RegistrationAgreementClick AgreementClick = new RegistrationAgreementClick();
        // Offsets 15 to 19 and 20 to 24 are fixed positions in R.string.app_agreement, so
        // rewording that string means moving these ranges too.
        builder.setSpan(AgreementClick, 15, 19, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        PrivacyPolicyClick policyClick = new PrivacyPolicyClick();
        builder.setSpan(policyClick, 20, 24, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        //将文字联系添加到textview中
        mTvMsg.setText(builder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_login://跳转登陆界面
                Intent intentLogin = new Intent(EntranceActivity.this, NewLoginActivity.class);
                startActivity(intentLogin);
                break;
            case R.id.cv_regist://跳转注册界面
                Intent intentRegist = new Intent(EntranceActivity.this, NewRegistActivity.class);
                startActivity(intentRegist);
                break;
            case R.id.tv_banben://手动点击检查更新
                // Runs Beta.checkUpgrade with no arguments, unlike the calls with two false flags
                // made when auto-login does not happen.
                Beta.checkUpgrade();
                break;
        }
    }

    /**
     * 获取版本号
     */
    public String getVersion() {
        // Returns this package's versionName, or an empty string if the lookup throws.
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 注册协议点击显示内容
     */
    private class RegistrationAgreementClick extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(EntranceActivity.this, RegistrationAgreementActivity.class);
            startActivity(intent);
        }

        /**
         * Setting only the color, without calling super, keeps the link green and draws it without
         * the usual underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#1ED1A1"));
        }
    }

    /**
     * 隐私及协议的点击显示内容
     */
    private class PrivacyPolicyClick extends ClickableSpan {

        /**
         * Works like the agreement span, but a tap opens PrivacyPolicyActivity.
         */
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(EntranceActivity.this, PrivacyPolicyActivity.class);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#1ED1A1"));
        }
    }
}
