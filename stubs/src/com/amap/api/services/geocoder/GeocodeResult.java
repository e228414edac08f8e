// Stand-in for the map service's GeocodeResult (com.amap.api.services.geocoder): the stand-in does no
// forward geocoding, so none is ever made.
package com.amap.api.services.geocoder;

public class GeocodeResult {
	private GeocodeResult() {
	}
}
