// Stand-in for the map service's AMapLocationClient (com.amap.api.location): no device or server is asked.
// Once started it reports one fix, on the main looper, from the Java system property "amap.location"
// ("latitude,longitude"); with the option "need address" the address is built from the coordinates. With
// the property unset it reports error 1 instead.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class AMapLocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Context context;
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private final Runnable report = new Runnable() {
		public void run() {
			if (listener != null) {
				listener.onLocationChanged(locate());
			}
		}
	};

	public AMapLocationClient(Context context) {
		this.context = context;
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void startLocation() {
		handler.removeCallbacks(report);
		handler.post(report);
	}

	public void stopLocation() {
		handler.removeCallbacks(report);
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	private AMapLocation locate() {
		AMapLocation location = new AMapLocation("amap");
		String setting = System.getProperty("amap.location");
		if (setting == null) {
			location.errorCode = 1;
			location.errorInfo = "未设置位置";
			return location;
		}
		String[] p = setting.split(",");
		double lat = Double.parseDouble(p[0].trim()), lng = Double.parseDouble(p[1].trim());
		location.setLatitude(lat);
		location.setLongitude(lng);
		if (option.needAddress) {
			location.address = String.format(Locale.US, "%s%.5f° %s%.5f°", lat < 0 ? "南纬" : "北纬", Math.abs(lat),
					lng < 0 ? "西经" : "东经", Math.abs(lng));
		}
		return location;
	}
}
