/*
 * Only forwards its constructor arguments to CircleImageView and inherits that class's circular
 * crop unchanged.
 */
package com.android.allin.diywidget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 模块节点的圆形图标，与 {@link CircleImageView} 相同。
 */
public class CircularImageView extends CircleImageView {

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
