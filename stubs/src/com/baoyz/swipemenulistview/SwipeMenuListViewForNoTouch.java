// Stand-in for the swipe-menu list library's SwipeMenuListViewForNoTouch (com.baoyz.swipemenulistview):
// a SwipeMenuListView that does not react to swipes (its rows' menus never open by touch).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;

public class SwipeMenuListViewForNoTouch extends SwipeMenuListView {

	public SwipeMenuListViewForNoTouch(Context context) {
		super(context);
		swipeEnabled = false;
	}

	public SwipeMenuListViewForNoTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		swipeEnabled = false;
	}

	public SwipeMenuListViewForNoTouch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		swipeEnabled = false;
	}
}
