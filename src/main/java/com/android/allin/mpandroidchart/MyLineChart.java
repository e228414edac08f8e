/*
 * A line chart whose value labels can be thinned out per data set. After the base init, it
 * installs a renderer whose drawValues walks every visible data set that has values enabled. It
 * reads the label interval from MyLineDataSet, using 0 for other data sets. It draws a label for a
 * point only when the point's index is a multiple of interval + 1 and the point lies inside the
 * viewport.
 */
package com.android.allin.mpandroidchart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;

import java.util.List;

/**
 * 折线图：点上的数值按 MyLineDataSet 的间隔隔点显示（点再多也显示），其他数据集每个点都显示
 */
public class MyLineChart extends LineChart {

	public MyLineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void init() {
		super.init();
		mRenderer = new LineChartRenderer(this, mAnimator, mViewPortHandler) {
			@Override
			public void drawValues(Canvas c) {
				List<LineDataSet> dataSets = mChart.getLineData().getDataSets();
				for (int i = 0; i < dataSets.size(); i++) {
					LineDataSet dataSet = dataSets.get(i);
					if (!dataSet.isVisible() || !dataSet.isDrawValuesEnabled()) {
						continue;
					}
					int interval = dataSet instanceof MyLineDataSet ? ((MyLineDataSet) dataSet).getValuesinterval() : 0;
					applyValueTextStyle(dataSet);
					List<Entry> entries = dataSet.getYVals();
					float[] positions = mChart.getTransformer(dataSet.getAxisDependency()).generateTransformedValuesLine(
							entries, mAnimator.getPhaseX(), mAnimator.getPhaseY(), 0, entries.size());
					// positions holds x, y pairs, so the point index is j / 2. With interval 2,
					// labels go on points 0, 3, 6 and so on.
					for (int j = 0; j < positions.length; j += 2) {
						float x = positions[j];
						float y = positions[j + 1];
						if ((j / 2) % (interval + 1) != 0 || !mViewPortHandler.isInBoundsLeft(x)
								|| !mViewPortHandler.isInBoundsRight(x) || !mViewPortHandler.isInBoundsY(y)) {
							continue;
						}
						Entry entry = entries.get(j / 2);
						// The label is drawn above the point, raised by 1.75 times the circle
						// size.
						c.drawText(dataSet.getValueFormatter().getFormattedValue(entry.getVal(), entry, i, mViewPortHandler),
								x, y - dataSet.getCircleSize() * 1.75f, mValuePaint);
					}
				}
			}
		};
	}
}
