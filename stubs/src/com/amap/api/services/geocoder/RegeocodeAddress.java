// Stand-in for the map service's RegeocodeAddress (com.amap.api.services.geocoder): the address of a point,
// built from its coordinates; no city is known.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

public class RegeocodeAddress {
	private final String formatAddress;

	RegeocodeAddress(LatLonPoint p) {
		double lat = p.getLatitude(), lng = p.getLongitude();
		formatAddress = String.format(Locale.US, "%s%.5f° %s%.5f°", lat < 0 ? "南纬" : "北纬", Math.abs(lat),
				lng < 0 ? "西经" : "东经", Math.abs(lng));
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	public String getCity() {
		return "";
	}

	@Override
	public String toString() {
		return formatAddress;
	}
}
