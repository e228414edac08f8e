package com.android.allin.widget;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow whose full-height drop-down stays below its anchor: from API 24 on a
 * MATCH_PARENT popup shown as a drop-down covers the whole screen, so its height is cut to the
 * space left under the anchor.
 */
public class SupportPopupWindow extends PopupWindow {

    public SupportPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Acts only on API 24+ with MATCH_PARENT height; any other height is passed through
        // unchanged.
        if (Build.VERSION.SDK_INT >= 24 && getHeight() == WindowManager.LayoutParams.MATCH_PARENT) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // For example, a 1920-pixel screen with the anchor bottom at 300 gives 1620. The new
            // height stays set after this call.
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
