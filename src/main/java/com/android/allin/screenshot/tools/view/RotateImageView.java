/*
 * Preview for the rotate tool. It draws the given bitmap scaled into the given rectangle and
 * rotated by the current angle about that rectangle's center. The edit fragment's seek bar sets
 * the angle through rotateImage, and apply reads it back with getRotateAngle.
 */
package com.android.allin.screenshot.tools.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 旋转预览：把图片按当前角度绕其中心画出
 */
public class RotateImageView extends View {

    private Bitmap mBitmap;
    private final RectF mDstRect = new RectF();
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int mRotateAngle;

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clears both the bitmap and the angle, so nothing is drawn and the next session starts at 0°.
     */
    public void reset() {
        mBitmap = null;
        mRotateAngle = 0;
        invalidate();
    }

    /** 图片及其在控件上的位置 */
    public void addBit(Bitmap bitmap, RectF rect) {
        mBitmap = bitmap;
        // A null rect keeps the previous position and swaps only the bitmap.
        if (rect != null) {
            mDstRect.set(rect);
        }
        invalidate();
    }

    public void rotateImage(int angle) {
        mRotateAngle = angle;
        invalidate();
    }

    public int getRotateAngle() {
        return mRotateAngle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        canvas.save();
        // The angle is in degrees about the destination rectangle's center. A null source
        // rectangle draws the whole bitmap scaled to fit that rectangle.
        canvas.rotate(mRotateAngle, mDstRect.centerX(), mDstRect.centerY());
        canvas.drawBitmap(mBitmap, null, mDstRect, mPaint);
        canvas.restore();
    }
}
