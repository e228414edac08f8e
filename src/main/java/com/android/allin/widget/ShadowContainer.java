/*
 * Turns a FrameLayout into a clickable container with a shadow. From API 21 it casts the shadow
 * from its own rectangle. setEnabled passes the state down to each direct child and dims the whole
 * container to half opacity.
 */
package com.android.allin.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * 带阴影的可点击容器（用作按钮）：按自身矩形投下阴影（Android 5.0 起）；不可用时连同里面的控件一起变淡、不响应点击。
 */
public class ShadowContainer extends FrameLayout {

    public ShadowContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        if (Build.VERSION.SDK_INT >= 21) {
            setOutlineProvider(ViewOutlineProvider.BOUNDS);
            // Three density-independent pixels converted to pixels, for example 9 px at density 3.
            setElevation(3 * getResources().getDisplayMetrics().density);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
        setAlpha(enabled ? 1f : 0.5f);
    }
}
