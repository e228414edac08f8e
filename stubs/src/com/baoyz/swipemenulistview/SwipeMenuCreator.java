// Stand-in for the swipe-menu list library's SwipeMenuCreator (com.baoyz.swipemenulistview): the app
// fills the menu of a row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
