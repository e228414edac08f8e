// Stand-in for MPAndroidChart's v2 API (com.github.mikephil.charting), which no registry serves: a plain
// renderer written from the app's own calls, holding only the members that the app uses.
package com.github.mikephil.charting.animation;

/** The share of the data shown along x and y; the stand-in does not animate, so both stay 1. */
public class ChartAnimator {

	protected float mPhaseX = 1f;
	protected float mPhaseY = 1f;

	public float getPhaseX() {
		return mPhaseX;
	}

	public float getPhaseY() {
		return mPhaseY;
	}
}
