// Stand-in for the refreshing swipe-menu list library's SwipeMenuCreator (com.hankkin.library): the app
// fills the menu of the row at a position.
package com.hankkin.library;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu, int position);
}
