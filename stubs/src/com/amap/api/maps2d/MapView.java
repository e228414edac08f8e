// Stand-in for the map service's MapView (com.amap.api.maps2d): a plain view that draws its AMap's camera
// (as text), markers (as dots in their colour, placed around the camera target by plain degree scaling)
// and the location layer's position (a blue dot). No tiles are fetched.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

import java.util.Locale;

/**
 * The lifecycle calls keep no state in this stub: onCreate, onPause, onSaveInstanceState and
 * onDestroy are empty, and onResume only reactivates the location layer. In the AMap SDK these
 * calls create, pause, save and release the map.
 */
public class MapView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private AMap map;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AMap getMap() {
		if (map == null) {
			map = new AMap(this);
		}
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
		if (map != null) {
			map.resume();
		}
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFE8ECE4);
		if (map == null) {
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(12 * density);
		canvas.drawText(String.format(Locale.US, "%.5f, %.5f  %.0f", map.target.latitude, map.target.longitude, map.zoom),
				8 * density, 20 * density, paint);
		for (Marker marker : map.markers) {
			if (marker.getPosition() != null) {
				dot(canvas, marker.getPosition().latitude, marker.getPosition().longitude, marker.getIcon().color, 8 * density);
			}
		}
		if (map.myLocationEnabled && map.myLocation != null) {
			dot(canvas, map.myLocation.getLatitude(), map.myLocation.getLongitude(), 0xFF2060E0, 6 * density);
		}
	}

	private void dot(Canvas canvas, double lat, double lng, int color, float radius) {
		double scale = 256 * Math.pow(2, map.zoom) / 360;
		LatLng t = map.target;
		paint.setColor(color);
		canvas.drawCircle((float) (getWidth() / 2 + (lng - t.longitude) * scale),
				(float) (getHeight() / 2 - (lat - t.latitude) * scale), radius, paint);
	}
}
