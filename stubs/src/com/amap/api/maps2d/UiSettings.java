// Stand-in for the map service's UiSettings (com.amap.api.maps2d): keeps the map's control settings.
package com.amap.api.maps2d;

public class UiSettings {
	private boolean myLocationButtonEnabled;

	UiSettings() {
	}

	/**
	 * Only stored; no location button is drawn, unlike the real map.
	 */
	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}
}
