/*
 * An edit box that keeps the caret after the last character whenever the selection changes, and
 * swallows any touch-down that comes within 500 ms of the previous one instead of passing it on.
 */
package com.android.allin.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 描    述：自定义EditText输入框，不能全选，光标始终在末尾 getText().length()
 */
public class MyEditText extends AppCompatEditText {
    /**
     * Time in milliseconds of the last touch-down; it starts at 0, so the first tap always goes
     * through.
     */
    private long lastTime = 0;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Any selection the user makes, including a range, collapses to a caret after the last
        // character.
        setSelection(getText().length());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            long current = System.currentTimeMillis();
            // 500毫秒内的连续按下直接消费掉
            if (current - lastTime < 500) {
                lastTime = current;
                return true;
            }
            lastTime = current;
        }
        return super.onTouchEvent(event);
    }
}
