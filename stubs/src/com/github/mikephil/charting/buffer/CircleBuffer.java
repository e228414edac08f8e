// Stand-in for MPAndroidChart's v2 API (com.github.mikephil.charting), which no registry serves: a plain
// renderer written from the app's own calls, holding only the members that the app uses.
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** One point (x, y) for each entry between the limits. */
public class CircleBuffer extends AbstractBuffer {

	public CircleBuffer(int size) {
		super(size);
	}

	@Override
	public void feed(List<Entry> entries) {
		index = 0;
		for (int i = mFrom, end = end(entries); i < end && index + 2 <= buffer.length; i++) {
			add(entries.get(i));
		}
	}
}
