// Stand-in for the map service's MyLocationStyle (com.amap.api.maps2d.model): the look the app sets for the
// location layer, kept (the stand-in MapView draws the position as a plain blue dot).
package com.amap.api.maps2d.model;

public class MyLocationStyle {
	private BitmapDescriptor icon;
	private int strokeColor, radiusFillColor;
	private float strokeWidth;

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MyLocationStyle strokeColor(int color) {
		strokeColor = color;
		return this;
	}

	public MyLocationStyle radiusFillColor(int color) {
		radiusFillColor = color;
		return this;
	}

	public MyLocationStyle strokeWidth(float width) {
		strokeWidth = width;
		return this;
	}
}
