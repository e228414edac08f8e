/*
 * Android Application subclass that sets up the crash-report, upgrade and push SDKs at startup and
 * then holds the logged-in user's session for the whole process. Session values are cached in
 * fields and loaded lazily from three stores: a Properties file named "config" in the app's
 * private "config" directory, several SharedPreferences files, and objects serialized into
 * internal storage. Per-user properties are stored under the key "<loginid>_<key>", so getLoginid
 * must be able to resolve an id before the per-user getters and setters work. Static helpers such
 * as saveIsShake and Ct depend on fields that onCreate sets, so they only work after onCreate has
 * run.
 */
package com.android.allin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.android.allin.bean.DataCenterBean;
import com.android.allin.bean.SendToIntentBean;
import com.android.allin.bean.SingleMsgEntity;
import com.android.allin.bean.SynckeyDataBean;
import com.android.allin.bean.User;
import com.android.allin.utils.CyptoUtils;
import com.android.allin.utils.KeyValue;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.UrlList;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.xutils.x;

/**
 * Only one instance exists per process; onCreate stores it in the static instance field, and other
 * classes reach it through getInstance.
 */
public class AppContext extends MultiDexApplication {
    /**
     * Held in the Login field and returned by isLogin; it starts as FAIL, Logout sets DESTROY, and
     * any other value comes only through setLogin.
     */
    public static enum LOGIN_STATUS {
        SUCCESS, RUNNING, FAIL, DESTROY
    }

    public static enum LOGIN_HTTP_STATUS {
        SUCCESS, FAIL
    }

    private LOGIN_STATUS Login = LOGIN_STATUS.FAIL;

    /**
     * Null until onCreate runs; getInstance logs an error in that case but still returns null.
     */
    private static AppContext instance;

    public static final boolean IS_DEBUG = false;
    /**
     * Set at the end of onCreate to the application context; Ct returns null before that.
     */
    private static Context mContext;

    private static final String PREF_FILE_NAME = "Doodle_Pree";
    /**
     * Backs only the shake flag, in the "Doodle_Pree" file; it is separate from the
     * "<package>_preferences" file that getSharedPreferences() returns.
     */
    private static SharedPreferences mSharedPreferences;
    private static final String IS_IS_SHAKE = "IS_SHAKE";
    public static final String TAG = "AppContext";
    public static final int PAGE_SIZE = 5;
    public static final int PAGE_SIZE_TEN = 10;
    public static final int DEFAULT = 18;
    public static final int LOAD = 20;
    public static final int REFRESH = 19;
    public static final int REFRESH_ONE = 21;
    /**
     * Return codes of getNetworkType; 0, meaning no usable network, has no constant of its own.
     */
    public static final int NETTYPE_WIFI = 0x01;// wifi的连接方式
    public static final int NETTYPE_CMWAP = 0x02;// WAP的连接方式
    public static final int NETTYPE_CMNET = 0x03;// NET的连接方式
    public static final int CHART_RESULT_CODE = 900;// 消息列表在请求
    public static final int CHART_REQUEST_CODE = 901;
    public static String PRIVACY_OPEN = "1";// 隐私功能开启;
    public static String PRIVACY_CLOSE = "2";// 隐私功能关闭

    public static Map<String, Long> map;

    public static final String HNC_TOKEN = "HncToken";
    /**
     * The cached session fields below start null, meaning "not loaded yet"; their getters fill
     * them from the config file or preferences on first use, and saveLoginInfo overwrites them
     * after a login.
     */
    private String hncToken;// token
    private String user_id = null;// 用户id;
    private String switchboard_identity_id;// 机构id
    private String switchboard_identity_type;// 机构类型
    private String loginid;// 登录用户id
    private String photoPath;
    private Uri photoUri;
    private String mobile;
    private String departmentName;
    private Boolean hideTextItem;// 是否隐藏常用收藏的图标
    public String user_name = "";// 用户名
    public String email = "";// email
    /**
     * A null value means the setting has not been read yet; isMute fills it from the per-user
     * property on first call.
     */
    private Boolean mute;

    /**
     * Messages grouped by sender id, kept only in memory, so the contents are lost when the
     * process ends.
     */
    private Map<String, List<SingleMsgEntity>> singleMsgEntityMap = new HashMap<String, List<SingleMsgEntity>>();

    private String head_pic = "";
    private SendToIntentBean SendToIntent = null;
    private DataCenterBean dataCenterBean = null;

    private String privacy;

    protected static String indexDataPicPath = "";

