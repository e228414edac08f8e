// Stand-in for MPAndroidChart's v2 API (com.github.mikephil.charting), which no registry serves: a plain
// renderer written from the app's own calls, holding only the members that the app uses.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws a chart's data; the chart calls drawData, drawHighlighted, drawExtras and drawValues in turn. */
public abstract class DataRenderer {

	protected ChartAnimator mAnimator;
	protected ViewPortHandler mViewPortHandler;
	protected Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected Paint mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DataRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
		mAnimator = animator;
		mViewPortHandler = viewPortHandler;
		mHighlightPaint.setStyle(Paint.Style.STROKE);
		mValuePaint.setTextAlign(Paint.Align.CENTER);
	}

	/** Called when the chart gets new data. */
	public void initBuffers() {
	}

	public abstract void drawData(Canvas c);

	public abstract void drawHighlighted(Canvas c, Highlight[] indices);

	public void drawExtras(Canvas c) {
	}

	public void drawValues(Canvas c) {
	}

	protected void applyValueTextStyle(DataSet<?> set) {
		mValuePaint.setColor(set.getValueTextColor());
		mValuePaint.setTextSize(set.getValueTextSize());
		mValuePaint.setTypeface(set.getValueTypeface());
	}
}
