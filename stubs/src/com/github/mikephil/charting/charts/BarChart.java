// Stand-in for MPAndroidChart's v2 API (com.github.mikephil.charting), which no registry serves: a plain
// renderer written from the app's own calls, holding only the members that the app uses.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.DataRenderer;

/** Bars centred on their x index; a stacked bar draws its segments one above the other in the set's colours. */
public class BarChart extends Chart<BarData> {

	private boolean mDrawValueAboveBar = true;

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void init() {
		super.init();
		mXOffset = 0.5f;
		mRenderer = new DataRenderer(mAnimator, mViewPortHandler) {
			@Override
			public void drawData(Canvas c) {
				for (BarDataSet set : mData.getDataSets()) {
					if (!set.isVisible()) {
						continue;
					}
					for (BarEntry e : set.getYVals()) {
						float[] vals = e.getVals() != null ? e.getVals() : new float[] {e.getVal()};
						float base = 0f;
						for (int k = 0; k < vals.length; k++) {
							mRenderPaint.setColor(set.getColor(k));
							drawBar(c, set, e.getXIndex(), base, base + vals[k]);
							base += vals[k];
						}
					}
				}
			}

			@Override
			public void drawHighlighted(Canvas c, Highlight[] indices) {
				// A fixed colour; MPAndroidChart paints highlights in the set's own highlight
				// colour and alpha.
				mRenderPaint.setColor(0x78000000);
				for (Highlight h : indices) {
					BarDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
					BarEntry e = set == null || !set.isHighlightEnabled() ? null : set.getEntryForXIndex(h.getXIndex());
					if (e != null && e.getXIndex() == h.getXIndex()) {
						drawBar(c, set, e.getXIndex(), 0f, e.getVal());
					}
				}
			}

			private void drawBar(Canvas c, BarDataSet set, int x, float from, float to) {
				float half = (1f - set.getBarSpace()) / 2f;
				float[] r = new float[] {x - half, from * mAnimator.getPhaseY(), x + half, to * mAnimator.getPhaseY()};
				getTransformer(set.getAxisDependency()).pointValuesToPixel(r);
				c.drawRect(r[0], Math.min(r[1], r[3]), r[2], Math.max(r[1], r[3]), mRenderPaint);
			}
		};
	}

	/** Held; bar values are not drawn (the app hides them). */
	public void setDrawValueAboveBar(boolean enabled) {
		mDrawValueAboveBar = enabled;
	}
}
