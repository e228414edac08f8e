/*
 * LinearLayoutManager whose programmatic smooth scrolls run at a fixed slow pace and always line
 * the target item's start up with the list's start edge. smoothScrollToPosition hands each request
 * to a new AdvertiseLinearSmoothScroller that overrides both the speed and the alignment.
 */
package com.android.allin.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
    }

    public ScrollSpeedLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ScrollSpeedLinearLayoutManger(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,int position) {
        AdvertiseLinearSmoothScroller linearSmoothScroller =
                new AdvertiseLinearSmoothScroller(recyclerView.getContext());
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
    class AdvertiseLinearSmoothScroller extends LinearSmoothScroller {
        public AdvertiseLinearSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel. At density 2 this is 10 ms per px, so a 300 px scroll takes
            // about 3 seconds.
            return 20f/displayMetrics.density;
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                    int snapPreference) {
            // Ignores snapPreference and always shifts the target so its start meets the box
            // start. For example, viewStart 250 and boxStart 0 give -250.
            return boxStart - viewStart;
        }
    }


}
