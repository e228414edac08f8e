/*
 * Draws the value labels of a line chart, replacing the library's value drawing with one that
 * labels only some of the points. For each data set with value drawing on, it turns the visible
 * entries into pixel positions. It then writes a formatted label above every third point that
 * falls inside the view port.
 */
package com.android.allin.itemdetails;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.LineDataProvider;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * 自定义图表渲染器 
 */
public class CustomLineChartRenderer extends LineChartRenderer {
	/**
	 * Gap between labelled points: with 2, two points are skipped after each labelled one.
	 */
	int space=2;
	public CustomLineChartRenderer(LineDataProvider chart,
			ChartAnimator animator, ViewPortHandler viewPortHandler) {
		super(chart, animator, viewPortHandler);
	}
	@Override
	public void drawValues(Canvas c) { 
		// Labels are drawn only while the value count stays below the max visible count scaled by
		// the horizontal zoom; for example, a limit of 100 at zoom 2 allows up to 199 values.
		if (mChart.getLineData().getYValCount() < mChart.getMaxVisibleCount()
				* mViewPortHandler.getScaleX()) {
			List<LineDataSet> dataSets = mChart.getLineData().getDataSets();
			for (int i = 0; i < dataSets.size(); i++) {
				LineDataSet dataSet = dataSets.get(i);
				if (!dataSet.isDrawValuesEnabled())
					continue;
				applyValueTextStyle(dataSet);

				Transformer trans = mChart.getTransformer(dataSet
						.getAxisDependency());
				// Labels sit above the point by 1.75 circle sizes, cut to an int and halved when
				// no circles are drawn: size 4 gives 7 pixels, or 3 without circles.
				int valOffset = (int) (dataSet.getCircleSize() * 1.75f);
				if (!dataSet.isDrawCirclesEnabled())
					valOffset = valOffset / 2;
				List<Entry> entries = dataSet.getYVals();
				Entry entryFrom = dataSet.getEntryForXIndex(mMinX);
				Entry entryTo = dataSet.getEntryForXIndex(mMaxX);
				// Index range of the entries between the visible x bounds; minx is clamped at 0
				// and maxx is exclusive, clamped to the entry count.
				int minx = Math.max(dataSet.getEntryPosition(entryFrom), 0);
				int maxx = Math.min(dataSet.getEntryPosition(entryTo) + 1,
						entries.size());
				float[] positions = trans.generateTransformedValuesLine(
						entries, mAnimator.getPhaseX(), mAnimator.getPhaseY(),
						minx, maxx); 
				// only every (space + 1)-th position gets a value label
				for (int j = 0; j < positions.length; j+=2) { 
					// j indexes the x,y float pairs, so it is always even and the test passes only
					// for multiples of 6, that is entries 0, 3, 6 counted from minx.
					if(j%(space+1) == 0){
						float x = positions[j];
						float y =  positions[j+1]; 
						// Once a point lies past the right edge, the remaining points of this data
						// set are not examined.
						if (!mViewPortHandler.isInBoundsRight(x))
							break; 
						if (mViewPortHandler.isInBoundsLeft(x)
								&& mViewPortHandler.isInBoundsY(y)) {
								// j / 2 turns the pair index back into an entry offset, and adding
								// minx makes it an index into the full entry list.
								float val = entries.get(j / 2 + minx).getVal();
								c.drawText(
										dataSet.getValueFormatter().getFormattedValue(
												val, entryTo, j, mViewPortHandler),
										x,
										y - valOffset,
										mValuePaint);
						}
					}
				}
			}
		}
	}
 
}
