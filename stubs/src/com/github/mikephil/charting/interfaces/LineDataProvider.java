// Stand-in for MPAndroidChart's v2 API (com.github.mikephil.charting), which no registry serves: a plain
// renderer written from the app's own calls, holding only the members that the app uses.
package com.github.mikephil.charting.interfaces;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.Transformer;

/** What a line renderer reads from its chart. */
public interface LineDataProvider {

	LineData getLineData();

	Transformer getTransformer(YAxis.AxisDependency axis);

	float getXChartMax();

	int getMaxVisibleCount();

	int getLowestVisibleXIndex();

	int getHighestVisibleXIndex();
}
