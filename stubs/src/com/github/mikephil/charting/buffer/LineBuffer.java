// Stand-in for MPAndroidChart's v2 API (com.github.mikephil.charting), which no registry serves: a plain
// renderer written from the app's own calls, holding only the members that the app uses.
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** One segment (x1, y1, x2, y2) for each pair of neighbouring entries between the limits. */
public class LineBuffer extends AbstractBuffer {

	public LineBuffer(int size) {
		super(size);
	}

	@Override
	public void feed(List<Entry> entries) {
		index = 0;
		for (int i = mFrom + 1, end = end(entries); i < end && index + 4 <= buffer.length; i++) {
			add(entries.get(i - 1));
			add(entries.get(i));
		}
	}
}
