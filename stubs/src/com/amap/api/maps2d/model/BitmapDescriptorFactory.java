// Stand-in for the map service's BitmapDescriptorFactory (com.amap.api.maps2d.model): marker looks from a
// drawable (drawn blue) or a hue.
package com.amap.api.maps2d.model;

import android.graphics.Color;

public class BitmapDescriptorFactory {
	public static final float HUE_RED = 0f;

	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId, 0xFF2060E0);
	}

	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(0, Color.HSVToColor(new float[] { hue, 1f, 1f }));
	}
}
