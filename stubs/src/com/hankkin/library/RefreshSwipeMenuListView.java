// Stand-in for the refreshing swipe-menu list library's RefreshSwipeMenuListView (com.hankkin.library):
// a small working ListView. Its first row is a refresh header: pulling the list down from its top past
// the header's height calls OnRefreshListener.onRefresh, and pushing up at the list's end calls
// onLoadMore; complete() ends either state. With a SwipeMenuCreator set, each row carries the menu the
// creator builds for its position; swiping a row to the left opens it, to the right (or touching another
// row) closes it, and a tap on a menu button calls the OnMenuItemClickListener with the row's adapter
// position and the button's index. The rows' menus and swipes are the swipe-menu list stand-in's
// (com.baoyz.swipemenulistview.SwipeMenuListView), which this list extends.
package com.hankkin.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class RefreshSwipeMenuListView extends SwipeMenuListView {

	public interface OnRefreshListener {
		void onRefresh();

		void onLoadMore();
	}

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private final int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	private final int trigger = (int) (60 * getResources().getDisplayMetrics().density);
	private TextView header;
	private SwipeMenuCreator creator;
	private OnRefreshListener refreshListener;
	/** 0: pull-down refresh and load-more, 1: refresh only, 2: load-more only. */
	private int mode;
	private boolean loadMore = true, refreshing, loading, pulling;
	private float downY;

	public RefreshSwipeMenuListView(Context context) {
		super(context);
		init();
	}

	public RefreshSwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RefreshSwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		header = new TextView(getContext());
		header.setGravity(Gravity.CENTER);
		header.setTextColor(Color.GRAY);
		header.setText("下拉刷新");
		header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	/** Turns loading more at the list's end on or off. */
	public void setBoolean(boolean loadMore) {
		this.loadMore = loadMore;
	}

	public void setListViewMode(int mode) {
		this.mode = mode;
	}

	/** Ends a refresh or a load-more. */
	public void complete() {
		refreshing = false;
		loading = false;
		header.setText("下拉刷新");
		setHeaderHeight(0);
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		this.creator = creator;
		setMenusOn(creator != null);
	}

	@Override
	protected SwipeMenu createMenu(int position) {
		SwipeMenu menu = new SwipeMenu();
		creator.create(menu, position);
		return menu;
	}

	public void setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
		super.setOnMenuItemClickListener(listener == null ? null : new SwipeMenuListView.OnMenuItemClickListener() {
			public void onMenuItemClick(int position, com.baoyz.swipemenulistview.SwipeMenu menu, int index) {
				listener.onMenuItemClick(position, (SwipeMenu) menu, index);
			}
		});
	}

	private void setHeaderHeight(int height) {
		header.getLayoutParams().height = height;
		header.requestLayout();
	}

	/** A row's swipe as in the swipe-menu list; else pulling down to refresh and pushing up to load more. */
	@Override
	protected boolean handleTouch(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			pulling = false;
			downY = ev.getY();
		}
		if (!pulling && super.handleTouch(ev)) {
			return true;
		}
		float dy = ev.getY() - downY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (!pulling && !refreshing && mode != 2 && dy > slop && getFirstVisiblePosition() == 0) {
				pulling = true;
			}
			if (pulling) {
				setHeaderHeight((int) Math.max(0, dy / 2));
				header.setText(dy / 2 >= trigger ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pulling) {
				pulling = false;
				if (dy / 2 >= trigger && refreshListener != null) {
					refreshing = true;
					header.setText("正在刷新...");
					setHeaderHeight(trigger);
					refreshListener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			} else if (dy < -slop && loadMore && mode != 1 && !loading && !refreshing && refreshListener != null
					&& getLastVisiblePosition() >= getCount() - 1) {
				loading = true;
				refreshListener.onLoadMore();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (pulling && !refreshing) {
				setHeaderHeight(0);
			}
			pulling = false;
			break;
		}
		return false;
	}
}
