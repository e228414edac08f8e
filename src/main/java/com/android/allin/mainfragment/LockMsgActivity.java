/*
 * Shows incoming message packets as a list over the lock screen. onCreate sets window flags that
 * let it appear above the keyguard and light the screen, then initView seeds the list from the
 * launching intent and wires the row and close clicks. notifiData appends later packets on the UI
 * thread and scrolls to the newest one, and onNewIntent briefly wakes the screen if it is off.
 */
package com.android.allin.mainfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.allin.AppManager;
import com.android.allin.BaseActivity;
import com.android.allin.HomeActivity;
import com.android.allin.R;
import com.android.allin.adapter.LockMsgAdapter;
import com.android.allin.bean.MsgpacketInfo;
import com.android.allin.entrance.NewLoginActivity;

import java.util.ArrayList;
import java.util.List;

public class LockMsgActivity extends BaseActivity {
    LinearLayout lock_mss_00;
    ImageView lock_mss_photo;
    private MsgpacketInfo groupMsg;
    ImageView lock_mss_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_lock_msg);
        super.onCreate(savedInstanceState);
        // Dismissing the keyguard and turning the screen on let the message appear without the
        // user unlocking first.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |      //锁屏显示
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);				//保持屏幕一直亮着

        initView();

    }

    private ListView lv_listview;
    private LockMsgAdapter lockMsgAdapter;
    private List<MsgpacketInfo> listData = new ArrayList<>();

    public void initView() {
        if (getIntent() != null) {
            // The launching intent carries one packet under "info", which becomes the first row.
            MsgpacketInfo info = (MsgpacketInfo) getIntent().getSerializableExtra("info");
            listData.add(info);
        }

        lv_listview = (ListView) findViewById(R.id.lv_listview);
        //添加数据
        lockMsgAdapter = new LockMsgAdapter(LockMsgActivity.this, listData);
        lv_listview.setAdapter(lockMsgAdapter);
        lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With an AppManager stack size of 1 the row opens NewLoginActivity, otherwise
                // HomeActivity; either way this screen then finishes.
                if (AppManager.getAppManager().activityStackSize() == 1) {
                    Intent intent = new Intent(LockMsgActivity.this, NewLoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(LockMsgActivity.this, HomeActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });
        lock_mss_00 = (LinearLayout) findViewById(R.id.lock_mss_00);

        // Drawable alpha runs from 0 to 255, so 80 leaves the background about 31% opaque.
        lock_mss_00.getBackground().setAlpha(80);
        lock_mss_close = (ImageView) findViewById(R.id.lock_mss_close);

        lock_mss_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ACTION_MAIN intent with CATEGORY_HOME opens the launcher, sending the app to
                // the background before this screen finishes.
                Intent setIntent = new Intent(Intent.ACTION_MAIN);
                setIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                setIntent.addCategory(Intent.CATEGORY_HOME);
                startActivity(setIntent);
                finish();
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

        boolean status = pm.isScreenOn();
        if (status == false) {
            // ACQUIRE_CAUSES_WAKEUP forces the screen on at acquire time; the lock is released at
            // once, and the window's keep-screen-on flag keeps it lit while this screen is
            // visible.
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
            wl.acquire();//点亮屏幕
            wl.release();//任务结束后释放

        }
    }

    /**
     * May be called from any thread, since list and adapter changes are posted to the UI thread; a
     * null packet is ignored, and each added packet scrolls the list to its last row.
     */
    public void notifiData(final MsgpacketInfo info) {
        //在UI线程中添加数据
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (info == null) {
                    return;
                }
                listData.add(info);
                lockMsgAdapter.notifyDataSetChanged();
                if (listData != null && listData.size() > 0) {
                    lv_listview.setSelection(listData.size() - 1);
                }
            }
        });
    }
}
