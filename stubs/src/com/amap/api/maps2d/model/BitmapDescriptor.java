// Stand-in for the map service's BitmapDescriptor (com.amap.api.maps2d.model): the look of a marker; the
// stand-in MapView draws it as a dot of this colour.
package com.amap.api.maps2d.model;

public class BitmapDescriptor {
	/** The drawable it was made from, or 0. */
	private final int resId;
	public final int color;

	BitmapDescriptor(int resId, int color) {
		this.resId = resId;
		this.color = color;
	}
}
