// Stand-in for the refreshing swipe-menu list library's SwipeMenu (com.hankkin.library): the menu items of
// one row, filled by the app's SwipeMenuCreator.
package com.hankkin.library;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
