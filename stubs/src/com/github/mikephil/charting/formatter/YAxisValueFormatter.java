// Stand-in for MPAndroidChart's v2 API (com.github.mikephil.charting), which no registry serves: a plain
// renderer written from the app's own calls, holding only the members that the app uses.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

/** The text of a y label. */
public interface YAxisValueFormatter {

	String getFormattedValue(float value, YAxis yAxis);
}
