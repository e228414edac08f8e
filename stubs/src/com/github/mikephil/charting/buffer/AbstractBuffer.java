// Stand-in for MPAndroidChart's v2 API (com.github.mikephil.charting), which no registry serves: a plain
// renderer written from the app's own calls, holding only the members that the app uses.
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** Values fed from entries, for a transformer to turn into pixels in place. */
public abstract class AbstractBuffer {

	public final float[] buffer;
	protected int index = 0;
	protected float phaseX = 1f;
	protected float phaseY = 1f;
	protected int mFrom = 0;
	protected int mTo = 0;

	public AbstractBuffer(int size) {
		buffer = new float[Math.max(size, 0)];
	}

	public void setPhases(float phaseX, float phaseY) {
		this.phaseX = phaseX;
		this.phaseY = phaseY;
	}

	public void limitFrom(int from) {
		mFrom = Math.max(from, 0);
	}

	public void limitTo(int to) {
		mTo = Math.max(to, 0);
	}

	/** The number of floats the last feed wrote. */
	public int size() {
		// This counts the floats written, whereas MPAndroidChart returns the whole array's length.
		return index;
	}

	/** The end (exclusive) of the entries from mFrom on that the x phase reveals. */
	protected int end(List<Entry> entries) {
		return Math.min((int) Math.ceil((mTo - mFrom) * phaseX + mFrom), entries.size());
	}

	protected void add(Entry e) {
		buffer[index++] = e.getXIndex();
		buffer[index++] = e.getVal() * phaseY;
	}

	public abstract void feed(List<Entry> entries);
}
