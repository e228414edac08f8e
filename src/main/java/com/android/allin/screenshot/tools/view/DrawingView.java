/*
 * Lets the user draw freehand strokes with a finger onto an off-screen bitmap that is sized during
 * measuring and copied to the screen in onDraw. Each touch event extends one path, strokes it onto
 * the bitmap through mCanvas and invalidates; callers can change the paint, clear the drawing or
 * read the bitmap back.
 */
package com.android.allin.screenshot.tools.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 自定义涂鸦的View
 */
public class DrawingView extends View {

    private final Paint mGesturePaint = new Paint();
    private final Path mPath = new Path();
    /**
     * mBitmap keeps everything drawn so far, and mCanvas is the canvas that draws into it.
     */
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Paint  mBitmapPaint;
    /**
     * Last touch point, used as the control point of the next curve segment.
     */
    private float  mX;
    private float  mY;

    public DrawingView(Context context) {
        super(context);
        init();
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mGesturePaint.setAntiAlias(true);
        mGesturePaint.setStyle(Paint.Style.STROKE);
        mGesturePaint.setStrokeWidth(5.0f);
        mGesturePaint.setColor(Color.WHITE);

        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A new bitmap is made only when the size from the specs changes, and keeps what was drawn;
        // with ARGB_8888 a 1080x1920 view takes 1080*1920*4, about 8.3 MB.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // When the size changes, the old content is copied in at the top-left, so shrinking crops
        // it and growing leaves the new area transparent.
        if (mBitmap == null || mBitmap.getWidth() != width || mBitmap.getHeight() != height) {
            Bitmap oldBitmap = mBitmap;
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            if (oldBitmap != null) {
                mCanvas.drawBitmap(oldBitmap, 0, 0, mBitmapPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touchDown(event);
            break;
        case MotionEvent.ACTION_MOVE:
            touchMove(event);
            break;
        default:
            break;
        }
        // The whole path since the last down is stroked again on every event, up included, so
        // earlier segments are painted again over themselves.
        draw();

        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
    }

    private void draw() {
        mCanvas.drawPath(mPath, mGesturePaint);
        invalidate();
    }

    private void touchDown(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        mX = x;
        mY = y;
        mPath.reset();
        mPath.moveTo(x, y);
    }

    private void touchMove(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Moves shorter than 2 px add a straight line. Longer ones add a quadratic curve with the
        // previous point as control and the midpoint as end, so the stroke ends half a step behind
        // the finger. Example: from (10,10) to (20,10) the distance is 10, which gives control
        // (10,10) and end (15,10).
        if (Math.sqrt(Math.pow(x - mX, 2) + Math.pow(y - mY, 2)) < 2) {
            mPath.lineTo(x, y);
        } else {
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
        }
        mX = x;
        mY = y;
    }

    public void setPaintColor(int color) {
        mGesturePaint.setColor(color);
    }

    public void setPaintStrokeWidth(int width) {
        mGesturePaint.setStrokeWidth(width);
    }

    /**
     * The path is reset first, so the draw call that follows strokes nothing and only invalidates
     * the now transparent bitmap.
     */
    public void clearCanvas() {
        mPath.reset();
        if (mBitmap != null) {
            mBitmap.eraseColor(Color.TRANSPARENT);
            draw();
        }
    }

    /**
     * Returns the live bitmap object, which later strokes keep changing.
     */
    public Bitmap getBitmap() {
        return mBitmap;
    }

}
