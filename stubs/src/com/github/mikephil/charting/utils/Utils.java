// Stand-in for MPAndroidChart's v2 API (com.github.mikephil.charting), which no registry serves: a plain
// renderer written from the app's own calls, holding only the members that the app uses.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public final class Utils {

	private Utils() {
	}

	public static float convertDpToPixel(float dp) {
		return dp * Resources.getSystem().getDisplayMetrics().density;
	}
}
