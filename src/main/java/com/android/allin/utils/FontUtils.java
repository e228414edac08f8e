/*
 * Scales a font size given for a 720-pixel-wide screen to the current screen's shorter side.
 */
package com.android.allin.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 字号按屏幕缩放：size是以720像素宽的屏幕为准的像素字号
 */
public class FontUtils {

	private static final float BASE_WIDTH = 720f;
	private Context context;

	public FontUtils(Context context) {
		this.context = context;
	}

	public float getFontSize(float size) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Using the shorter side keeps the result the same in landscape: on a 1080-pixel side,
		// size 30 becomes 45.
		return size * Math.min(dm.widthPixels, dm.heightPixels) / BASE_WIDTH;
	}
}
