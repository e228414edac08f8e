// Stand-in for the map service's GeocodeSearch (com.amap.api.services.geocoder): no server is asked. A
// reverse lookup answers later on the main looper, with code 1000 (success) and an address built from the
// point's coordinates.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GeocodeSearch {
	public static final String AMAP = "amap";

	public interface OnGeocodeSearchListener {
		void onGeocodeSearched(GeocodeResult result, int rCode);

		void onRegeocodeSearched(RegeocodeResult result, int rCode);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		handler.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress(query.point)), 1000);
				}
			}
		});
	}
}
