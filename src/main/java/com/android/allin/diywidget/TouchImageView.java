package com.android.allin.diywidget;

import android.content.Context;

/**
 * 多图浏览页里的可缩放图片，与 {@link PinchImageView} 相同。
 */
public class TouchImageView extends PinchImageView {

    /**
     * Only a Context constructor is declared, so instances are created in code.
     */
    public TouchImageView(Context context) {
        super(context);
    }
}
