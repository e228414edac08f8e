// Stand-in for the refreshing swipe-menu list library's RefreshSwipeMenuListView (com.hankkin.library):
// a small working ListView. Its first row is a refresh header: pulling the list down from its top past
// the header's height calls OnRefreshListener.onRefresh, and pushing up at the list's end calls
// onLoadMore; complete() ends either state. With a SwipeMenuCreator set, each row carries the menu the
// creator builds for its position; swiping a row to the left opens it, to the right (or touching another
// row) closes it, and a tap on a menu button calls the OnMenuItemClickListener with the row's adapter
// position and the button's index.
package com.hankkin.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class RefreshSwipeMenuListView extends ListView {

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
	private OnMenuItemClickListener menuListener;
	private OnRefreshListener refreshListener;
	private ListAdapter adapter;
	/** 0: pull-down refresh and load-more, 1: refresh only, 2: load-more only. */
	private int mode;
	private boolean loadMore = true, refreshing, loading, pulling, swiping;
	private int openPosition = -1, touchPosition = -1;
	private float downX, downY;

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
		if (adapter != null) {
			setAdapter(adapter);
		}
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		menuListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		openPosition = -1;
		super.setAdapter(creator == null || adapter == null ? adapter : new MenuAdapter(adapter));
	}

	private void setHeaderHeight(int height) {
		header.getLayoutParams().height = height;
		header.requestLayout();
	}

	private void openMenu(int position) {
		openPosition = position;
		invalidateViews();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dx = ev.getX() - downX, dy = ev.getY() - downY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			pulling = false;
			touchPosition = pointToPosition((int) downX, (int) downY) - getHeaderViewsCount();
			if (creator == null || adapter == null || touchPosition >= adapter.getCount()) {
				touchPosition = -1;
			}
			if (openPosition >= 0 && touchPosition != openPosition) {
				openMenu(-1);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!swiping && !pulling && touchPosition >= 0 && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(dy)) {
				swiping = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (swiping) {
				return true;
			}
			if (!pulling && !refreshing && mode != 2 && dy > slop && getFirstVisiblePosition() == 0) {
				pulling = true;
			}
			if (pulling) {
				setHeaderHeight((int) Math.max(0, dy / 2));
				header.setText(dy / 2 >= trigger ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
			if (swiping) {
				swiping = false;
				openMenu(dx < 0 ? touchPosition : -1);
				return true;
			}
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
			swiping = false;
			break;
		}
		return super.onTouchEvent(ev);
	}

	private static class Row extends LinearLayout {
		Row(Context context) {
			super(context);
		}
	}

	/** Wraps the app's adapter: each row is the app's view followed by its menu buttons. */
	private class MenuAdapter extends BaseAdapter {
		private final ListAdapter inner;

		MenuAdapter(ListAdapter inner) {
			this.inner = inner;
		}

		public int getCount() {
			return inner.getCount();
		}

		public Object getItem(int position) {
			return inner.getItem(position);
		}

		public long getItemId(int position) {
			return inner.getItemId(position);
		}

		@Override
		public int getItemViewType(int position) {
			return inner.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return inner.getViewTypeCount();
		}

		@Override
		public boolean hasStableIds() {
			return inner.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return inner.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return inner.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			inner.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			inner.unregisterDataSetObserver(observer);
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
			View content = inner.getView(position, row.getChildCount() > 0 ? row.getChildAt(0) : null, parent);
			row.removeAllViews();
			ViewGroup.LayoutParams lp = content.getLayoutParams();
			row.addView(content, new LinearLayout.LayoutParams(0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height, 1));
			final SwipeMenu menu = new SwipeMenu();
			creator.create(menu, position);
			for (int i = 0; i < menu.items.size(); i++) {
				SwipeMenuItem item = menu.items.get(i);
				TextView button = new TextView(getContext());
				button.setText(item.title);
				button.setGravity(Gravity.CENTER);
				button.setTextColor(item.titleColor);
				if (item.titleSize > 0) {
					button.setTextSize(item.titleSize);
				}
				if (item.background != 0) {
					button.setBackgroundResource(item.background);
				}
				button.setVisibility(position == openPosition ? VISIBLE : GONE);
				final int index = i;
				button.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						openMenu(-1);
						if (menuListener != null) {
							menuListener.onMenuItemClick(position, menu, index);
						}
					}
				});
				row.addView(button, new LinearLayout.LayoutParams(item.width > 0 ? item.width : LayoutParams.WRAP_CONTENT,
						LayoutParams.MATCH_PARENT));
			}
			return row;
		}
	}
}
