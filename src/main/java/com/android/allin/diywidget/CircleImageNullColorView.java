/*
 * When no drawable is set, draws a flat circle in the paint colour, light grey until
 * setCircleColor changes it; otherwise it draws the parent's circular crop.
 */
package com.android.allin.diywidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 圆形头像，没有图片时画一个纯色圆（颜色由 setCircleColor 给出）。
 */
public class CircleImageNullColorView extends CircleImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleImageNullColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.LTGRAY);
    }

    /**
     * @param color a colour string such as "#FFBA1A"
     */
    public void setCircleColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read.
        paint.setColor(Color.parseColor(color));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            // Uses the parent's radius, so the placeholder is the same size as a loaded avatar.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius(), paint);
        } else {
            super.onDraw(canvas);
        }
    }
}
