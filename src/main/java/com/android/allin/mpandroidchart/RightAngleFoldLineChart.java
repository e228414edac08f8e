/*
 * A line chart that draws through RightAngleFoldLineChartRenderer, installed right after the base
 * init, and that passes the highlight-circle settings on to that renderer.
 */
package com.android.allin.mpandroidchart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;

/**
 * 直角折线图：数据（RightAngleFoldLineBean 的值）按直角台阶画出，由 RightAngleFoldLineChartRenderer 绘制
 */
public class RightAngleFoldLineChart extends LineChart {

	public RightAngleFoldLineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void init() {
		super.init();
		// The setters below cast mRenderer to this type, so they rely on this renderer still being
		// in place.
		mRenderer = new RightAngleFoldLineChartRenderer(this, mAnimator, mViewPortHandler);
	}

	//选中点上是否画指示圆
	public void setHighlightIndicatorCircles(boolean isHighlightIndicatorCircles) {
		((RightAngleFoldLineChartRenderer) mRenderer).setHighlightIndicatorCircles(isHighlightIndicatorCircles);
	}

	//指示圆的颜色
	public void setHighlightIndicatorCircleColor(int highlightIndicatorCircleColor) {
		((RightAngleFoldLineChartRenderer) mRenderer).setHighlightIndicatorCircleColor(highlightIndicatorCircleColor);
	}
}
