package com.android.allin.diywidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.allin.R;

/**
 * 呼吸效果的文字：开启后每 500 毫秒在红色和橙色之间切换文字颜色，关闭即停在当时的颜色
 * （调用方随后可以 setTextColor）。切换在主线程上按时投递，不另开线程。
 */
public class NewBreathColorText extends TextView {

    private boolean red;
    private final Runnable breath = new Runnable() {
        @Override
        public void run() {
            red = !red;
            setTextColor(getResources().getColor(red ? R.color.red : R.color.orange));
            postDelayed(this, 500);
        }
    };

    public NewBreathColorText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置是否有呼吸的效果
     */
    public void setIsBreathColor(boolean isBreathColor) {
        removeCallbacks(breath);
        if (isBreathColor) {
            postDelayed(breath, 500);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(breath);
        super.onDetachedFromWindow();
    }
}
