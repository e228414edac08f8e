// Stand-in for MPAndroidChart's v2 API (com.github.mikephil.charting), which no registry serves: a plain
// renderer written from the app's own calls, holding only the members that the app uses.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

	/** The share of each x step left empty beside a bar. */
	private float mBarSpace = 0.15f;

	public BarDataSet(List<BarEntry> yVals, String label) {
		super(yVals, label);
	}

	public float getBarSpace() {
		return mBarSpace;
	}

	public void setBarSpacePercent(float percent) {
		mBarSpace = percent / 100f;
	}
}
