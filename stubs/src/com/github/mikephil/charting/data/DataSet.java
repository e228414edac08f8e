// Stand-in for MPAndroidChart's v2 API (com.github.mikephil.charting), which no registry serves: a plain
// renderer written from the app's own calls, holding only the members that the app uses.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/** The entries of one series and how they are drawn. */
public abstract class DataSet<T extends Entry> {

	protected List<T> mYVals;
	protected String mLabel;
	protected List<Integer> mColors = new ArrayList<Integer>();
	protected YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
	protected boolean mVisible = true;
	protected boolean mHighlightEnabled = true;
	protected boolean mDrawValues = true;
	protected int mValueColor = Color.BLACK;
	protected float mValueTextSize = Utils.convertDpToPixel(9f);
	protected Typeface mValueTypeface;
	protected ValueFormatter mValueFormatter;

	public DataSet(List<T> yVals, String label) {
		mYVals = yVals != null ? yVals : new ArrayList<T>();
		mLabel = label;
		mColors.add(Color.rgb(140, 234, 255));
	}

	public List<T> getYVals() {
		return mYVals;
	}

	public int getEntryCount() {
		return mYVals.size();
	}

	/** The entry at the x index, else the one nearest to it; null for an empty set. */
	public T getEntryForXIndex(int xIndex) {
		T nearest = null;
		// Scans all entries, so order does not matter; the library binary-searches and needs them
		// sorted by x index.
		for (T e : mYVals) {
			if (nearest == null || Math.abs(e.getXIndex() - xIndex) < Math.abs(nearest.getXIndex() - xIndex)) {
				nearest = e;
			}
		}
		return nearest;
	}

	/** The value at exactly the x index, else NaN. */
	public float getYValForXIndex(int xIndex) {
		T e = getEntryForXIndex(xIndex);
		return e != null && e.getXIndex() == xIndex ? e.getVal() : Float.NaN;
	}

	/** The position of this very entry in the set, else -1. */
	public int getEntryPosition(Entry e) {
		for (int i = 0; i < mYVals.size(); i++) {
			if (mYVals.get(i) == e) {
				return i;
			}
		}
		return -1;
	}

	public List<Integer> getColors() {
		return mColors;
	}

	public int getColor() {
		return mColors.get(0);
	}

	public int getColor(int index) {
		return mColors.get(index % mColors.size());
	}

	public void setColor(int color) {
		mColors = new ArrayList<Integer>();
		mColors.add(color);
	}

	public void setColors(List<Integer> colors) {
		mColors = colors;
	}

	public YAxis.AxisDependency getAxisDependency() {
		return mAxisDependency;
	}

	public void setAxisDependency(YAxis.AxisDependency dependency) {
		mAxisDependency = dependency;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public boolean isHighlightEnabled() {
		return mHighlightEnabled;
	}

	public void setHighlightEnabled(boolean enabled) {
		mHighlightEnabled = enabled;
	}

	public boolean isDrawValuesEnabled() {
		return mDrawValues;
	}

	public void setDrawValues(boolean enabled) {
		mDrawValues = enabled;
	}

	public int getValueTextColor() {
		return mValueColor;
	}

	public void setValueTextColor(int color) {
		mValueColor = color;
	}

	public float getValueTextSize() {
		return mValueTextSize;
	}

	/** The size in dp. */
	public void setValueTextSize(float size) {
		mValueTextSize = Utils.convertDpToPixel(size);
	}

	public Typeface getValueTypeface() {
		return mValueTypeface;
	}

	public void setValueTypeface(Typeface tf) {
		mValueTypeface = tf;
	}

	public ValueFormatter getValueFormatter() {
		if (mValueFormatter == null) {
			mValueFormatter = new ValueFormatter() {
				private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");

				@Override
				public String getFormattedValue(float value, Entry entry, int dataSetIndex,
						ViewPortHandler viewPortHandler) {
					return mFormat.format(value);
				}
			};
		}
		return mValueFormatter;
	}

	public void setValueFormatter(ValueFormatter formatter) {
		mValueFormatter = formatter;
	}
}
