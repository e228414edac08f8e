// Stand-in for the map service's AMapLocationListener (com.amap.api.location): receives a location fix.
package com.amap.api.location;

public interface AMapLocationListener {
	void onLocationChanged(AMapLocation location);
}
