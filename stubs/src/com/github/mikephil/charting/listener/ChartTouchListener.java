// Stand-in for MPAndroidChart's v2 API (com.github.mikephil.charting), which no registry serves: a plain
// renderer written from the app's own calls, holding only the members that the app uses.
package com.github.mikephil.charting.listener;

import android.view.View;

/** A chart's own touch handling; it remembers the gesture that the current touch performs. */
public abstract class ChartTouchListener implements View.OnTouchListener {

	public enum ChartGesture {
		NONE, DRAG, SINGLE_TAP
	}

	protected ChartGesture mLastGesture = ChartGesture.NONE;
}
