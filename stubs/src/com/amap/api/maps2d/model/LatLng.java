// Stand-in for the map service's LatLng (com.amap.api.maps2d.model): a latitude and longitude in degrees.
package com.amap.api.maps2d.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
