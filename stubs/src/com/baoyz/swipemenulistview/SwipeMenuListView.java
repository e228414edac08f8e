// Stand-in for the swipe-menu list library's SwipeMenuListView (com.baoyz.swipemenulistview): a small
// working ListView. With a SwipeMenuCreator set, each row carries the menu the creator builds for it;
// swiping a row to the left opens its menu, to the right (or touching another row) closes it, and a tap
// on a menu button calls the OnMenuItemClickListener with the row's adapter position and the button's
// index. Without a creator it is a plain ListView.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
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

public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	boolean swipeEnabled = true;
	private final int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	private SwipeMenuCreator creator;
	private OnMenuItemClickListener menuListener;
	private ListAdapter adapter;
	private boolean menusOn;
	private int openPosition = -1, touchPosition = -1;
	private float downX, downY;
	private boolean swiping;

	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		this.creator = creator;
		setMenusOn(creator != null);
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		menuListener = listener;
	}

	/** Gives the rows menus built by createMenu, or none, and wraps the adapter again. */
	protected void setMenusOn(boolean on) {
		menusOn = on;
		if (adapter != null) {
			setAdapter(adapter);
		}
	}

	/** Builds the menu of the row at a position. */
	protected SwipeMenu createMenu(int position) {
		SwipeMenu menu = new SwipeMenu();
		creator.create(menu);
		return menu;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		openPosition = -1;
		super.setAdapter(!menusOn || adapter == null ? adapter : new MenuAdapter(adapter));
	}

	private void openMenu(int position) {
		openPosition = position;
		invalidateViews();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return handleTouch(ev) || super.onTouchEvent(ev);
	}

	/**
	 * Takes the touch before the ListView does: a row's swipe opens or closes its menu. Returns true when
	 * the event is the swipe's (the ListView then does not see it).
	 */
	protected boolean handleTouch(MotionEvent ev) {
		float dx = ev.getX() - downX, dy = ev.getY() - downY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			touchPosition = pointToPosition((int) downX, (int) downY) - getHeaderViewsCount();
			if (!menusOn || !swipeEnabled || adapter == null || touchPosition >= adapter.getCount()) {
				touchPosition = -1;
			}
			if (openPosition >= 0 && touchPosition != openPosition) {
				openMenu(-1);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!swiping && touchPosition >= 0 && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(dy)) {
				swiping = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			return swiping;
		case MotionEvent.ACTION_UP:
			if (swiping) {
				swiping = false;
				openMenu(dx < 0 ? touchPosition : -1);
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			swiping = false;
			break;
		}
		return false;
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
			// The creator runs on every getView here; the library builds a row's menu only when it
			// makes a new row view.
			final SwipeMenu menu = createMenu(position);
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
				// Buttons are only shown or hidden, with no slide; the library slides the row
				// aside to uncover its menu.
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
