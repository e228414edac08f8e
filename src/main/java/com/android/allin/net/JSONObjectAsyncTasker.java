/*
 * Runs one ResultPacket request off the main thread and hands the result to an
 * ExcuteJSONObjectUpdate on the main thread. doInBackground takes the first map as the request and
 * may derive a cache key from it. It sends the request through AppClient either to the login host
 * or, with the HncToken added, to the given or default domain, and turns the outcome into a
 * packet. Successful replies are cached under the key, other failures clear it, and a
 * login-expired code sends the user back to the login screen. On exceptions other than JSON parse
 * errors a cached packet, if present, replaces the error packet; onPreExecute and onPostExecute
 * show and dismiss an optional progress dialog.
 */
package com.android.allin.net;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONException;
import com.android.allin.AppContext;
import com.android.allin.AppManager;
import com.android.allin.bean.ResultPacket;
import com.android.allin.cache.CacheManager;
import com.android.allin.entrance.EntranceActivity;
import com.android.allin.entrance.NewLoginActivity;
import com.android.allin.service.NettyService;
import com.android.allin.service.RunningServiceChecker;
import com.android.allin.service.SynckeyService;
import com.android.allin.utils.KeyValue;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.ShowDialog;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.UrlList;
import com.android.allin.utils.UrlListV2;
import com.android.allin.utils.UrlListV4;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.xutils.ex.HttpException;

/**
 * 网络异步请求操作
 */
public class JSONObjectAsyncTasker extends AsyncTask<Map, Integer, ResultPacket> {

    private static final String TAG = "JSONObjectAsyncTasker";
    //网络请求回调函数
    private ExcuteJSONObjectUpdate action;
    //请求的是否需要缓存
    private boolean isCache = false;
    /**
     * Key under which successful results are saved and read back; when caching is on and this is
     * blank, doInBackground builds it from the request.
     */
    private String cacheKey;
    private Activity context;
    private boolean isShowProgress;
    /**
     * Created only when isShowProgress is true at construction.
     */
    private ShowDialog showDialog;
    //请求的服务器地址，为空时使用默认地址
    private String domain;

    /**
     * No caching: cacheKey stays null, so results are neither saved nor read back.
     */
    public JSONObjectAsyncTasker(Activity context, boolean isShowProgress, ExcuteJSONObjectUpdate action) {
        this.context = context;
        this.action = action;
        this.isShowProgress = isShowProgress;
        cacheKey = null;
        isCache = false;
        if (isShowProgress) {
            showDialog = new ShowDialog(this.context);
        }
    }

    /**
     * Caching on; a blank cacheKey makes doInBackground build one from the request.
     */
    public JSONObjectAsyncTasker(Activity context, boolean isShowProgress, ExcuteJSONObjectUpdate action, String cacheKey) {
        this.context = context;
        this.action = action;
        this.isShowProgress = isShowProgress;
        this.cacheKey = cacheKey;
        isCache = true;
        if (isShowProgress) {
            showDialog = new ShowDialog(this.context);
        }
    }


    /**
     * Same as the cached constructor, but a non-blank domain replaces the default host for
     * non-login methods.
     */
    public JSONObjectAsyncTasker(Activity context,
                                 boolean isShowProgress, String domain, ExcuteJSONObjectUpdate action,
                                 String cacheKey) {
        this.domain = domain;
        this.context = context;
        this.action = action;
        this.isShowProgress = isShowProgress;
        this.cacheKey = cacheKey;
        isCache = true;
        if (isShowProgress) {
            showDialog = new ShowDialog(this.context);
        }
    }

    /**
     * 在线程中执行网络任务
     */

