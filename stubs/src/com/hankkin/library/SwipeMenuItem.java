// Stand-in for the refreshing swipe-menu list library's SwipeMenuItem (com.hankkin.library): one button of
// a row's swipe menu, with the looks the app sets.
package com.hankkin.library;

import android.content.Context;
import android.graphics.Color;

public class SwipeMenuItem {
	final Context context;
	String title;
	int background, width, titleSize, titleColor = Color.WHITE;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	/** Background colour or drawable, as a resource id. */
	public void setBackground(int resId) {
		background = resId;
	}

	public void setWidth(int px) {
		width = px;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** Title size in sp. */
	public void setTitleSize(int sp) {
		titleSize = sp;
	}

	public void setTitleColor(int color) {
		titleColor = color;
	}
}
