// Stand-in for the map service's RegeocodeQuery (com.amap.api.services.geocoder): a point to look up, a
// radius in metres and the kind of coordinates.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

public class RegeocodeQuery {
	final LatLonPoint point;
	private final float radius;
	private final String latLonType;

	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		this.point = point;
		this.radius = radius;
		this.latLonType = latLonType;
	}

	public String getLatLonType() {
		return latLonType;
	}

	@Override
	public String toString() {
		return String.format(Locale.US, "%.6f,%.6f %.0fm %s", point.getLatitude(), point.getLongitude(), radius, latLonType);
	}
}
