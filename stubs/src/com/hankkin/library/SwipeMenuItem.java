// Stand-in for the refreshing swipe-menu list library's SwipeMenuItem (com.hankkin.library): one button of
// a row's swipe menu, with the looks the app sets. It is the swipe-menu list stand-in's SwipeMenuItem
// (com.baoyz.swipemenulistview) under this library's name.
package com.hankkin.library;

import android.content.Context;

public class SwipeMenuItem extends com.baoyz.swipemenulistview.SwipeMenuItem {

	public SwipeMenuItem(Context context) {
		super(context);
	}
}
