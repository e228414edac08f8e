/*
 * RecyclerView that keeps mostly horizontal drags for itself. On move it compares the distances
 * from the down point: when horizontal travel is at least vertical, it intercepts and asks its
 * parents not to take the gesture, so it wins over an enclosing vertical scroller. On up it never
 * intercepts.
 */
package com.android.allin.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomRecyclerView extends RecyclerView {

    private float lastX;
    private float lastY;
    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean b = super.onInterceptTouchEvent(ev);
        boolean rtn = b;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                rtn = b;
                break;
            case MotionEvent.ACTION_MOVE:
                float sumX = Math.abs(ev.getX() - lastX);
                float sumY = Math.abs(ev.getY() - lastY);
                if (sumX > 0 || sumY > 0) {
                    // Equal travel counts as horizontal. For example, dx 15 and dy 15 is claimed.
                    if (sumX >= sumY) {
                        requestDisallowInterceptTouchEvent(true);
                        rtn = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                rtn = false;
                break;
        }
        return rtn;
    }


}
