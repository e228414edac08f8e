/*
 * An overlay that lets the user pick a crop rectangle in view coordinates. setCropRect gives it
 * both the bounds and a starting frame equal to the bounds. The first touch picks a drag mode,
 * either one corner or moving the whole frame. Later moves call dragBy with the step since the
 * last event, and dragBy clamps the frame to the bounds and to a minimum size. getCropRect returns
 * a copy, which the activity converts to bitmap pixels.
 */
package com.android.allin.screenshot.tools.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 裁剪框：盖在主图上，框外变暗；拖四角改大小，拖框内移动，不出图片范围
 */
public class CropImageView extends View {

    /**
     * Limits on every drag. Set only by setCropRect.
     */
    private final RectF mBound = new RectF();
    private final RectF mCropRect = new RectF();
    private final Paint mShadowPaint = new Paint();
    private final Paint mFramePaint = new Paint();
    private float mTouchSize;
    private float mMinSize;
    /** 0 移动整框，1 左上，2 右上，3 左下，4 右下，-1 无 */
    private int mDragMode = -1;
    private float mOldx;
    private float mOldy;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShadowPaint.setColor(Color.argb(150, 0, 0, 0));
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        float density = context.getResources().getDisplayMetrics().density;
        mFramePaint.setStrokeWidth(2 * density);
        // The touch radius around each edge, 24dp. For example, at density 2 it is 48px.
        mTouchSize = 24 * density;
        // Twice the touch radius. A pair of opposite edge zones can then at most touch, never
        // overlap, which keeps the corner choice clear.
        mMinSize = 2 * mTouchSize;
    }

    /** 设为图片在控件上的范围，裁剪框从整张图开始 */
    public void setCropRect(RectF rect) {
        // A null rect keeps both the current bounds and the current frame.
        if (rect == null) {
            return;
        }
        mBound.set(rect);
        mCropRect.set(rect);
        invalidate();
    }

    public RectF getCropRect() {
        return new RectF(mCropRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Top and bottom bands span the full width. The side bands only cover the frame's height,
        // so no area is darkened twice.
        canvas.drawRect(0, 0, getWidth(), mCropRect.top, mShadowPaint);
        canvas.drawRect(0, mCropRect.bottom, getWidth(), getHeight(), mShadowPaint);
        canvas.drawRect(0, mCropRect.top, mCropRect.left, mCropRect.bottom, mShadowPaint);
        canvas.drawRect(mCropRect.right, mCropRect.top, getWidth(), mCropRect.bottom, mShadowPaint);
        canvas.drawRect(mCropRect, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mDragMode = findDragMode(x, y);
                mOldx = x;
                mOldy = y;
                // When nothing is hit, returning false stops the rest of the gesture from reaching
                // this view.
                return mDragMode != -1;
            case MotionEvent.ACTION_MOVE:
                dragBy(x - mOldx, y - mOldy);
                mOldx = x;
                mOldy = y;
                invalidate();
                return true;
            // UP, CANCEL and pointer events all end the drag. Until the next DOWN, moves change
            // nothing.
            default:
                mDragMode = -1;
                return true;
        }
    }

    private int findDragMode(float x, float y) {
        // Hit zones reach mTouchSize beyond the frame as well as inside it, so a corner can be
        // grabbed from just outside.
        boolean left = Math.abs(x - mCropRect.left) < mTouchSize;
        boolean right = Math.abs(x - mCropRect.right) < mTouchSize;
        boolean top = Math.abs(y - mCropRect.top) < mTouchSize;
        boolean bottom = Math.abs(y - mCropRect.bottom) < mTouchSize;
        // Corners are tested in the order 1 to 4, so if zones overlap, the earlier corner wins.
        if (left && top) return 1;
        if (right && top) return 2;
        if (left && bottom) return 3;
        if (right && bottom) return 4;
        return mCropRect.contains(x, y) ? 0 : -1;
    }

    private void dragBy(float dx, float dy) {
        RectF r = mCropRect;
        if (mDragMode == 0) {
            // The step is clamped so the whole frame stays inside the bounds. For example, with
            // bound left 0, frame left 10 and dx -30, the step becomes -10.
            dx = Math.max(mBound.left - r.left, Math.min(mBound.right - r.right, dx));
            dy = Math.max(mBound.top - r.top, Math.min(mBound.bottom - r.bottom, dy));
            r.offset(dx, dy);
            return;
        }
        if (mDragMode == 1 || mDragMode == 3) {
            // The left edge stays at least mMinSize from the right edge and never passes the
            // bound. For example, with right 300, min 96, left 180 and dx +50, the new left is
            // min(204, 230) = 204.
            r.left = Math.max(mBound.left, Math.min(r.right - mMinSize, r.left + dx));
        }
        if (mDragMode == 2 || mDragMode == 4) {
            r.right = Math.min(mBound.right, Math.max(r.left + mMinSize, r.right + dx));
        }
        if (mDragMode == 1 || mDragMode == 2) {
            r.top = Math.max(mBound.top, Math.min(r.bottom - mMinSize, r.top + dy));
        }
        if (mDragMode == 3 || mDragMode == 4) {
            r.bottom = Math.min(mBound.bottom, Math.max(r.top + mMinSize, r.bottom + dy));
        }
    }
}
