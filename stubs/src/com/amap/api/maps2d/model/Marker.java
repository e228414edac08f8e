// Stand-in for the map service's Marker (com.amap.api.maps2d.model): a marker on a stand-in MapView, which
// is redrawn when the marker moves. Made by AMap.addMarker.
package com.amap.api.maps2d.model;

import android.view.View;

public class Marker {
	private final View map;
	private final BitmapDescriptor icon;
	private LatLng position;

	public Marker(MarkerOptions options, View map) {
		this.map = map;
		icon = options.icon;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		map.invalidate();
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}
}
