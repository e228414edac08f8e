// Stand-in for the map service's AMapLocationClientOption (com.amap.api.location): the options the app sets;
// only "need address" changes what the stand-in client reports.
package com.amap.api.location;

public class AMapLocationClientOption {

	public enum AMapLocationMode {
		Hight_Accuracy
	}

	private AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
	private long interval = 2000;
	boolean needAddress;

	public void setLocationMode(AMapLocationMode mode) {
		this.mode = mode;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}
}
