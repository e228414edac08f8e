// Stand-in for MPAndroidChart's v2 API (com.github.mikephil.charting), which no registry serves: a plain
// renderer written from the app's own calls, holding only the members that the app uses.
package com.github.mikephil.charting.data;

/** A value at an x index, with optional data of the app's own. */
public class Entry {

	private final float mVal;
	private final int mXIndex;
	private Object mData;

	public Entry(float val, int xIndex) {
		mVal = val;
		mXIndex = xIndex;
	}

	public Entry(float val, int xIndex, Object data) {
		this(val, xIndex);
		mData = data;
	}

	public float getVal() {
		return mVal;
	}

	public int getXIndex() {
		return mXIndex;
	}

	public Object getData() {
		return mData;
	}
}
