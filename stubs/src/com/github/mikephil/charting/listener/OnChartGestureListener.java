// Stand-in for MPAndroidChart's v2 API (com.github.mikephil.charting), which no registry serves: a plain
// renderer written from the app's own calls, holding only the members that the app uses.
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

/**
 * Told of the gestures on a chart. The stand-in reports the start and end of each touch, single taps
 * and drags (onChartTranslate on each move of a drag); it has no long press, double tap, fling or zoom.
 */
public interface OnChartGestureListener {

	void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

	void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

	void onChartLongPressed(MotionEvent me);

	void onChartDoubleTapped(MotionEvent me);

	void onChartSingleTapped(MotionEvent me);

	void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);

	void onChartScale(MotionEvent me, float scaleX, float scaleY);

	void onChartTranslate(MotionEvent me, float dX, float dY);
}
