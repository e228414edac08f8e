// Stand-in for MPAndroidChart's v2 API (com.github.mikephil.charting), which no registry serves: a plain
// renderer written from the app's own calls, holding only the members that the app uses.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class YAxis extends AxisBase {

	public enum AxisDependency {
		LEFT, RIGHT
	}

	private final AxisDependency mAxisDependency;
	private boolean mStartAtZero = true;
	private float mCustomAxisMin = Float.NaN;
	private float mCustomAxisMax = Float.NaN;
	private boolean mDrawTopYLabelEntry = true;
	/**
	 * Always one optional decimal; the library's default picks its decimals from the axis values.
	 */
	private YAxisValueFormatter mValueFormatter = new YAxisValueFormatter() {
		private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.#");

		@Override
		public String getFormattedValue(float value, YAxis yAxis) {
			return mFormat.format(value);
		}
	};

	public YAxis(AxisDependency dependency) {
		mAxisDependency = dependency;
	}

	public AxisDependency getAxisDependency() {
		return mAxisDependency;
	}

	public boolean isStartAtZeroEnabled() {
		return mStartAtZero;
	}

	public void setStartAtZero(boolean enabled) {
		mStartAtZero = enabled;
	}

	/** NaN unless the app fixed the bottom of the axis. */
	public float getAxisMinValue() {
		return mCustomAxisMin;
	}

	public void setAxisMinValue(float min) {
		mCustomAxisMin = min;
	}

	/** NaN unless the app fixed the top of the axis. */
	public float getAxisMaxValue() {
		return mCustomAxisMax;
	}

	public void setAxisMaxValue(float max) {
		mCustomAxisMax = max;
	}

	public boolean isDrawTopYLabelEntryEnabled() {
		return mDrawTopYLabelEntry;
	}

	public void setDrawTopYLabelEntry(boolean enabled) {
		mDrawTopYLabelEntry = enabled;
	}

	public YAxisValueFormatter getValueFormatter() {
		return mValueFormatter;
	}

	public void setValueFormatter(YAxisValueFormatter formatter) {
		mValueFormatter = formatter;
	}
}
