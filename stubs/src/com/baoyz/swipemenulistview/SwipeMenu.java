// Stand-in for the swipe-menu list library's SwipeMenu (com.baoyz.swipemenulistview): the menu items of
// one row, filled by the app's SwipeMenuCreator.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
