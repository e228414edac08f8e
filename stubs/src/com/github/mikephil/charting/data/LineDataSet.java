// Stand-in for MPAndroidChart's v2 API (com.github.mikephil.charting), which no registry serves: a plain
// renderer written from the app's own calls, holding only the members that the app uses.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/** A line: its width, circles, fill, dashes and smoothing. Sizes are given in dp and held in pixels. */
public class LineDataSet extends LineScatterCandleRadarDataSet<Entry> {

	private float mLineWidth = Utils.convertDpToPixel(1f);
	private float mCircleSize = Utils.convertDpToPixel(4f);
	private List<Integer> mCircleColors = new ArrayList<Integer>();
	private int mCircleColorHole = Color.WHITE;
	private boolean mDrawCircles = true;
	private boolean mDrawCircleHole = true;
	private boolean mDrawCubic = false;
	private float mCubicIntensity = 0.2f;
	private boolean mDrawFilled = false;
	private int mFillColor = Color.rgb(140, 234, 255);
	private DashPathEffect mDashPathEffect;

	public LineDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
		mCircleColors.add(Color.rgb(140, 234, 255));
	}

	public float getLineWidth() {
		return mLineWidth;
	}

	/**
	 * The width is kept as given apart from the dp-to-pixel step, while MPAndroidChart first
	 * clamps it to the range 0.2 to 10 dp.
	 */
	public void setLineWidth(float width) {
		mLineWidth = Utils.convertDpToPixel(width);
	}

	public float getCircleSize() {
		return mCircleSize;
	}

	public void setCircleSize(float size) {
		mCircleSize = Utils.convertDpToPixel(size);
	}

	public int getCircleColor(int index) {
		return mCircleColors.get(index % mCircleColors.size());
	}

	public void setCircleColor(int color) {
		mCircleColors = new ArrayList<Integer>();
		mCircleColors.add(color);
	}

	public int getCircleHoleColor() {
		return mCircleColorHole;
	}

	public void setCircleColorHole(int color) {
		mCircleColorHole = color;
	}

	public boolean isDrawCirclesEnabled() {
		return mDrawCircles;
	}

	public void setDrawCircles(boolean enabled) {
		mDrawCircles = enabled;
	}

	public boolean isDrawCircleHoleEnabled() {
		return mDrawCircleHole;
	}

	public void setDrawCircleHole(boolean enabled) {
		mDrawCircleHole = enabled;
	}

	public boolean isDrawCubicEnabled() {
		return mDrawCubic;
	}

	public void setDrawCubic(boolean enabled) {
		mDrawCubic = enabled;
	}

	public float getCubicIntensity() {
		return mCubicIntensity;
	}

	/**
	 * Any intensity is stored as given in this stub, whereas MPAndroidChart clamps it to the range
	 * 0.05 to 1.
	 */
	public void setCubicIntensity(float intensity) {
		mCubicIntensity = intensity;
	}

	public boolean isDrawFilledEnabled() {
		return mDrawFilled;
	}

	public void setDrawFilled(boolean filled) {
		mDrawFilled = filled;
	}

	public int getFillColor() {
		return mFillColor;
	}

	public void setFillColor(int color) {
		mFillColor = color;
	}

	public void enableDashedLine(float lineLength, float spaceLength, float phase) {
		mDashPathEffect = new DashPathEffect(new float[] {lineLength, spaceLength}, phase);
	}

	public boolean isDashedLineEnabled() {
		return mDashPathEffect != null;
	}

	public DashPathEffect getDashPathEffect() {
		return mDashPathEffect;
	}
}
