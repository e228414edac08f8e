// Stand-in for MPAndroidChart's v2 API (com.github.mikephil.charting), which no registry serves: a plain
// renderer written from the app's own calls, holding only the members that the app uses.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

/** The chart's size, its content rectangle and the horizontal zoom and drag (the touch matrix). */
public class ViewPortHandler {

	private final RectF mContentRect = new RectF();
	private final Matrix mMatrixTouch = new Matrix();
	private float mChartWidth, mChartHeight;
	private float mScaleX = 1f, mTransX = 0f;

	public void setChartDimens(float width, float height) {
		mChartWidth = width;
		mChartHeight = height;
	}

	public void restrainViewPort(float left, float top, float right, float bottom) {
		mContentRect.set(left, top, mChartWidth - right, mChartHeight - bottom);
		refresh();
	}

	/** Zooms x to at least scaleX; the y scale stays 1. */
	public void setMinimumScaleX(float scaleX) {
		mScaleX = Math.max(1f, scaleX);
		refresh();
	}

	public void translate(float dX) {
		mTransX += dX;
		refresh();
	}

	public void fitScreen() {
		mScaleX = 1f;
		mTransX = 0f;
		refresh();
	}

	private void refresh() {
		mTransX = Math.min(0f, Math.max(mTransX, -(mScaleX - 1f) * contentWidth()));
		mMatrixTouch.setScale(mScaleX, 1f);
		mMatrixTouch.postTranslate(mTransX, 0f);
	}

	public Matrix getMatrixTouch() {
		return mMatrixTouch;
	}

	public RectF getContentRect() {
		return mContentRect;
	}

	public float contentLeft() {
		return mContentRect.left;
	}

	public float contentRight() {
		return mContentRect.right;
	}

	public float contentTop() {
		return mContentRect.top;
	}

	public float contentBottom() {
		return mContentRect.bottom;
	}

	public float contentWidth() {
		return mContentRect.width();
	}

	public float contentHeight() {
		return mContentRect.height();
	}

	public float getChartWidth() {
		return mChartWidth;
	}

	public float getChartHeight() {
		return mChartHeight;
	}

	public float getScaleX() {
		return mScaleX;
	}

	public boolean isInBoundsLeft(float x) {
		return x >= mContentRect.left - 1f;
	}

	public boolean isInBoundsRight(float x) {
		return x <= mContentRect.right + 1f;
	}

	public boolean isInBoundsTop(float y) {
		return y >= mContentRect.top - 1f;
	}

	public boolean isInBoundsBottom(float y) {
		return y <= mContentRect.bottom + 1f;
	}

	public boolean isInBoundsY(float y) {
		return isInBoundsTop(y) && isInBoundsBottom(y);
	}
}
