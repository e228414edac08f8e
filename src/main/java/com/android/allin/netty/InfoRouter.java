/*
 * Dispatches decoded server info packets by their command byte to handlers that update local
 * storage, refresh the screen currently in front, raise system notifications and, on a locked
 * screen, open the lock-screen message page. Some handlers answer over the same socket by building
 * client-to-server info packets and handing them to the NettyManager singleton. The identity flow
 * fetches a list over HTTP, hands it to the RemindPopuWindow singleton and then shows popups on
 * the UI thread, re-checking after each answer. The front activity is looked up again from
 * AppManager in each handler, so the outcome depends on which screen is showing when a packet
 * arrives.
 */
package com.android.allin.netty;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.android.allin.AppContext;
import com.android.allin.AppManager;
import com.android.allin.BaseActivity;
import com.android.allin.HomeActivity;
import com.android.allin.bean.MsgpacketInfo;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.SwitchboardIdentityBean;
import com.android.allin.db.DbDao;
import com.android.allin.mainfragment.LockMsgActivity;
import com.android.allin.net.AppClient;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.HncNotifier;
import com.android.allin.utils.RemindPopuWindow;
import com.android.allin.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

public class InfoRouter {
    /**
     * Application singleton captured when the router is built; used as the context for system
     * services, toasts and user credentials.
     */
    AppContext appContext=AppContext.getInstance();


    /**
     * Command codes with no matching case are ignored, since the switch has no default branch.
     */
    public void route(InfoPacket infoPacket) {
        switch (infoPacket.getCmd()){
            case 40:
                loyout(infoPacket);
                break;
            case 36:
                beatNotify(infoPacket);
                break;
            case 37:
                loginNotify(infoPacket);
            case 7:
                systemMsgNotify(infoPacket);
                break;
            case 89:
                addfriendMsg(infoPacket);
                break;
            case 97:
                notifySwitchboardIdentity(infoPacket);
                break;
            case 96:
                notifySharing(infoPacket);
                break;
            case 49:
                pushSuccess(infoPacket);
                break;
        }
    }

    /**
     * Decodes the body as MsgpacketInfo; for type 2 it first removes the matching group message
     * from the local database and only then refreshes the screen.
     */
    private  void notifySharing(InfoPacket infoPacket){
        MsgpacketInfo msgpacketInfo=infoPacket.decoder(MsgpacketInfo.class);
        Activity activity=AppManager.getAppManager().currentActivity();

        if(msgpacketInfo.getType()==2){
            DbDao.deleteGroupMsg(msgpacketInfo.getUser_id(),msgpacketInfo.getShareid(),activity);
        }

        // A null current activity matches neither instanceof test, so no screen is refreshed in
        // that case.
        if(activity instanceof LockMsgActivity) {
            LockMsgActivity lockMsgActivity = (LockMsgActivity) activity;
            lockMsgActivity.notifiData(msgpacketInfo);

        }else if(activity instanceof HomeActivity){
            HomeActivity homeActivity = (HomeActivity) activity;
            homeActivity.loadUnreadItemNote();
        }

        /**
         * 锁屏时打开消息页
         */

        KeyguardManager keyguardManager=(KeyguardManager)appContext.getSystemService(Context.KEYGUARD_SERVICE);
        // When the keyguard is up, the message page is opened over it; because it is started from
        // the application context, Android requires FLAG_ACTIVITY_NEW_TASK.
        if(keyguardManager.inKeyguardRestrictedInputMode()){


            Intent msgIntent =new Intent(appContext,LockMsgActivity.class);
            msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            msgIntent.putExtra("info",msgpacketInfo);
            appContext.startActivity(msgIntent);
        }
        // The notification is shown whether or not the screen was locked.
        HncNotifier.getHncNotifier().showNotifyMult("[群通知]",msgpacketInfo.getContent());
    }





