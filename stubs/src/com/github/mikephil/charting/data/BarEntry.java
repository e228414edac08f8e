// Stand-in for MPAndroidChart's v2 API (com.github.mikephil.charting), which no registry serves: a plain
// renderer written from the app's own calls, holding only the members that the app uses.
package com.github.mikephil.charting.data;

/** A bar; a stacked bar holds its segments and its value is their sum. */
public class BarEntry extends Entry {

	private float[] mVals;

	public BarEntry(float val, int xIndex) {
		super(val, xIndex);
	}

	public BarEntry(float[] vals, int xIndex) {
		super(sum(vals), xIndex);
		mVals = vals;
	}

	public float[] getVals() {
		return mVals;
	}

	private static float sum(float[] vals) {
		float sum = 0f;
		for (float v : vals) {
			sum += v;
		}
		return sum;
	}
}
