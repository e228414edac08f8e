/*
 * Converts dp values to physical pixels using the screen density from the context's display
 * metrics.
 */
package com.android.allin.utils;

import android.content.Context;

public class DensityUtils {

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 =
		// 5.
		return (int) (dp * getDensity(context) + 0.5f);
	}
}