    @Override
    public void onCreate() {
        super.onCreate();

        // The xUtils library is initialised first, so its helpers can be used from anywhere once
        // the application exists.
        x.Ext.init(this);

        instance = this;

        //bugly增加userId功能
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        // Crash reports are uploaded only from the main process, whose name equals the package
        // name, or when the name can't be read; a process named "<package>:remote" gives false.
        String processName = getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        Beta.autoCheckUpgrade = true;
        Beta.autoInit = true;
        // 1 * 60 * 1000 = 60000 ms, so the automatic upgrade check runs at most once a minute.
        Beta.upgradeCheckPeriod = 1 * 60 * 1000;
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
        if (loginid != null) {
            Bugly.setUserId(getApplicationContext(), loginid);
        }
        JPushInterface.setDebugMode(IS_DEBUG);
        JPushInterface.init(this);

        mContext = getApplicationContext();
        // Assigned after SDK setup; saveIsShake, isShake and removeIsShake throw
        // NullPointerException if called before this line has run.
        mSharedPreferences = getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);

        // 初始化照相机参数
        initCameraParam();
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline, where the kernel pads the name with NUL
     * characters; String.trim strips them because it removes every char up to U+0020. Any error,
     * including a missing file, makes the method return null.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files as soon as the base context is attached, before onCreate
        // or any SDK code needs classes from them.
        MultiDex.install(this);
    }

    /**
     * 重置 VmPolicy，使应用可以用 file:// Uri 分享文件（如拍照）
     */
    private void initCameraParam() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    public static void saveIsShake(boolean inFlag) {
        // commit writes synchronously on the calling thread and returns only after the file is
        // saved.
        mSharedPreferences.edit().putBoolean(IS_IS_SHAKE, inFlag).commit();
    }

    public static boolean isShake() {
        return mSharedPreferences.getBoolean(IS_IS_SHAKE, false);
    }

    public static void removeIsShake() {
        mSharedPreferences.edit().remove(IS_IS_SHAKE).commit();
    }

    public static Context Ct() {
        return mContext;
    }

    public static String getIndexDataPicPath() {
        return indexDataPicPath;
    }

    public static void setIndexDataPicPath(String urlPath) {
        indexDataPicPath = urlPath;
    }

    /**
     * Returns the same object as the Application; callers must handle null if they run before
     * onCreate.
     */
    public static AppContext getInstance() {
        if (instance == null) {
            Log.e(TAG, "[AppContext] instance is null.");
        }
        return instance;
    }

    /**
     * 判断系统是否处于正常状态。
     *
     * @return true系统不是静音状态，false系统是静默状态。
     **/
    public boolean isAudioNormal() {
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Only RINGER_MODE_NORMAL counts; both vibrate and silent mode return false.
        return mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    /**
     * 网络是否可用
     *
     * @return
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A network that is still connecting also counts as connected, so a request made right
        // away can still fail.
        return ni != null && ni.isConnectedOrConnecting();
    }

    /**
     * 获取当前网络类型
     *
     * @return 0：没有网络 1：WIFI网络 2：WAP网络 3：NET网络
     */
    public int getNetworkType() {
        // Worked cases: a mobile network with extra info "CMNET" is lowercased to "cmnet" and
        // returns 3; any other non-blank extra info such as "cmwap" returns 2; a mobile network
        // with blank extra info stays 0; Wi-Fi returns 1; any other type, such as Ethernet,
        // returns 0.
        int netType = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = networkInfo.getExtraInfo();
            if (!StringUtils.isBlank(extraInfo)) {
                if (extraInfo.toLowerCase().equals("cmnet")) {
                    netType = NETTYPE_CMNET;
                } else {
                    netType = NETTYPE_CMWAP;
                }
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = NETTYPE_WIFI;
        }
        return netType;
    }

    /**
     * 判断当前版本兼容目标版本的方法
     *
     * @param VersionCode
     * @return
     */
    public static boolean isMethodsCompat(int VersionCode) {
        // Compares against the running API level; on API 21, isMethodsCompat(18) is true and
        // isMethodsCompat(23) is false.
        int currentVersion = android.os.Build.VERSION.SDK_INT;
        return currentVersion >= VersionCode;
    }

    /**
     * Never returns null: if the package lookup fails, an empty PackageInfo is returned, and
     * fields such as versionName are then null.
     */
    public PackageInfo getPackageInfo() {
        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        if (info == null) {
            info = new PackageInfo();
        }
        return info;
    }

    public LOGIN_STATUS isLogin() {
        return Login;
    }

    public void setLogin(LOGIN_STATUS login) {
        Login = login;
    }

    /**
     * Lookup order: the cached field, then the global "login_last" property, then the preferences
     * value. The preferences default is "", so after one call the field is never null and neither
     * store is read again until Logout clears it.
     */
    public String getLoginid() {
        if (loginid == null) {
            loginid = (String) getProperty(KeyValue.login_last);
        }
        if (loginid == null) {
            loginid = getSharedPreferences().getString(KeyValue.user_logid, "");
        }
        return loginid;
    }

    public boolean isMute() {
        // Reads the per-user property "<loginid>_<user_mute key>"; a missing value parses as
        // false. The result is cached, so later edits to the file are not seen.
        if (mute == null) {
            String mute_ = (String) getProperty(null, KeyValue.user_mute);
            Log.e(TAG, " mute_=" + mute_);
            mute = Boolean.parseBoolean(mute_ == null ? "false" : mute_);
        }
        return mute;
    }

    /**
     * The field is updated even though setProperty skips blank values; "true" and "false" are
     * never blank, so both are always written.
     */
    public void setMute(boolean mute) {
        this.mute = mute;
        setProperty(null, KeyValue.user_mute, mute + "");
    }

    /**
     * Only the status and the cached login id are reset; user_id, hncToken and the other cached
     * fields stay in memory, and no file is changed. The next getLoginid reads "login_last" again.
     */
    public void Logout() {
        Login = LOGIN_STATUS.DESTROY;
        loginid = null;
    }

    /**
     * Reads the per-user property on every call instead of the public user_name field, so it
     * reflects the last value written to the file.
     */
    public String getUser_name() {
        return (String) getProperty(null, KeyValue.user_name);
    }

    public void setUser_name(String user_name) {
        // A blank name is not written to the file because setProperty ignores it, yet the field is
        // still set, so the field and getUser_name can then differ.
        setProperty(null, KeyValue.user_name, user_name);
        this.user_name = user_name;
    }

    /**
     * Unlike the other getters, there is no preferences fallback; while the property is absent the
     * field stays null and each call reads the file again.
     */
    public String getHncToken() {
        if (hncToken == null) {
            hncToken = (String) getProperty(null, KeyValue.user_hncToken);
        }
        return hncToken;
    }

    /**
     * Same three-step lookup as getLoginid, but the first step uses the per-user key, so it needs
     * a resolvable login id; the preferences copy written by saveLoginInfo is the fallback.
     */
    public String getUser_id() {
        if (user_id == null) {
            user_id = (String) getProperty(null, KeyValue.user_userid);
        }
        if (user_id == null) {
            user_id = getSharedPreferences().getString(KeyValue.user_userid, "");
        }
        return user_id;
    }

    public String getSwitchboardIdentityId() {
        if (switchboard_identity_id == null) {
            switchboard_identity_id = (String) getProperty(null,
                    KeyValue.user_switchboard_identity_id);
        }
        if (switchboard_identity_id == null) {
            switchboard_identity_id = getSharedPreferences().getString(
                    KeyValue.user_switchboard_identity_id, "");
        }
        return switchboard_identity_id;
    }

    public String getSwitchboardIdentityType() {
        if (switchboard_identity_type == null) {
            switchboard_identity_type = (String) getProperty(null,
                    KeyValue.user_switchboard_identity_type);
        }
        if (switchboard_identity_type == null) {
            switchboard_identity_type = getSharedPreferences().getString(
                    KeyValue.user_switchboard_identity_type, "");
        }
        return switchboard_identity_type;
    }

    /**
     * Codes returned by getSwitchboardIdentityType; isPersonIdentity compares against the personal
     * code.
     */
    public static final String SWITCHBOARD_IDENTITY_TYPE_PERSONAL = "1";
    public static final String SWITCHBOARD_IDENTITY_TYPE_COMPANY = "2";
    public static final String SWITCHBOARD_IDENTITY_TYPE_OTHER = "3";

    public String getPrivacy() {
        if (privacy == null) {
            privacy = (String) getProperty(null, KeyValue.user_privacy);
        }
        return privacy;
    }

    /**
     * Returns the value it was given. A blank value updates the field but is not written, so the
     * old stored value comes back after a restart.
     */
    public String setPrivacy(String privacy) {
        this.privacy = privacy;
        setProperty(null, KeyValue.user_privacy, privacy);
        return privacy;
    }

    /**
     * Uses the same file name as the platform's default shared preferences; saveLoginInfo, getPwd
     * and setPwd share this file with the fallbacks in the getters above.
     */
    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
    }

    /**
     * The password is stored encoded; it is decoded only when non-blank, so a missing entry
     * returns "".
     */
    public String getPwd() {
        String pwd = getSharedPreferences().getString(KeyValue.user_pwd, "");
        if (!StringUtils.isBlank(pwd)) {
            pwd = CyptoUtils.decode(CyptoUtils.defaultKey, pwd);
        }
        return pwd;
    }

    public void setPwd(String password) {
        // The same encoded string goes to both preferences and the per-user property, so either
        // store holds a copy that getPwd's decoder can read.
        String epwd = CyptoUtils.encode(CyptoUtils.defaultKey, password);
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putString(KeyValue.user_pwd, epwd);
        edit.commit();
        // 同时保存到配置文件
        setProperty(null, KeyValue.user_pwd, epwd);
    }

    /**
     * Keeps up to three distinct recent user ids, newest first, comma-joined. Example: stored
     * "b,c,d" and id "a" give [a], then b, then c; the size reaches 3 and the loop stops, so
     * "a,b,c" is saved. Stored "a,b" with id "a" skips the duplicate "a" and saves "a,b".
     */
    public void updateLoginListUser(String user_id) {
        String login_list_users = (String) getProperty(KeyValue.login_list_user);
        if (StringUtils.isNotBlank(login_list_users)) {
            List<String> list = new ArrayList<String>();
            list.add(user_id);
            String[] split = login_list_users.split(",");
            for (String string : split) {
                if (!list.contains(string)) {
                    list.add(string);
                }
                if (list.size() >= 3) {
                    break;
                }
            }
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    sb.append(list.get(i));
                } else {
                    sb.append("," + list.get(i));
                }
            }
            setProperty(KeyValue.login_list_user, sb.toString());
        } else {
            // With no stored list, the id alone becomes the list; a blank id is not written
            // because setProperty ignores blank values.
            setProperty(KeyValue.login_list_user, user_id);
        }
    }

    /**
     * Defaults to true when the per-user property is absent or blank, so a user who has never
     * logged in here counts as first login.
     */
    public boolean getFirstLogin() {
        String first_ = (String) getProperty(null, KeyValue.user_first_login);
        if (StringUtils.isNotBlank(first_)) {
            return Boolean.parseBoolean(first_);
        }
        return true;
    }

    public void setFirstLogin(boolean first) {
        setProperty(null, KeyValue.user_first_login, first + "");
    }

    /**
     * A global key not tied to the login id; it defaults to false, and the setter can only set it
     * to true.
     */
    public boolean getReminderReadContact() {
        String temp = (String) getProperty(KeyValue.reminder_read_contact);
        if (StringUtils.isNotBlank(temp)) {
            return Boolean.parseBoolean(temp);
        }
        return false;
    }

    public void setReminderReadContact() {
        setProperty(KeyValue.reminder_read_contact, "true");
    }

    /**
     * Same pattern as getFirstLogin: a per-user property that parses as a boolean and defaults to
     * true when missing.
     */
    public boolean getTihe() {
        String tihe = (String) getProperty(null, KeyValue.user_first_tihe);
        if (StringUtils.isNotBlank(tihe)) {
            return Boolean.parseBoolean(tihe);
        }
        return true;
    }

    public void setTihe(boolean tihe) {
        setProperty(null, KeyValue.user_first_tihe, tihe + "");
    }

    /**
     * Defaults to true when setUploadHeadPic has never been called for this login id.
     */
    public boolean getTemplateHeadPic() {
        String pic = (String) getProperty(null, KeyValue.user_first_upload_headpic);
        if (StringUtils.isNotBlank(pic)) {
            return Boolean.parseBoolean(pic);
        }
        return true;
    }

    public void setUploadHeadPic(boolean pic) {
        setProperty(null, KeyValue.user_first_upload_headpic, pic + "");
    }

    /**
     * Order matters: loginid is set first so every later setProperty(null, ...) writes under the
     * new user's prefix. "login_last" is written so getLoginid finds this id after a restart. A
     * null argument is ignored.
     */
    public void saveLoginInfo(final User info) {
        if (info == null) {
            return;
        }
        this.loginid = info.getLoginid();
        if (loginid != null) {
            // Attaches the login id to crash reports from this point on in the process.
            Bugly.setUserId(getApplicationContext(), loginid);
        }
        this.user_id = info.getUser_id();
        this.switchboard_identity_id = info.getSwitchboard_identity_id();
        this.switchboard_identity_type = info.getSwitchboard_identity_type();
        this.hncToken = info.getHncToken();
        this.user_name = info.getUser_name();
        this.head_pic = info.getHead_pic();
        this.mobile = info.getMobile();
        this.head_pic = info.getHead_pic();
        this.privacy = info.getPrivacy();
        this.departmentName = info.getDepartmentName();

        // The API host and socket address are replaced only when the response carries a domain;
        // the socket address is set again at the end only when it is non-blank.
        if (info.getDomain() != null) {
            UrlList.InetSocketAddressIp = info.getSocket_domain();
            UrlList.openapiUrlHost = info.getDomain();
        }

        // These preferences copies are the fallbacks that getUser_id, getSwitchboardIdentityId,
        // getSwitchboardIdentityType, getLoginid and getHeadPic read when the config file lacks a
        // value.
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putString(KeyValue.user_userid, info.getUser_id());
        edit.putString(KeyValue.user_switchboard_identity_id, info.getSwitchboard_identity_id());
        edit.putString(KeyValue.user_switchboard_identity_type,
                info.getSwitchboard_identity_type());
        edit.putString(KeyValue.user_logid, info.getLoginid());
        edit.putString(KeyValue.user_head_pic, info.getHead_pic());
        edit.commit();
        setProperty(KeyValue.login_last, loginid);
        // Blank values from the response are skipped by setProperty, so the previous stored value
        // for that key stays.
        setProperty(null, KeyValue.user_name, info.getUser_name());
        setProperty(null, KeyValue.user_role_name, info.getRole_name());
        setProperty(null, KeyValue.user_switchboard_name, info.getSwitchboard_name());
        setProperty(null, KeyValue.user_head_pic, info.getHead_pic());
        setProperty(null, KeyValue.user_hncToken, info.getHncToken());
        setProperty(null, KeyValue.user_switchboardid, info.getSwitchboardid());
        setProperty(null, KeyValue.user_userid, info.getUser_id());
        setProperty(null, KeyValue.user_switchboard_identity_id,
                info.getSwitchboard_identity_id());
        setProperty(null, KeyValue.user_switchboard_identity_type,
                info.getSwitchboard_identity_type());
        setProperty(null, KeyValue.user_privacy, info.getPrivacy());
        if (StringUtils.isNotBlank(info.getSocket_domain())) {
            UrlList.InetSocketAddressIp = info.getSocket_domain();
        }
    }

    /**
     * 判断配置中是否包含指定键
     *
     * @param key
     * @return
     */
    public boolean containsProperty(String key) {
        // Loads the whole config file on every call; a missing or unreadable file gives false.
        Properties props = getProperties();
        return props.containsKey(key);
    }

    /**
     * 读取配置文件
     */
    public Properties getProperties() {
        // The file is read from disk on every call and nothing is cached. If it doesn't exist yet
        // or fails to load, the error is printed and an empty Properties is returned.
        FileInputStream fis = null;
        Properties props = new Properties();
        try {
            // 读取config目录下的config文件
            File dirConf = getDir("config", Context.MODE_PRIVATE);
            File conf = new File(dirConf.getPath() + File.separator + "config");
            fis = new FileInputStream(conf);
            props.load(fis);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        return props;
    }

    /**
     * 设置属性值
     *
     * @param key
     * @param value
     */
    public void setProperty(String key, String value) {
        // Blank values are ignored, so this overload cannot clear a key; use setPropertyNull or
        // removeProperty for that.
        if (StringUtils.isBlank(value)) {
            return;
        }
        // Read-modify-write of the whole file: every other key is loaded and written back together
        // with this one.
        Properties props = getProperties();
        props.setProperty(key, value);
        setProps(props);
    }

    /**
     * 设置属性值
     *
     * @param key
     * @param value
     */
    public void setPropertyNull(String key, String value) {
        // Writes without the blank check, so an empty string can replace a stored value; a null
        // value makes Properties.setProperty throw NullPointerException, because Properties does
        // not accept null.
        Properties props = getProperties();
        props.setProperty(key, value);
        setProps(props);
    }

    /**
     * 设置属性值
     *
     * @param id
     * @param key
     * @param value
     */
    public void setProperty(String id, String key, String value) {
        // A null id means the current user, so with loginid "u42" the stored key is "u42_"
        // followed by the given key. The id is resolved before the blank check, even when nothing
        // will be written.
        if (id == null) {
            id = getLoginid();
        }
        if (StringUtils.isBlank(value)) {
            return;
        }
        setProperty(id + "_" + key, value);
    }

    /**
     * 获取属性值
     *
     * @param key
     */
    public String getProperty(String key) {
        Properties props = getProperties();
        // getProperties never returns null, so the null branch is not reached; a missing key
        // returns null.
        return (props != null) ? props.getProperty(key) : null;
    }

    /**
     * 获取属性值
     *
     * @param id
     * @param key
     */
    public String getProperty(String id, String key) {
        if (id == null) {
            id = getLoginid();
        }
        return getProperty(id + "_" + key);
    }

    /**
     * 移除部分Properties信息
     */
    public void removeProperty(String... key) {
        // Removes global keys exactly as given; per-user keys need removePropertyWithLoginId,
        // which adds the "<loginid>_" prefix.
        Properties props = getProperties();
        for (String k : key) {
            props.remove(k);
        }
        setProps(props);
    }

    /**
     * 移除部分Properties信息
     */
    public void removePropertyWithLoginId(String... key) {
        // The prefix comes from getLoginid, so after Logout it is the id found in "login_last" or
        // in preferences.
        String id = getLoginid();
        Properties props = getProperties();
        for (String k : key) {
            props.remove(id + "_" + k);
        }
        setProps(props);
    }

    /**
     * 配置文件保存
     *
     * @param ps
     */
    private void setProps(Properties ps) {
        // FileOutputStream truncates the file, so the stored content is exactly the given
        // Properties. Failures are only printed and the caller is not told.
        FileOutputStream fos = null;
        try {
            // 保存在config目录下的config文件
            File dirConf = getDir("config", Context.MODE_PRIVATE);
            File conf = new File(dirConf, "config");
            fos = new FileOutputStream(conf);
            ps.store(fos, null);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 读取提示状态
     *
     * @param activity
     * @param key
     * @return
     */
    public boolean getHintState(Activity activity, String key) {
        // Hint flags live in the "HintSp" preferences file, shared by all users, and default to
        // false.
        return activity.getSharedPreferences(AppContext.KEY_NAME, Context.MODE_PRIVATE)
                .getBoolean(key, false);
    }

    /**
     * 保存提示状态
     *
     * @param activity
     * @param key
     * @param state
     */
    public void setHintState(Activity activity, String key, boolean state) {
        activity.getSharedPreferences(AppContext.KEY_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(key, state).commit();
    }

    /**
     * 读取当前用户的首次登录状态
     *
     * @param activity
     * @return
     */
    public boolean isFirst(Activity activity) {
        // Uses the user_id field as it is, not getUser_id, so the preferences file is named after
        // whatever id is loaded at that moment; call getUser_id or saveLoginInfo first.
        return activity.getSharedPreferences(user_id, Context.MODE_PRIVATE).getBoolean(
                "isfirst", true);
    }

    /**
     * 保存当前用户的首次登录状态
     *
     * @param activity
     * @param state
     */
    public void setFirst(Activity activity, boolean state) {
        activity.getSharedPreferences(user_id, Context.MODE_PRIVATE).edit()
                .putBoolean("isfirst", state).commit();
    }

    /**
     * In-memory flag only, false at process start and never persisted.
     */
    private boolean ContinueSync;

    public void setContinueSync(boolean ContinueSync) {
        this.ContinueSync = ContinueSync;
    }

    public boolean getContinueSync() {
        return ContinueSync;
    }

    /**
     * Replaces the whole file in internal storage and returns false on any exception. Both streams
     * are closed in finally, and close errors are ignored.
     */
    public boolean saveObject(Serializable ser, String file) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = openFileOutput(file, MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(ser);
            oos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                oos.close();
            } catch (Exception e) {
            }
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 获取Object
     *
     * @param file
     * @return
     */
    public Serializable readObject(String file) {
        // Returns null when the file is missing or reading fails. Only an InvalidClassException,
        // raised when the stored class no longer matches the current one, deletes the file, so the
        // next read returns null right away; other failures leave it in place.
        if (!isExistDataCache(file)) {
            return null;
        }
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = openFileInput(file);
            ois = new ObjectInputStream(fis);
            return (Serializable) ois.readObject();
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
            // 反序列化失败 - 删除缓存文件
            if (e instanceof InvalidClassException) {
                File data = getFileStreamPath(file);
                data.delete();
            }
        } finally {
            try {
                ois.close();
            } catch (Exception e) {
            }
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        return null;
    }

    private boolean isExistDataCache(String cachefile) {
        boolean exist = false;
        File data = getFileStreamPath(cachefile);
        if (data.exists()) {
            exist = true;
        }
        return exist;
    }

    public Boolean getHideTextItem() {
        return hideTextItem;
    }

    public void setHideTextItem(Boolean hideTextItem) {
        this.hideTextItem = hideTextItem;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setHeadPic(String pic) {
        this.head_pic = pic;
    }

    /**
     * A blank cached value is replaced with the preferences copy, which defaults to "", so the
     * result is never null from this path.
     */
    public String getHeadPic() {
        if (StringUtils.isBlank(head_pic)) {
            head_pic = getSharedPreferences().getString(KeyValue.user_head_pic, "");
            if (head_pic == null) {
                head_pic = (String) getProperty(null, KeyValue.user_head_pic);
            }
        }
        return head_pic;
    }

    /**
     * True only when the identity type equals "1"; an empty or unknown type gives false.
     */
    public Boolean isPersonIdentity() {
        return (SWITCHBOARD_IDENTITY_TYPE_PERSONAL.equals(getSwitchboardIdentityType()));
    }

    /**
     * Always returns true; no state is consulted.
     */
    public Boolean getSwitchBoard() {
        return true;
    }

    public void setemail(String email) {
        this.email = email;
    }

    public String getemail() {
        return email;
    }

    /**
     * Copies five fields into a new bean, so later changes to the argument do not reach the stored
     * one; a null argument throws NullPointerException.
     */
    public void setSendToIntentBean(SendToIntentBean _Send_ToIntent) {
        SendToIntent = new SendToIntentBean();
        SendToIntent.setData_source(_Send_ToIntent.getData_source());
        SendToIntent.setHead_pic(_Send_ToIntent.getHead_pic());
        SendToIntent.setId(_Send_ToIntent.getId());
        SendToIntent.setItem_name(_Send_ToIntent.getItem_name());
        SendToIntent.setItem_value(_Send_ToIntent.getItem_value());
    }

    public SendToIntentBean gettSendToIntentBean() {
        return SendToIntent;
    }

    /**
     * Clears the stored bean, so gettSendToIntentBean returns null until the next
     * setSendToIntentBean.
     */
    public void setNull() {
        if (SendToIntent != null) {
            SendToIntent = null;
        }
    }

    /**
     * Copies every field into a new bean, so the stored bean does not change when the caller
     * changes its own. A null argument throws NullPointerException.
     */
    public void setDataBean(DataCenterBean _dataCenterBean) {
        dataCenterBean = new DataCenterBean();
        dataCenterBean.setContent(_dataCenterBean.getContent());
        dataCenterBean.setCount(_dataCenterBean.getCount());
        dataCenterBean.setCreate_at(_dataCenterBean.getCreate_at());
        dataCenterBean.setEmails(_dataCenterBean.getEmails());
        dataCenterBean.setFavorite(_dataCenterBean.isFavorite());
        dataCenterBean.setHead_pic(_dataCenterBean.getHead_pic());
        dataCenterBean.setHead_pic2(_dataCenterBean.getHead_pic2());
        dataCenterBean.setModule_id(_dataCenterBean.getModule_id());
        dataCenterBean.setModule_type(_dataCenterBean.getModule_type());
        dataCenterBean.setName(_dataCenterBean.getName());
        dataCenterBean.setScope(_dataCenterBean.getScope());
        dataCenterBean.setSharer(_dataCenterBean.getSharer());
        dataCenterBean.setSharing_id(_dataCenterBean.getSharing_id());
        dataCenterBean.setSort_num(_dataCenterBean.getSort_num());
        dataCenterBean.setSource_id(_dataCenterBean.getSource_id());
        dataCenterBean.setSource_type(_dataCenterBean.getSource_type());
        dataCenterBean.setStatus(_dataCenterBean.getStatus());
        dataCenterBean.setSwitchboard_id(_dataCenterBean.getSwitchboard_id());
        dataCenterBean.setType(_dataCenterBean.getType());
        dataCenterBean.setUpdated_at(_dataCenterBean.getUpdated_at());
        dataCenterBean.setUser_id(_dataCenterBean.getUser_id());
        dataCenterBean.setSorttime(_dataCenterBean.getSorttime());
    }

    /**
     * Merges the stored bean into the list: the first entry with the same source_id only takes its
     * sorttime and the method returns; with no match, the stored bean itself, not a copy, is
     * appended. The stored bean must have a non-null source_id.
     */
    public void getDataBean(List<DataCenterBean> list) {

        if (dataCenterBean == null) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            String str = list.get(i).getSource_id();
            String str1 = dataCenterBean.getSource_id();
            if (str1.equals(str)) {
                list.get(i).setSorttime(dataCenterBean.getSorttime());
                return;
            }
        }
        list.add(list.size(), dataCenterBean);
    }

    public void setToNull() {
        dataCenterBean = null;
    }

    public void setPhotoUri(Uri photoUri) {
        this.photoUri = photoUri;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    /**
     * The preferences file is named "<user_id>_<identity id>", so sync keys are kept apart per
     * user and per organisation. The map always has six entries; keys never saved map to null.
     */
    public Map<String, String> getSyncKey() {
        SharedPreferences sp = getSharedPreferences(getUser_id() + "_" + getSwitchboardIdentityId(),
                MODE_PRIVATE);
        Map<String, String> keyMap = new HashMap<String, String>();
        keyMap.put(Tag_Item, sp.getString(Tag_Item, null));
        keyMap.put(Tag_Praise, sp.getString(Tag_Praise, null));
        keyMap.put(Tag_Comment, sp.getString(Tag_Comment, null));
        keyMap.put(Tag_Share, sp.getString(Tag_Share, null));
        keyMap.put(Tag_Contact, sp.getString(Tag_Contact, null));
        keyMap.put(Tag_Msg, sp.getString(Tag_Msg, null));
        return keyMap;
    }

    /**
     * The file is resolved before the null check, so getUser_id and getSwitchboardIdentityId run
     * even when nothing is saved. Each key is committed on its own, and a null getter result
     * stores null for that key.
     */
    public void setSyncKey(SynckeyDataBean synckeydataBean) {
        SharedPreferences sp = getSharedPreferences(getUser_id() + "_" + getSwitchboardIdentityId(),
                MODE_PRIVATE);
        if (synckeydataBean == null) {
            return;
        }
        sp.edit().putString(Tag_Item, synckeydataBean.getItemNotekey()).commit();
        sp.edit().putString(Tag_Praise, synckeydataBean.getItemNotePraisekey()).commit();
        sp.edit().putString(Tag_Comment, synckeydataBean.getItemNoteCommentkey()).commit();
        sp.edit().putString(Tag_Share, synckeydataBean.getSharingkey()).commit();
        sp.edit().putString(Tag_Contact, synckeydataBean.getContactkey()).commit();
        sp.edit().putString(Tag_Msg, synckeydataBean.getMsgkey()).commit();
    }

    /**
     * The first list for a sender is stored by reference, and later lists are appended into it.
     * Example: putting [m1] and then [m2] leaves the caller's original list holding [m1, m2].
     */
    public void setSingleMsgEntityMap(String curfromuserid, List<SingleMsgEntity> msgEntityMap) {
        List<SingleMsgEntity> temp = singleMsgEntityMap.get(curfromuserid);

        if (temp == null) {
            singleMsgEntityMap.put(curfromuserid, msgEntityMap);
        } else {
            singleMsgEntityMap.get(curfromuserid).addAll(msgEntityMap);
        }
    }

    public List<SingleMsgEntity> getSingleMsgEntityMap(String curfromuserid) {
        return singleMsgEntityMap.get(curfromuserid);
    }

    /**
     * Empties the list but keeps the map entry, so getSingleMsgEntityMap then returns an empty
     * list, not null; an unknown sender does nothing.
     */
    public void clearMsgEntity(String curfromuserid) {
        List<SingleMsgEntity> temp = singleMsgEntityMap.get(curfromuserid);
        if (temp == null) {
            return;
        }
        temp.clear();
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public static final String SINGLE_MSG_ENTITY = "singleMsgEntity";
    /**
     * Key names inside the per-user sync-key preferences file read and written by getSyncKey and
     * setSyncKey.
     */
    public static final String Tag_Item = "itemtag";
    public static final String Tag_Praise = "praisetag";
    public static final String Tag_Comment = "commenttag";
    public static final String Tag_Share = "sharetag";
    public static final String Tag_Contact = "contacttag";
    public static final String Tag_Msg = "msgtag";

    public static final String xinjian = "XinJian";
    public static final String tongxunlu = "TongXun";
    public static final String shouye1 = "ShouYe1";
    public static final String shouye2 = "ShouYe2";
    public static final String shujuzhongxin1 = "ShuJu1";
    public static final String shujuzhongxin2 = "ShuJu2";
    public static final String xinde1 = "XinDe1";
    public static final String xinde2 = "XinDe2";
    public static final String xunliao = "xunliao";

    /**
     * Name of the preferences file used by getHintState and setHintState.
     */
    public static final String KEY_NAME = "HintSp";
}
