// Stand-in for the map service's AMapLocation (com.amap.api.location): a location fix with an error code
// (0 when a position was found), an error text and an address.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	int errorCode;
	String errorInfo = "";
	String address = "";

	AMapLocation(String provider) {
		super(provider);
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public String getAddress() {
		return address;
	}
}
