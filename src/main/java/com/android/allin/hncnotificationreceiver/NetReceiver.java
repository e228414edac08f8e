/*
 * Listens for connectivity-change broadcasts, asks NetUtils for the overall, Wi-Fi and mobile
 * connection state, and prints each of them. It then reports the combined result to a single
 * registered listener as available or unavailable. The listener lives in one field set through
 * setOnNetworkAvailableListener, so a later call replaces the earlier one; with none set, the
 * broadcast is only printed.
 */
package com.android.allin.hncnotificationreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.android.allin.utils.NetUtils;

public class NetReceiver extends BroadcastReceiver {

    private OnNetworkAvailableListener onNetworkAvailableListener; //联网状态接口
    @Override
    public void onReceive(Context context, Intent intent) {
        //如果相等的话就说明网络状态发生了变化
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            boolean netWorkState = NetUtils.isNetworkConnected(context);
            System.out.println("网络状态：" +netWorkState);
            boolean wifiState = NetUtils.isWifiConnected(context);
            System.out.println("wifi状态："+wifiState);

            // state starts as the general connection check and is forced true when Wi-Fi or mobile
            // reports connected, so it is false only if all three checks are false.
            boolean state = netWorkState;
            if(wifiState){
                state = wifiState;
            }
            boolean moblieState = NetUtils.isMobileConnected(context);
            if(moblieState){
                state = moblieState;
            }
            System.out.println("移动网络状态："+moblieState);
            System.out.println("网络连接类型："+NetUtils.getConnectedType(context));
            // 接口回调传过去状态的类型
            if(state){
                if(onNetworkAvailableListener!=null){
                    onNetworkAvailableListener.onNetworkAvailable();
                }
            }else{
                if(onNetworkAvailableListener!=null){
                    onNetworkAvailableListener.onNetworkUnavailable();
                }
            }
        }
    }
    public void setOnNetworkAvailableListener(
            OnNetworkAvailableListener onNetworkAvailableListener) {
        this.onNetworkAvailableListener = onNetworkAvailableListener;
    }

    /**
     * Exactly one of these two methods fires per connectivity broadcast, provided a listener has
     * been set.
     */
    public interface OnNetworkAvailableListener {
        void onNetworkAvailable();
        void onNetworkUnavailable();
    }
}
