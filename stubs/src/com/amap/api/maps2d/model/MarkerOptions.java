// Stand-in for the map service's MarkerOptions (com.amap.api.maps2d.model): how a new marker looks; it has
// no position until Marker.setPosition.
package com.amap.api.maps2d.model;

public class MarkerOptions {
	float anchorU = 0.5f, anchorV = 1f;
	BitmapDescriptor icon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);

	public MarkerOptions anchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}
}
