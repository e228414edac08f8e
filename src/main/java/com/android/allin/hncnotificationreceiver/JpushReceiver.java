/*
 * Receives JPush SDK broadcasts and branches on the intent action. Registration, custom-message,
 * notification-arrival, rich-push and connection-change broadcasts are only logged; a notification
 * being opened launches an activity. For an opened notification, the push extras JSON is parsed
 * into a JPushMsgBean. When that bean carries an item id, the item detail screen opens with the
 * id; otherwise the home screen opens with the full bundle. printBundle turns every extra into log
 * text before any branch runs.
 */
package com.android.allin.hncnotificationreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.HomeActivity;
import com.android.allin.bean.JPushMsgBean;
import com.android.allin.item.ItemDetailActivity;
import com.android.allin.utils.StringUtils;

public class JpushReceiver extends BroadcastReceiver {
    private static final String TAG = "JpushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The whole extras bundle is dumped first, so every action, including unhandled ones, can
        // be traced in the log.
        Log.d(TAG, "[JpushReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[JpushReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[JpushReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[JpushReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[JpushReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d("sss极光", bundle.toString());
            Log.d(TAG, "[JpushReceiver] 用户点击打开了通知");
            // EXTRA_EXTRA holds the sender's custom key/value JSON; whether it is blank decides
            // which screen is launched below.
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

            if(bundle==null||StringUtils.isBlank(extras)){
                // With no extras JSON to route by, the home screen gets the raw bundle so it can
                // read the push fields itself.
                Intent mainActivity=new Intent(context, HomeActivity.class);
                mainActivity.putExtras(bundle);
                // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
                // Activity, and Android refuses to start an activity from such a context without a
                // new task.
                mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);//关闭其他Activity只打开mainActivity
                context.startActivity(mainActivity);
            } else {
                // fastjson maps the extras JSON onto JPushMsgBean by property name, so JSON
                // without an item_id key leaves getItem_id() null and falls back to the home
                // screen.
                JPushMsgBean jPushMsgBean = JSONObject.parseObject(extras, JPushMsgBean.class);
                if (jPushMsgBean.getItem_id() == null) {
                    Intent mainActivity=new Intent(context, HomeActivity.class);
                    mainActivity.putExtras(bundle);
                    mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);//关闭其他Activity只打开mainActivity
                    context.startActivity(mainActivity);
                } else {
                    // Only item_id is passed on to the detail screen; the rest of the bundle is
                    // not forwarded for this target.
                    Intent mainActivity = new Intent(context, ItemDetailActivity.class);
                    mainActivity.putExtra("item_id", jPushMsgBean.getItem_id());
                    mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(mainActivity);
                }
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[JpushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // The connection flag is read from the intent itself, defaulting to false when the
            // extra is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[JpushReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
            Log.d(TAG, "[JpushReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    //打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
