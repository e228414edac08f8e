/*
 * Shows one incoming chat message over the lock screen and lets the user reply without unlocking.
 * onCreate sets the lock-screen window flags, then initView binds views and listeners before
 * initData reads the "groupMsg" extra and fills the name and content views; setIntent and flushMsg
 * later replace the shown message. The confirm button builds a request map and a local seed entity
 * from groupMsg. It sends the map through JSONObjectAsyncTasker when the network is open, or
 * stores the seed as unsent otherwise, then returns to the launcher.
 */
package com.android.allin.mainfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.allin.AppContext;
import com.android.allin.AppManager;
import com.android.allin.HomeActivity;
import com.android.allin.R;
import com.android.allin.bean.MessageUser;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.SingleMsgEntity;
import com.android.allin.chatsingle.BaseMsgActivity;
import com.android.allin.db.DbDao;
import com.android.allin.entrance.NewLoginActivity;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;

import java.util.HashMap;
import java.util.UUID;

public class LockSmsActivity extends BaseMsgActivity {
    LinearLayout lock_mss_00;
    ImageView lock_mss_photo;
    TextView lock_mss_name;
    TextView lock_mss_context;
    EditText lock_mss_reply;
    ImageButton lock_mss_confirm;

    private SingleMsgEntity groupMsg;
    TextView lock_mss_doublec;
    ImageView lock_mss_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_lock_sms);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |      //锁屏显示
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);				//保持屏幕一直亮着

        // initView must run first, because initData writes into the text views it binds.
        initView();
        initData();

    }

    /**
     * The BaseMsgActivity hooks are left empty; layout and setup are done directly in onCreate and
     * initView.
     */
    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void onClickEvent(View v) throws Exception {
    }

    @Override
    public void setContentLayout() {

    }

    /**
     * Binds every view used later by initData, setIntent and flushMsg, so it must run before any
     * of them.
     */
    @Override
    public void initView() {
        lock_mss_00 = (LinearLayout) findViewById(R.id.lock_mss_00);
        // Alpha 80 of 255 leaves the background about 31% opaque.
        lock_mss_00.getBackground().setAlpha(80);
        lock_mss_photo = (ImageView) findViewById(R.id.lock_mss_photo);
        lock_mss_close = (ImageView) findViewById(R.id.lock_mss_close);
        lock_mss_name = (TextView) findViewById(R.id.lock_mss_name);
        lock_mss_context = (TextView) findViewById(R.id.lock_mss_context);
        lock_mss_reply = (EditText) findViewById(R.id.lock_mss_reply);
        lock_mss_confirm = (ImageButton) findViewById(R.id.lock_mss_confirm);
        lock_mss_doublec = (TextView) findViewById(R.id.lock_mss_doublec);

        lock_mss_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the launcher and finishes, dismissing the message without sending
                // anything.
                Intent setIntent = new Intent(Intent.ACTION_MAIN);
                setIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                setIntent.addCategory(Intent.CATEGORY_HOME);
                startActivity(setIntent);
                finish();
            }
        });
        lock_mss_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String content = lock_mss_reply.getText().toString();

                // A blank reply only shows a prompt; no request is built and the screen stays
                // open.
                if (StringUtils.isBlank(content)) {
                    Myutils.toshow(LockSmsActivity.this, "请输入内容");
                    return;
                }
                final SingleMsgEntity singleMsgEntityseed = new SingleMsgEntity();
                JSONObjectAsyncTasker asyncTasker = new JSONObjectAsyncTasker(LockSmsActivity.this, false, new ExcuteJSONObjectUpdate() {

                    @Override
                    public void excute(ResultPacket resultPacket) {
                        // On a failed status the seed is stored locally with send type 1 so it can
                        // be resent later.
                        if (resultPacket != null) {


                            if (resultPacket.getStatus()) {
                                // On success the server's returned object, not the local seed, is
                                // stored with send type 0 and marked read; a null result stores
                                // nothing.
                                SingleMsgEntity pkt = JSON.parseObject(resultPacket.getObj(), SingleMsgEntity.class);
                                pkt.setSendType(0);
                                pkt.setIsread(true);
                                DbDao.saveMsgToTableSingle(pkt, LockSmsActivity.this);


                            } else {
                                singleMsgEntityseed.setSendType(1);

                                singleMsgEntityseed.setIsread(true);
                                DbDao.saveMsgToTableSingle(singleMsgEntityseed, LockSmsActivity.this);
                                // The toast shows the server's message text after the seed has
                                // been saved.
                                Toast.makeText(LockSmsActivity.this, resultPacket.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("fromid", AppContext.getInstance().getUser_id());

                map.put("content", content);
                // The same random identification goes into both the request and the seed, so the
                // local record and the sent message carry one key.
                final String identification = UUID.randomUUID().toString();
                map.put("identification", identification);
                // The request always marks itself with mine 1, matching the seed's setMine(1)
                // below.
                map.put("mine", 1);

                // The style comes from the incoming message's style: 1 (single chat) addresses the
                // reply to its sender, 2 (group) to its room id; any other value sends no toid.
                map.put("style", groupMsg.getStyle());
                switch (groupMsg.getStyle()) {
                    case 1:
                        map.put("toid", groupMsg.getFromid());
                        break;
                    case 2:    //群聊
                        map.put("toid", groupMsg.getRoomid());
                        break;
                    default:
                        break;
                }
                map.put("method", "chat.GmsgAction.addGmsg");
                // The request is always sent with resend 0.
                map.put("resend", 0);
                singleMsgEntityseed.setMine(1);
                singleMsgEntityseed.setIdentification(identification);
                // The seed reuses the incoming message's id and room id; only sender fields come
                // from the current user.
                singleMsgEntityseed.setId(groupMsg.getId());
                singleMsgEntityseed.setRoomid(groupMsg.getRoomid());
                // For style 1 the seed's toid is the incoming sender, as in the request; for any
                // other style it copies the incoming toid, while a style-2 request sends the room
                // id instead.
                singleMsgEntityseed.setToid(groupMsg.getStyle() == 1 ? groupMsg.getFromid() : groupMsg.getToid());

                singleMsgEntityseed.setRoomname(groupMsg.getRoomname());
                singleMsgEntityseed.setFromid(AppContext.getInstance().getUser_id());
                singleMsgEntityseed.setFromname(AppContext.getInstance().getUser_name());
                singleMsgEntityseed.setStyle(groupMsg.getStyle());
                singleMsgEntityseed.setContent(content);
                singleMsgEntityseed.setCreated_at(System.currentTimeMillis());
                singleMsgEntityseed.setHead_pic(AppContext.getInstance().getHeadPic());

                singleMsgEntityseed.setIsread(true);
                // Online, the request is queued and the seed is marked with send type 2 without
                // being saved here; the callback saves either the server copy or the seed with
                // type 1. Offline, the seed is saved at once with type 1.
                if (isOpenNetwork()) {
                    asyncTasker.execute(map);
                    singleMsgEntityseed.setSendType(2);
                } else {
                    singleMsgEntityseed.setSendType(1);
                    DbDao.saveMsgToTableSingle(singleMsgEntityseed, LockSmsActivity.this);
                }

                // The reply box is cleared and the screen leaves for the launcher right after
                // queuing, without waiting for the server result.
                lock_mss_reply.setText("");

                Intent setIntent = new Intent(Intent.ACTION_MAIN);
                setIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                setIntent.addCategory(Intent.CATEGORY_HOME);
                startActivity(setIntent);
                finish();
            }
        });

        // Each time the reply box gains focus, the "finish" layout gets a click handler that hides
        // the soft keyboard; repeated focus just replaces the same handler.
        lock_mss_reply.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //按钮点击事件
                    LinearLayout finish = (LinearLayout) findViewById(R.id.finish);
                    finish.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    });

                }
            }
        });

        lock_mss_doublec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an AppManager stack size of 1 this opens NewLoginActivity, otherwise
                // HomeActivity, then finishes.
                if (AppManager.getAppManager().activityStackSize() == 1) {
                Intent intent = new Intent(LockSmsActivity.this, NewLoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(LockSmsActivity.this, HomeActivity.class);
                startActivity(intent);
            }
                finish();
            }
        });
    }

    /**
     * Here fromname is parsed as a JSON MessageUser and only its name is shown, while initData and
     * flushMsg display fromname as stored. A message with mine 2 shows a fixed picture label
     * instead of its content.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        groupMsg = (SingleMsgEntity) newIntent.getSerializableExtra("groupMsg");
        MessageUser user=JSON.parseObject(groupMsg.getFromname(),MessageUser.class);
        lock_mss_name.setText(user.getName());

        lock_mss_context.setText(groupMsg.getContent());
        if (2 == groupMsg.getMine()) {
            lock_mss_context.setText("图片");
        }

    }

    public void initData() {
        // Replaces groupMsg, which the confirm handler reads to address the reply.
        groupMsg = (SingleMsgEntity) getIntent().getSerializableExtra("groupMsg");

        lock_mss_name.setText(groupMsg.getFromname());
        lock_mss_context.setText(groupMsg.getContent());
        if (2 == groupMsg.getMine()) {
            lock_mss_context.setText("图片");
        }

    }

    /**
     * Stores the message in the field before posting, so a reply sent after this call addresses
     * the new message; the view updates are posted to the UI thread so callers may run on any
     * thread.
     */
    public void flushMsg(final SingleMsgEntity groupMsg) {
        this.groupMsg = groupMsg;
        runOnUiThread(new Runnable() {                // 在new线程的run()方法上调用UI线程runOnUiThread
            @Override
            public void run() {
                lock_mss_name.setText(groupMsg.getFromname());
                lock_mss_context.setText(LockSmsActivity.this.groupMsg.getContent());
                if (2 == groupMsg.getMine()) {
                    lock_mss_context.setText("图片");
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Same brief wake as at creation: if the screen is off, the wake lock turns it on and is
        // released immediately.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

        boolean status = pm.isScreenOn();
        if (status == false) {
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
            wl.acquire();//点亮屏幕
            wl.release();//任务结束后释放

        }
    }
}