    @Override
    protected ResultPacket doInBackground(
            Map... params) {

        try {

            // Only the first map is used; it holds the method under "method" and is the caller's
            // own map, which is changed below.
            Map<String, Object> map = params[0];
            String method = (String) map.get("method");

            if (isCache) {
                // 如果没有传cachekey进来的话，必须自己实现cacheKey
                if (StringUtils.isBlank(cacheKey)) {
                    AppContext appContext = AppContext.getInstance();
                    // 给登录一个唯一的缓存key
                    if ("/common/phone/doLogin".equals(method)) {
                        // The login key has no identity id: "/common/phone/doLogin" becomes
                        // "|common|phone|doLogin".
                        cacheKey = method.replace("/", "|");// 首先保存method
                    } else if (method != null) {
                        // 身份id加方法
                        cacheKey = appContext.getSwitchboardIdentityId() + "|"
                                + method.replace("/", "|");
                    } else {
                        cacheKey = appContext.getSwitchboardIdentityId();
                    }

                    // 将所有的map排个序
                    Map<String, Object> sortMap = new TreeMap<String, Object>(
                            new MapKeyComparator());
                    // Token, method and user id fields are left out, so a changed token does not
                    // change the key.
                    for (String key : map.keySet()) {
                        if ("HncToken".equals(key) || "method".equals(key)
                                || "user_id".equals(key)
                                || "switchboard_identity_id".equals(key)
                                || "userid".equals(key)) {
                            // 这些key不参与缓存key
                        } else {
                            sortMap.put(key, map.get(key));
                        }
                    }
                    // Only values are appended, in key order: identity 7, method /a/b and
                    // {size=10, page=1} give "7||a|b|1|10".
                    for (String key : sortMap.keySet()) {
                        cacheKey = cacheKey + "|" + sortMap.get(key);
                    }

                }
            }
            // login, sms and password methods go to the login host without a token
            ResultPacket poster;
            if (UrlList.url_login.equals(method)
                    || UrlListV2.EditPwd_list.equals(method) // 修改密码
                    || UrlListV4.LOGIN_REQUESTSMS_V4.equals(method) // 登录请求短信
                    || UrlListV4.FORGET_SENDSMS_V4.equals(method)
                    || UrlListV4.LOGIN_VERIFYANDLOGIN_V4.equals(method) // 验证并登录
                    || UrlListV4.REGIST_SENDSMS_V4.equals(method) // 注册发送短信
                    || UrlListV4.REGIST_VERIFYSMS_V4.equals(method) // 检验短信
                    || UrlListV4.FORGET_SENDSMS_V4.equals(method)
                    || UrlListV4.FORGET_VERIFYSMS_V4.equals(method)
                    || UrlListV4.FORGET_SETPWD_V4.equals(method)
                    || UrlListV4.REGIST_SETPWD_V4.equals(method)) { // 注册 设置密码
                // 把方法干掉
                map.remove("method");
                // The method becomes part of the URL path instead of a body field.
                poster = AppClient.postResultPacketWithLogin(method, map);
            } else {

                // A caller-supplied HncToken is kept; otherwise the current session token is
                // added.
                if (!map.containsKey("HncToken")) {
                    String hncToken = AppContext.getInstance().getHncToken();
                    map.put("HncToken", hncToken);
                }
                // A null domain means the default open-API host.
                poster = AppClient.postResultPacketWithThrowable(map, domain);

            }

            // Both AppClient post helpers return null for a blank reply.
            if (poster == null) {//返回数据为空
                ResultPacket resultPacket = new ResultPacket();
                resultPacket.setStatus(false);
                resultPacket.setMsg("服务器没有返回任何数据");
                return resultPacket;
            }

            // Status is a nullable Boolean; a reply without it becomes a failure before it is
            // unboxed below.
            if (poster.getStatus() == null) {//返回状态为空
                poster.setStatus(false);
                poster.setMsg("服务器状态非法：" + poster.getMsg());
                return poster;
            }

            if (poster.getStatus()) {//返回数据，并且成功
                //缓存结果
                if (cacheKey != null) {
                    // Only successful replies are written to the cache.
                    CacheManager.saveObject(context, poster, cacheKey);
                }
                return poster;
            } else {
                //返回错误信息
                if ("-1".equals(poster.getCode()) || "no_login".equals(poster.getCode())) {
                    // Skipped on the entry and login screens, where the packet is simply returned.
                    if (!(context instanceof EntranceActivity)
                            && !(context instanceof NewLoginActivity)) {
                        //当前的token已经不能再用了，跳转到登录界面
                        Intent intent = new Intent(context, NewLoginActivity.class);
                        context.startActivity(intent);
                        if (RunningServiceChecker.isServiceRunning(context, NettyService.class
                                .getName())) {
                            context.stopService(new Intent(context, NettyService.class));
                        }
                        if (RunningServiceChecker.isServiceRunning(context, SynckeyService.class
                                .getName())) {
                            context.stopService(new Intent(context, SynckeyService.class));
                        }
                        // Auto-login is switched off before finishAllActivity closes the open
                        // activities.
                        AppContext.getInstance().setProperty(null, KeyValue.user_auto, "false");
                        AppManager.getAppManager().finishAllActivity();
                    }
                } else {
                    //清空掉这条缓存
                    if (cacheKey != null) {
                        // Any other failure drops the cached entry, so a later network error
                        // cannot fall back to old data for this key.
                        CacheManager.clearDataCache(context, cacheKey);
                    }
                }
                return poster;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResultPacket poster = new ResultPacket();
            poster.setStatus(false);
            poster.setCode("local_error");
            // Each failure gets status false, code "local_error" and a message chosen by exception
            // type.
            if (e instanceof UnknownHostException) {
                poster.setMsg("手机不能识别域名" + e.getMessage() + "，请换个网络试试!");
            } else if (e instanceof ConnectException) {
                poster.setMsg("连接失败：" + e.getMessage());
            } else if (e instanceof JSONException) {
                poster.setMsg("服务返回数据格式不能解析，请联系管理员：" + e.getMessage());
                // A parse error returns at once, skipping the cache fallback below.
                return poster;
            } else if (e instanceof HttpException) {
                String message = e.getMessage();
                if (message != null) {
                    if (message.toLowerCase().contains("bad gateway")) {
                        poster.setMsg("报错：无效网关，请联系管理员");
                    } else {
                        poster.setMsg("报错：" + message);
                    }
                } else {
                    poster.setMsg("连接失败：" + e.getLocalizedMessage());
                }
            } else {
                poster.setMsg("报错：" + e.getMessage());
            }
            // For the other exceptions a cached successful packet, when one exists, is returned
            // instead, so the callback sees old data with status true.
            if (cacheKey != null) {
                if (CacheManager.isExistDataCache(context, cacheKey)) {
                    return (ResultPacket) CacheManager.readObject(context, cacheKey);
                }
            }
            return poster;
        } catch (Throwable e) {
            // Throwables that are not Exceptions get a generic message but the same cache
            // fallback.
            ResultPacket poster = new ResultPacket();
            poster.setStatus(false);
            poster.setCode("local_error");
            poster.setMsg("异常：" + e.getMessage());
            if (cacheKey != null) {
                if (CacheManager.isExistDataCache(context, cacheKey)) {
                    return (ResultPacket) CacheManager.readObject(context, cacheKey);
                }
            }
            return poster;
        }

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(ResultPacket result) {

        // The callback runs only when status is set; otherwise a toast appears if progress display
        // is on.
        if (result.getStatus() != null) {
            //刷新界面
            action.excute(result);
        } else {
            if (isShowProgress) {
                Myutils.toshow(context, "获取信息异常，没有正常返回值");
            }
        }
        // Dismissed after the callback has run.
        if (isShowProgress && showDialog != null) {
            showDialog.dismissProgressDialog();
        }
    }


    @Override
    protected void onPreExecute() {
        if (isShowProgress) {
            if (showDialog != null) {
                showDialog.showProgressDialog("提示", "请稍候...", true);
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    /**
     * Turning this on after a constructor that got false creates no dialog, so onPreExecute shows
     * none, though the toast in onPostExecute still follows the flag.
     */
    public void setShowProgress(boolean isShowProgress) {
        this.isShowProgress = isShowProgress;
    }

    /**
     * Plain String ordering, the same as a TreeMap's default; a null key would throw
     * NullPointerException.
     */
    class MapKeyComparator implements Comparator<String> {
        @Override
        public int compare(String str1, String str2) {
            return str1.compareTo(str2);
        }

    }
}
