// Stand-in for MPAndroidChart's v2 API (com.github.mikephil.charting), which no registry serves: a plain
// renderer written from the app's own calls, holding only the members that the app uses.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/** A data set whose selected value is marked by highlight lines. */
public abstract class LineScatterCandleRadarDataSet<T extends Entry> extends DataSet<T> {

	protected int mHighLightColor = Color.rgb(255, 187, 115);
	protected boolean mDrawVerticalHighlightIndicator = true;
	protected boolean mDrawHorizontalHighlightIndicator = true;

	public LineScatterCandleRadarDataSet(List<T> yVals, String label) {
		super(yVals, label);
	}

	public int getHighLightColor() {
		return mHighLightColor;
	}

	public void setHighLightColor(int color) {
		mHighLightColor = color;
	}

	public boolean isVerticalHighlightIndicatorEnabled() {
		return mDrawVerticalHighlightIndicator;
	}

	public void setDrawVerticalHighlightIndicator(boolean enabled) {
		mDrawVerticalHighlightIndicator = enabled;
	}

	public boolean isHorizontalHighlightIndicatorEnabled() {
		return mDrawHorizontalHighlightIndicator;
	}

	public void setDrawHorizontalHighlightIndicator(boolean enabled) {
		mDrawHorizontalHighlightIndicator = enabled;
	}
}
