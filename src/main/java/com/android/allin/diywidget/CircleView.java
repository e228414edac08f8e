/*
 * Draws a movable marker: a green circle with a small pointer below it and white text centered
 * inside. cx and cy hold the top-left of the circle's bounding square, so drawing adds radius to
 * reach the center, and touch handling subtracts it so the finger lands on the center. setCenter
 * and touch events move the marker, setText picks a font size from the text length, and onDraw
 * renders everything.
 */
package com.android.allin.diywidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.allin.utils.DensityUtils;
import com.android.allin.utils.FontUtils;

public class CircleView extends View {


    public interface OnClickListener {
        void onClick(CircleView circleView);
    }

    OnClickListener listener;

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    float cx = 0;
    float cy = 0;

    float density;
    float radius = 100;
    /**
     * Field initializers run before the constructor body, so this uses the initial radius of 100
     * and equals about 70.71, not the density-scaled radius set in init.
     */
    final float wushigen2 = ((float) (radius * Math.sin(Math.PI / 4)));
    public static final float BASE_RADIUS = 30;

    public float getRadius() {
        return radius;
    }

    private Paint paint;
    private Path path;
    private String text = "";

    public CircleView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }


    public void setCenter(float cx, float cy) {
        this.cx = cx;
        this.cy = cy;
        // postInvalidate allows callers off the UI thread to move the marker.
        postInvalidate();
    }

    private FontUtils fUtils;
    private Context context;

    private void init() {
        density = DensityUtils.getDensity(this.context);
        // Example: with density 2 the radius is 60 px, giving a 120 px circle.
        radius = BASE_RADIUS * density;
        paint = new Paint();
        path = new Path();
        fUtils = new FontUtils(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs: 60 dp wide to fit the 60 dp circle, and 67 dp tall so the
        // pointer tip at 2 * radius + 7 dp fits when cx and cy are 0.
        setMeasuredDimension((int) (60 * density), (int) (67 * density));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // All three actions reposition the same way so the touch point becomes the
                // circle's center; returning true keeps the rest of the gesture coming here.
                cx = event.getX() - radius;
                cy = event.getY() - radius;
                postInvalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                cx = event.getX() - radius;
                cy = event.getY() - radius;
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                cx = event.getX() - radius;
                cy = event.getY() - radius;
                postInvalidate();
                break;
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    private float fontsize = 80;

    public void setText(String text) {
        this.text = text;
        // text must be non-null; more than four characters use base size 30 and anything shorter
        // uses 50, and onDraw passes the stored value through getFontSize again.
        if (text.length() > 4) {
            fontsize = (fUtils.getFontSize(30));
        } else {
            fontsize = (fUtils.getFontSize(50));
        }

        invalidate();
    }

    Rect rect = new Rect();
    Path rectPath = new Path();

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.rgb(30, 209, 160));
        canvas.drawCircle(cx + radius, cy + radius, radius, paint);
        path.reset();
        // sqrt(875) = sqrt(30 * 30 - 5 * 5): where the pointer's sides meet the circle
        path.moveTo(cx + radius + 5 * density, cy + (radius) + (float) Math.sqrt(875) * density);
        path.lineTo(cx + radius, cy + (radius) * 2 + 7 * density);
        path.lineTo(cx + radius - 5 * density, cy + (radius) + (float) Math.sqrt(875) * density);
        path.close();
        canvas.drawPath(path, paint);

        rectPath.reset();
        rectPath.moveTo(cx + radius - wushigen2, cy + radius - wushigen2);
        rectPath.lineTo(cx + radius + wushigen2, cy + radius - wushigen2);
        rectPath.lineTo(cx + radius + wushigen2, cy + radius + wushigen2);
        rectPath.lineTo(cx + radius - wushigen2, cy + radius + wushigen2);
        rectPath.close();

        paint.setTextSize(fUtils.getFontSize(fontsize));
        paint.setColor(Color.WHITE);
        paint.getTextBounds(text, 0, text.length(), rect);
        float w = rect.width();
        float h = rect.height();
        // Text bounds are measured from the baseline, so adding half their height to the center's
        // y roughly centers the glyphs vertically.
        canvas.drawText(text, cx + radius - w / 2, cy + radius + h / 2, paint);
        paint.setColor(Color.RED);
    }
}
