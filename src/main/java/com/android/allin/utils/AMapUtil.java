/*
 * Copies latitude and longitude unchanged from a search-service point into a 2D map point.
 */
package com.android.allin.utils;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class AMapUtil {

	// 搜索服务的坐标转成地图的坐标
	public static LatLng convertToLatLng(LatLonPoint point) {
		return new LatLng(point.getLatitude(), point.getLongitude());
	}
}
