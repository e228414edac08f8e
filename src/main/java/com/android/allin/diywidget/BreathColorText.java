/*
 * Makes a TextView blink between orange and red. A background thread started by every constructor
 * wakes every 500 ms while the breath flag is set and posts a message whose what value alternates.
 * The handler applies the matching color. Detaching interrupts and drops the thread, and
 * reattaching starts a fresh one.
 */
package com.android.allin.diywidget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.allin.R;

/**
 * Description: 呼吸效果的控件
 */

public class BreathColorText extends TextView {

    //是否有呼吸的效果
    private boolean isBreathColor;

    //工作线程
    private Thread worker;

    //在主线程切换文字颜色
    private Handler handler = new Handler() {
        // The no-argument Handler runs on the looper of the thread that built the view, so colors
        // change there; what 0 gives orange and any other value gives red.
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                BreathColorText.this.setTextColor(getResources().getColor(R.color.orange));
            } else {
                BreathColorText.this.setTextColor(getResources().getColor(R.color.red));
            }
        }
    };

    public BreathColorText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public BreathColorText(Context context) {
        super(context);
        init();
    }

    public BreathColorText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BreathColorText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //启动工作线程
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts true, so the first message, sent 500 ms after the flag is set, carries 1
                // and turns the text red; later messages alternate orange, red, orange.
                boolean type = true;
                // The loop runs until the thread is interrupted and keeps running while the flag is
                // false, checking it without sleeping.
                while (!Thread.currentThread().isInterrupted()) {
                    if (isBreathColor) {
                        try {
                            Thread.sleep(500);
                            Message msg = new Message();
                            if (type) {
                                msg.what = 1;
                                type = false;
                            } else {
                                msg.what = 0;
                                type = true;
                            }
                            handler.sendMessage(msg);
                        } catch (InterruptedException e) {
                            // The sleep clears the interrupted status when it throws, so the while
                            // condition would not stop the loop; returning here ends the thread.
                            e.printStackTrace();
                            return;
                        }
                    }
                }
            }
        });
        worker.start();
    }

    /**
     * 设置是否有呼吸的效果
     *
     * @param isBreathColor
     */
    public void setIsBreathColor(boolean isBreathColor) {
        // Clearing the flag stops new messages but keeps whichever color was applied last.
        this.isBreathColor = isBreathColor;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructors already start a worker, so this only restarts one after a detach has
        // cleared the field.
        if (worker == null) {
            init();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (worker != null) {
            // Interrupting either wakes the sleep into the catch or trips the loop's interrupted
            // check; clearing the field lets a later attach start a new thread.
            worker.interrupt();
            worker = null;
        }
        super.onDetachedFromWindow();
    }
}
