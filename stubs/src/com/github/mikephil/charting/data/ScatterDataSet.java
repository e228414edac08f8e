// Stand-in for MPAndroidChart's v2 API (com.github.mikephil.charting), which no registry serves: a plain
// renderer written from the app's own calls, holding only the members that the app uses.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.charts.ScatterChart;

import java.util.List;

/** Points drawn as shapes; the stand-in's only shape is the square. */
public class ScatterDataSet extends LineScatterCandleRadarDataSet<Entry> {

	private ScatterChart.ScatterShape mScatterShape = ScatterChart.ScatterShape.SQUARE;

	public ScatterDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}

	public void setScatterShape(ScatterChart.ScatterShape shape) {
		// Stored only; the stub's chart never reads it.
		mScatterShape = shape;
	}
}
