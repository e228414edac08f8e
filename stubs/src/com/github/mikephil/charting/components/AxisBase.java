// Stand-in for MPAndroidChart's v2 API (com.github.mikephil.charting), which no registry serves: a plain
// renderer written from the app's own calls, holding only the members that the app uses.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class AxisBase extends ComponentBase {

	protected boolean mDrawGridLines = true;
	protected int mGridColor = Color.GRAY;
	protected boolean mDrawAxisLine = true;
	protected int mAxisLineColor = Color.GRAY;
	protected float mAxisLineWidth = 1f;
	protected boolean mDrawLabels = true;

	public boolean isDrawGridLinesEnabled() {
		return mDrawGridLines;
	}

	public void setDrawGridLines(boolean enabled) {
		mDrawGridLines = enabled;
	}

	public int getGridColor() {
		return mGridColor;
	}

	public void setGridColor(int color) {
		mGridColor = color;
	}

	public boolean isDrawAxisLineEnabled() {
		return mDrawAxisLine;
	}

	public void setDrawAxisLine(boolean enabled) {
		mDrawAxisLine = enabled;
	}

	public int getAxisLineColor() {
		return mAxisLineColor;
	}

	public void setAxisLineColor(int color) {
		mAxisLineColor = color;
	}

	public float getAxisLineWidth() {
		return mAxisLineWidth;
	}

	public boolean isDrawLabelsEnabled() {
		return mDrawLabels;
	}

	public void setDrawLabels(boolean enabled) {
		mDrawLabels = enabled;
	}
}
