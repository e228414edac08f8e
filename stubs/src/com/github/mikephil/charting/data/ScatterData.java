// Stand-in for MPAndroidChart's v2 API (com.github.mikephil.charting), which no registry serves: a plain
// renderer written from the app's own calls, holding only the members that the app uses.
package com.github.mikephil.charting.data;

import java.util.List;

public class ScatterData extends ChartData<ScatterDataSet> {

	public ScatterData(List<String> xVals, List<ScatterDataSet> dataSets) {
		super(xVals, dataSets);
	}
}
