/*
 * Main image of the screenshot editor, built on PinchImageView. setDisplayType calls resetZoom for
 * whatever type it is passed.
 */
package com.android.allin.screenshot.tools.view.imagezoom;

import android.content.Context;
import android.util.AttributeSet;

import com.android.allin.diywidget.PinchImageView;

/**
 * 截图编辑的主图：可缩放的图片，setDisplayType 把图片重新整张放进控件。
 */
public class ImageViewTouchBase extends PinchImageView {

    public enum DisplayType {
        /** 整张图片适配到控件里并居中 */
        FIT_TO_SCREEN
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayType(DisplayType type) {
        resetZoom();
    }
}
