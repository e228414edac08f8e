/*
 * Draws a light grey divider under every item of a vertical RecyclerView. getItemOffsets reserves
 * a strip of the divider's height below each child, and onDraw paints that strip across the list's
 * width inside its padding.
 */
package com.android.allin.chatsingle.guessfriend.countryutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖向列表的分隔线：每一项下面画一条 1px 的浅灰线。
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;

    public DividerDecoration(Context context) {
        paint.setColor(Color.parseColor("#E5E5E5"));
        // The int cast applies to density before the halving: density 3.0 gives 3/2 = 1, 4.0 gives
        // 2, and 1.5 gives 0, which Math.max raises to 1.
        height = Math.max(1, (int) context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Adding translationY keeps the line under an item while the item is moved by an
            // animation.
            int top = child.getBottom() + (int) child.getTranslationY();
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
