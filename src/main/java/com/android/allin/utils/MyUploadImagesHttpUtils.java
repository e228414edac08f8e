/*
 * Posts a form request through xUtils with a 60-second connect timeout and forwards every callback
 * to the caller's callback. On success the body is parsed into a ResultPacket; a false status with
 * code no_login starts a background re-login from the stored credentials, and the raw result still
 * goes to the caller. Timeout, missing-file and socket errors show a toast, and those and
 * end-of-file errors are written to the error log first. Build it with the params and a callback,
 * then call send(), which returns at once.
 */
package com.android.allin.utils;

import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.android.allin.AppContext;
import com.android.allin.AppManager;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.User;
import com.android.allin.cache.CacheManager;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.net.SocketException;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 描    述：XUTILS网络请求--上传附带图片--大的请求方法
 */
public class MyUploadImagesHttpUtils {
    /**
     * The constructor changes this object, so the caller's own RequestParams also carries the new
     * timeout.
     */
    private RequestParams params;
    private AppContext appContext = AppContext.getInstance();
    /**
     * May be null; each forwarding step checks it before calling.
     */
    private Callback.CommonCallback<String> commonCallback;

    public MyUploadImagesHttpUtils(RequestParams params, Callback.CommonCallback<String> commonCallback) {
        this.params = params;
        // The 60000 ms limit applies only to connecting, not to the upload itself.
        this.params.setConnectTimeout(60000);
        this.commonCallback = commonCallback;
    }

    public MyUploadImagesHttpUtils send() {
        FileUtils.saveErrorLog("MyUploadImagesHttpUtils-send", "params==" + params.toString());
        //普通的FORM表单提交
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                FileUtils.saveErrorLog("MyUploadImagesHttpUtils-onSuccess-if-1", result);
                ResultPacket packet = null;
                // A blank body leaves packet null, which skips the re-login check but still
                // reaches the caller.
                if (StringUtils.isNotBlank(result)) {
                    packet = JSON.parseObject(result, ResultPacket.class, Feature.IgnoreNotMatch);
                }
                // 未登录时自动重新登录
                if (packet != null && packet.getStatus() != null && packet.getStatus() != true && "no_login".equals(packet.getCode())) {
                    FileUtils.saveErrorLog("MyUploadImagesHttpUtils-onSuccess-if-2", packet.getStatus() + packet.getCode());
                    // login() only starts an async task and returns, so the caller's onSuccess
                    // below receives the original failed result, not a retried request.
                    login();
                }
                if (commonCallback != null) {
                    commonCallback.onSuccess(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                FileUtils.saveErrorLog("MyUploadImagesHttpUtils-onError", "走的是最后的error方法" + ex);
                // Only the first matching exception type gets a toast or log entry; any other
                // exception is passed on with just the log line above.
                if (ex instanceof TimeoutException) {//请求超时
                    TimeoutException timeoutException = (TimeoutException) ex;
                    String ms = timeoutException.getMessage();
                    String ms2 = timeoutException.getLocalizedMessage();
                    Toast.makeText(appContext, "上传超时！！", Toast.LENGTH_SHORT).show();
                    FileUtils.saveErrorLog("MyUploadImagesHttpUtils-onError", "走的是最后的error方法message" + ms + "===LocalizedMessage" + ms2);
                } else if (ex instanceof FileNotFoundException) {
                    Toast.makeText(appContext, "没有找到图片", Toast.LENGTH_SHORT).show();
                } else if (ex instanceof SocketException) {//通讯异常
                    SocketException socketException = (SocketException) ex;
                    String se = socketException.getMessage();
                    String se2 = socketException.getLocalizedMessage();
                    Toast.makeText(appContext, "网络中断", Toast.LENGTH_SHORT).show();
                    FileUtils.saveErrorLog("MyUploadImagesHttpUtils-onError", "走的是最后的error方法message" + se + "===LocalizedMessage" + se2);
                } else if (ex instanceof EOFException) {//读入的数据量超过了末尾
                    EOFException eofException = (EOFException) ex;
                    String se = eofException.getMessage();
                    String se2 = eofException.getLocalizedMessage();
                    FileUtils.saveErrorLog("MyUploadImagesHttpUtils-onError", "走的是最后的error方法message" + se + "===LocalizedMessage" + se2);
                }
                // Forwarded after the local handling, for every error type.
                if (commonCallback != null) {
                    commonCallback.onError(ex, isOnCallback);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                if (commonCallback != null) {
                    commonCallback.onCancelled(cex);
                }
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the caller sees it
                // once per request.
                if (commonCallback != null) {
                    commonCallback.onFinished();
                }
            }
        });
        // Returns immediately; results arrive only through the callback.
        return this;
    }

    private void login() {
        final AppManager am = AppManager.getAppManager();
        // The JPush registration ID is sent as device_id in the login request.
        final String registrationID = JPushInterface.getRegistrationID(appContext);
        final String username = appContext.getLoginid();
        // With no stored login id, no re-login is attempted.
        if (!StringUtils.isBlank(username)) {
            String password = appContext.getProperty(username, KeyValue.user_pwd);
            // The stored password is kept encoded and is decoded with CyptoUtils.defaultKey; if
            // none is stored, pwd stays blank and the request is still sent.
            if (!StringUtils.isBlank(password)) {
                password = CyptoUtils.decode(CyptoUtils.defaultKey, password);
            }
            FileUtils.saveErrorLog("MyUploadImagesHttpUtils-onSuccess-if-2-登陆方法", username);
            final String pwd = password;
            //执行登陆任务
            JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(am.currentActivity(), false, new ExcuteJSONObjectUpdate() {

                @Override
                public void excute(ResultPacket packet) {
                    try {
                        // On a successful login, the user JSON is parsed and cached encoded under
                        // the login URL plus username. The password, login info, login list and
                        // auto-login flag are then saved, and any exception along the way is
                        // printed and dropped.
                        if (packet != null && packet.getStatus()) {
                            FileUtils.saveErrorLog("MyUploadImagesHttpUtils-onSuccess-if-2-登陆方法", "result==" + packet);
                            User myUserInfo = JSON.parseObject(packet.getObj(), User.class);
                            String cache = CyptoUtils.encode(CyptoUtils.cachelogin, packet.getObj());
                            CacheManager.saveString(am.currentActivity(), cache, UrlList.url_login + username);
                            //记住密码
                            appContext.setPwd(pwd);
                            appContext.saveLoginInfo(myUserInfo);
                            //更新登录列表
                            appContext.updateLoginListUser(myUserInfo.getLoginid());
                            appContext.setProperty(null, KeyValue.user_auto, "true");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The request body holds the login id, the decoded password, a fixed software tag, the
            // device id and the login method name.
            HashMap<String, String> data = new HashMap<>();
            data.put("login", username);
            data.put("pwd", pwd);
            data.put("software", "doeis");
            data.put("device_id", registrationID);
            data.put("method", UrlList.url_login);

            // Runs asynchronously, so login() returns before the server replies.
            tasker.execute(data);
        }
    }
}
