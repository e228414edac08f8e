// Stand-in for the refreshing swipe-menu list library's SwipeMenu (com.hankkin.library): the menu items of
// one row, filled by the app's SwipeMenuCreator. It is the swipe-menu list stand-in's SwipeMenu
// (com.baoyz.swipemenulistview) under this library's name.
package com.hankkin.library;

public class SwipeMenu extends com.baoyz.swipemenulistview.SwipeMenu {
}
