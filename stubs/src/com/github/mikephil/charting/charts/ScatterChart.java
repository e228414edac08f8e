// Stand-in for MPAndroidChart's v2 API (com.github.mikephil.charting), which no registry serves: a plain
// renderer written from the app's own calls, holding only the members that the app uses.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.Utils;

/** Each entry drawn as a square in its set's colour; a highlighted one gets a cross of highlight lines. */
public class ScatterChart extends Chart<ScatterData> {

	public enum ScatterShape {
		SQUARE
	}

	public ScatterChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void init() {
		super.init();
		mRenderer = new DataRenderer(mAnimator, mViewPortHandler) {
			@Override
			public void drawData(Canvas c) {
				// Fixed 8 dp squares, whatever the set's shape.
				float half = Utils.convertDpToPixel(4f);
				for (ScatterDataSet set : mData.getDataSets()) {
					if (!set.isVisible()) {
						continue;
					}
					for (Entry e : set.getYVals()) {
						float[] p = new float[] {e.getXIndex(), e.getVal() * mAnimator.getPhaseY()};
						getTransformer(set.getAxisDependency()).pointValuesToPixel(p);
						mRenderPaint.setColor(set.getColor(e.getXIndex()));
						c.drawRect(p[0] - half, p[1] - half, p[0] + half, p[1] + half, mRenderPaint);
					}
				}
			}

			@Override
			public void drawHighlighted(Canvas c, Highlight[] indices) {
				for (Highlight h : indices) {
					ScatterDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
					float[] p = new float[] {h.getXIndex(), set == null ? Float.NaN : set.getYValForXIndex(h.getXIndex())};
					if (Float.isNaN(p[1]) || !set.isHighlightEnabled()) {
						continue;
					}
					getTransformer(set.getAxisDependency()).pointValuesToPixel(p);
					mHighlightPaint.setColor(set.getHighLightColor());
					// Draws both lines, ignoring the set's indicator flags, which the library
					// honours.
					c.drawLine(p[0], mViewPortHandler.contentTop(), p[0], mViewPortHandler.contentBottom(), mHighlightPaint);
					c.drawLine(mViewPortHandler.contentLeft(), p[1], mViewPortHandler.contentRight(), p[1], mHighlightPaint);
				}
			}
		};
	}
}
