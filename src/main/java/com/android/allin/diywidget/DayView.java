/*
 * Draws one short text, a single character by default, in a fixed green at 18 dp inside a fixed 27
 * by 27 dp box; setText replaces it and redraws.
 */
package com.android.allin.diywidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.allin.utils.DensityUtils;

public class DayView extends View {
    public DayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DayView(Context context) {
        super(context);
        init();
    }

    Paint paint;
    String text;

    private void init() {
        paint = new Paint();
        paint.setColor(0xff1DD1A1);
        paint.setTextSize(18 * DensityUtils.getDensity(getContext()));
        text = "日";
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored, so the view is always this square.
        setMeasuredDimension((int) (27 * DensityUtils.getDensity(getContext())),
                (int) (27 * DensityUtils.getDensity(getContext())));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text starts at the left edge with its baseline on the bottom edge, so the 18 dp
        // glyphs rise into the 27 dp square from below.
        canvas.drawText(text, 0, getHeight(), paint);
        super.onDraw(canvas);
    }
}
