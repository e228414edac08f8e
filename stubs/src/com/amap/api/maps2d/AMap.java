// Stand-in for the map service's AMap (com.amap.api.maps2d): the state of one MapView: its camera, markers
// and location layer. Turning the location layer on activates the app's LocationSource (and so does the
// view's onResume while it is on); the positions it reports are shown. No tiles are fetched.
package com.amap.api.maps2d;

import android.location.Location;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	final MapView view;
	final List<Marker> markers = new ArrayList<Marker>();
	LatLng target = new LatLng(0, 0);
	float zoom = 10;
	boolean myLocationEnabled;
	Location myLocation;
	private final UiSettings uiSettings = new UiSettings();
	private MyLocationStyle myLocationStyle;
	private LocationSource locationSource;
	private final LocationSource.OnLocationChangedListener locationListener = new LocationSource.OnLocationChangedListener() {
		public void onLocationChanged(Location location) {
			myLocation = location;
			view.invalidate();
		}
	};

	AMap(MapView view) {
		this.view = view;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		if (locationSource != null) {
			if (enabled) {
				locationSource.activate(locationListener);
			} else {
				locationSource.deactivate();
			}
		}
		view.invalidate();
	}

	void resume() {
		if (myLocationEnabled && locationSource != null) {
			locationSource.activate(locationListener);
		}
	}

	/**
	 * Jumps straight to the target, where the real map moves the camera there in an animation.
	 */
	public void animateCamera(CameraUpdate update) {
		target = update.target;
		zoom = update.zoom;
		view.invalidate();
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, view);
		markers.add(marker);
		view.invalidate();
		return marker;
	}
}
