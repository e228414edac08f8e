// Stand-in for MPAndroidChart's v2 API (com.github.mikephil.charting), which no registry serves: a plain
// renderer written from the app's own calls, holding only the members that the app uses.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/** The x labels and the data sets of a chart; the setters here reach every data set. */
public abstract class ChartData<T extends DataSet<? extends Entry>> {

	protected List<String> mXVals;
	protected List<T> mDataSets;

	public ChartData(List<String> xVals, List<T> dataSets) {
		mXVals = xVals != null ? xVals : new ArrayList<String>();
		// Unchecked here; the library throws IllegalArgumentException when a set has more entries
		// than x values.
		mDataSets = dataSets != null ? dataSets : new ArrayList<T>();
	}

	public List<String> getXVals() {
		return mXVals;
	}

	public int getXValCount() {
		return mXVals.size();
	}

	public List<T> getDataSets() {
		return mDataSets;
	}

	public int getDataSetCount() {
		return mDataSets.size();
	}

	public T getDataSetByIndex(int index) {
		return index >= 0 && index < mDataSets.size() ? mDataSets.get(index) : null;
	}

	public int getIndexOfDataSet(T dataSet) {
		return mDataSets.indexOf(dataSet);
	}

	/** The number of entries in all data sets. */
	public int getYValCount() {
		int count = 0;
		for (T set : mDataSets) {
			count += set.getEntryCount();
		}
		return count;
	}

	public void setHighlightEnabled(boolean enabled) {
		for (T set : mDataSets) {
			set.setHighlightEnabled(enabled);
		}
	}

	public void setDrawValues(boolean enabled) {
		for (T set : mDataSets) {
			set.setDrawValues(enabled);
		}
	}

	public void setValueTextColor(int color) {
		for (T set : mDataSets) {
			set.setValueTextColor(color);
		}
	}

	public void setValueTextSize(float size) {
		for (T set : mDataSets) {
			set.setValueTextSize(size);
		}
	}

	public void setValueFormatter(ValueFormatter formatter) {
		for (T set : mDataSets) {
			set.setValueFormatter(formatter);
		}
	}
}
