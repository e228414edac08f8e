// Stand-in for MPAndroidChart's v2 API (com.github.mikephil.charting), which no registry serves: a plain
// renderer written from the app's own calls, holding only the members that the app uses.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.XAxisValueFormatter;

public class XAxis extends AxisBase {

	public enum XAxisPosition {
		TOP, BOTTOM
	}

	private XAxisPosition mPosition = XAxisPosition.TOP;
	/** Labels left out between two drawn ones; below 0 the chart picks a step that keeps them apart. */
	private int mLabelsToSkip = -1;
	/** The room between labels, in characters, when the chart picks the step. */
	private int mSpaceBetweenLabels = 4;
	private XAxisValueFormatter mValueFormatter;

	public XAxisPosition getPosition() {
		return mPosition;
	}

	public void setPosition(XAxisPosition position) {
		mPosition = position;
	}

	public int getLabelsToSkip() {
		return mLabelsToSkip;
	}

	public void setLabelsToSkip(int count) {
		// A negative count restores automatic spacing here; the library clamps it to 0.
		mLabelsToSkip = count;
	}

	public int getSpaceBetweenLabels() {
		return mSpaceBetweenLabels;
	}

	public void setSpaceBetweenLabels(int characters) {
		mSpaceBetweenLabels = characters;
	}

	/** Null draws the x values as they are. */
	public XAxisValueFormatter getValueFormatter() {
		return mValueFormatter;
	}

	public void setValueFormatter(XAxisValueFormatter formatter) {
		mValueFormatter = formatter;
	}
}