    /**
     * Notifies the user first, then asks the server over HTTP for the identity entries to act on.
     */
    private void notifySwitchboardIdentity(InfoPacket infoPacket){
        MsgpacketInfo msgpacketInfo=infoPacket.decoder(MsgpacketInfo.class);

        // The activity is captured before the request, so the later runOnUiThread call uses the
        // screen that was in front when the packet arrived.
        Activity activity=AppManager.getAppManager().currentActivity();

        HncNotifier.getHncNotifier().showNotifyMult("[身份通知]",msgpacketInfo.getContent());

        HashMap<String,Object> body=new HashMap<String,Object>();
        body.put("method", "V4.SwitchboardIdentity.listForCreate");
        body.put("user_id",appContext.getUser_id());
        body.put("HncToken",appContext.getHncToken());

        try {
           // postResultPacket returns its result directly, so this request runs on the thread that
           // delivered the packet.
           ResultPacket resultPacket= AppClient.postResultPacket(body);
            // A missing packet, a null status or a false status each end the flow silently, with
            // nothing handed to the popup.
            if(resultPacket==null){
               return;
            }
            if(resultPacket.getStatus()==null){
                return;
            }
            if(!resultPacket.getStatus()){
                return;
            }

            List<SwitchboardIdentityBean> items= JSON.parseArray(resultPacket.getObj(),SwitchboardIdentityBean.class);

            // A null or empty list also stops here, so no popup is shown for zero entries.
            if(items==null||items.size()==0){
                return ;
            }
            // Entries are stored in the popup singleton before the UI thread reads them back
            // through showSwitchboardIdentity.
            RemindPopuWindow.getInstance().add(items);

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showSwitchboardIdentity();
                }
            });

        }catch(Exception e){
           // Any failure in the request or the parsing is only printed; no popup is shown.
           e.printStackTrace();
        }
    }

    /**
     * Either hands the stored last identity to the home screen or opens the popup, whose top
     * button answers an entry with status 2 and whose bottom button answers with status 3.
     */
    private void showSwitchboardIdentity(){
        RemindPopuWindow remindPopuWindow=RemindPopuWindow.getInstance();
        // When a last identity is stored, it is applied in CHANGEOTHER mode only if the home
        // screen is in front, and in every such case the popup is not shown.
        if(remindPopuWindow.getLastSwitchboardIdentityBean()!=null){
            Activity activity= AppManager.getAppManager().currentActivity();
            if(activity!=null){
                if(activity instanceof  HomeActivity){
                    HomeActivity homeActivity=(HomeActivity)activity;
                    homeActivity.changeSwitchboardIdentity(remindPopuWindow.getLastSwitchboardIdentityBean(), "CHANGEOTHER");
                }
            }
            return;
        }


        remindPopuWindow.showRemindPopuWin(new RemindPopuWindow.ICoallBack() {
            @Override
            public void onTopClick(PopupWindow pop, String id,String baseUrl) {
                accepteRefuse(2,id,baseUrl,pop);

            }

            @Override
            public void onBottomClick(PopupWindow pop, String id,String baseUrl) {
                accepteRefuse(3,id,baseUrl,pop);
            }
        });

    }


    /**
     * Posts the chosen status for entry id to baseUrl as an async task tied to the current
     * activity.
     */
    private void accepteRefuse(Integer status, final String id,String baseUrl, final PopupWindow pop){
        try {
            JSONObjectAsyncTasker softwareAsynckTask = new JSONObjectAsyncTasker(
                    AppManager.getAppManager().currentActivity(), true, baseUrl, new ExcuteJSONObjectUpdate() {
                @Override
                public void excute(ResultPacket resultPacket) {
                    // A failed status shows the server message as a toast. On success or a null
                    // result nothing is shown. In every case the popup is dismissed and
                    // showSwitchboardIdentity runs again, so the popup singleton is checked anew
                    // after each answer.
                    if(resultPacket!=null&&!resultPacket.getStatus()){
                        ToastUtils.showToast(appContext,resultPacket.getMsg());
                    }
                    RemindPopuWindow remindPopuWindow=RemindPopuWindow.getInstance();
                    remindPopuWindow.dismissPop(pop);

                    showSwitchboardIdentity();

                }
            }, null);
            HashMap<String, Object> bodyMap = new HashMap<String, Object>();

            bodyMap.put("method", "V4.SwitchboardIdentity.accepteRefuse");
            bodyMap.put("user_id", appContext.getUser_id());
            bodyMap.put("status", status);
            bodyMap.put("id", id);


            softwareAsynckTask.execute(bodyMap);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Acknowledges the friend message to the server before anything else, so the ack is sent even
     * when no activity is in front.
     */
    private void addfriendMsg(InfoPacket infoPacket){



        MsgpacketInfo msgpacketInfo=infoPacket.decoder(MsgpacketInfo.class);

        sendFriendToService(msgpacketInfo.getId());

        Activity activity=AppManager.getAppManager().currentActivity();

        // Only type 2 messages flagged by isDb are stored, in friend_table; all others are only
        // displayed.
        if(msgpacketInfo.getType()==2){
            if(msgpacketInfo.isDb()){
                DbDao.saveInfoTodb(activity,msgpacketInfo,"friend_table");
            }
        }


        // With no current activity, the screen refresh, the lock-screen launch and the
        // notification are all skipped.
        if(activity!=null) {
            if(activity instanceof HomeActivity){
                HomeActivity homeActivity = (HomeActivity) activity;
                homeActivity.loadMailList();
            }else if(activity instanceof  LockMsgActivity){
                LockMsgActivity lockMsgActivity = (LockMsgActivity) activity;
                lockMsgActivity.notifiData(msgpacketInfo);

            }

            /**
             * 锁屏时打开消息页
             */
            KeyguardManager keyguardManager=(KeyguardManager)activity.getSystemService(Context.KEYGUARD_SERVICE);
            // Unlike notifySharing, this launch uses the front activity as its context.
            if (keyguardManager.inKeyguardRestrictedInputMode()) {
                Intent msgIntent =new Intent(activity, LockMsgActivity.class);
                msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                msgIntent.putExtra("info",msgpacketInfo);
                activity.startActivity(msgIntent);
            }

            HncNotifier.getHncNotifier().showNotifyMult("好友通知", msgpacketInfo.getContent());
        }
    }

    /**
     * Marks login as successful before registering this device's push id, so the status is already
     * SUCCESS when the registration packet is written.
     */
    private void loginNotify(InfoPacket infoPacket){
        AppContext.getInstance().setLogin(AppContext.LOGIN_STATUS.SUCCESS);
        sendPushToService();
    }

    /**
     * Sends a command 22 info packet to "0000" carrying the message id and the current user id.
     */
    private void sendFriendToService(String id){
        InfoPacket infoPacket=new InfoPacket();

        infoPacket.setDirection(Packet.Direction.c2s);
        infoPacket.setPacketType(Packet.PacketType.info);
        infoPacket.setVersion(Packet.ProtocolVersion.V1_0_0);
        infoPacket.setTo("0000");
        infoPacket.setFrom(AppContext.getInstance().getUser_id());
        infoPacket.setCmd((byte) 22);
        HashMap<String,Object> body=new HashMap<String,Object>();
        body.put("id",id);
        body.put("user_id",AppContext.getInstance().getUser_id());
        infoPacket.setBody(body);
        NettyManager.getNettyManager().write(infoPacket);
    }


    private void sendPushToService(){
        Context context=AppContext.getInstance();
        InfoPacket infoPacket=new InfoPacket();

        infoPacket.setDirection(Packet.Direction.c2s);
        infoPacket.setPacketType(Packet.PacketType.info);
        infoPacket.setVersion(Packet.ProtocolVersion.V1_0_0);
        infoPacket.setTo("0000");
        infoPacket.setFrom(AppContext.getInstance().getUser_id());
        infoPacket.setCmd((byte) 48);

        // The registration id comes from JPush; device_type is always sent as 3.
        String deviceId= JPushInterface.getRegistrationID(context);
        HashMap<String,Object> body=new HashMap<>();
        body.put("user_id",AppContext.getInstance().getUser_id());
        body.put("channel_id",deviceId);
        body.put("device_type",3);
        infoPacket.setBody(body);
        NettyManager.getNettyManager().write(infoPacket);
    }


    /**
     * 处理心跳包
     */
    private void beatNotify(InfoPacket infoPacket){
		NettyManager nettyManager= NettyManager.getNettyManager();
		// A server heartbeat is answered only while NettyManager reports a live connection;
		// otherwise it is dropped.
		if(nettyManager!=null&&nettyManager.connectSuccess()){
			nettyManager.sendHeartbeat();
		}
    }



    /**
     * 下线
     */
    private void loyout(InfoPacket infoPacket){

        // Does nothing, not even the notification, when no activity is in front.
        Activity activity = AppManager.getAppManager().currentActivity();

        if(activity==null){
            return;
        }

        // The cast assumes the activity tracked by AppManager extends BaseActivity.
        BaseActivity baseActivity=(BaseActivity)activity;
        baseActivity.exitApp();

        // The kick-out notification is raised after exitApp returns.
        HncNotifier.getHncNotifier().shownotifyTiren();

    }

    private void systemMsgNotify(InfoPacket infoPacket){

    }


    /**
     * 推送成功
     */
    private void pushSuccess(InfoPacket infoPacket){

    }



}
