/*
 * Applies one page of results from a Message to a list and its adapter, for two list widgets. fill
 * clears the data unless the action is load more (arg1 3), then appends msg.obj when it is a List.
 * The PullToRefreshListView version also sets the list's tag and footer text from the page size.
 * The swipe-menu version instead shows msg.obj as a toast when what is negative. Both end by
 * finishing the widget's refresh state.
 */
package com.android.allin.utils;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.allin.AppContext;
import com.android.allin.R;
import com.android.allin.pulltorefresh.PullToRefreshListView;
import com.hankkin.library.RefreshSwipeMenuListView;

import java.util.List;

/**
 * 分页列表的刷新。msg.arg1：1 首次加载，2 下拉刷新，3 加载更多；msg.what：这一页的条数；
 * msg.obj：这一页的数据。列表的tag：1 还有下一页，3 已全部加载（2 正在加载，由列表页设置）
 */
public class UiHelper {

	public static final int LISTVIEW_ACTION_MORE = 3;
	public static final int LISTVIEW_DATA_MORE = 1;
	/**
	 * Same value as LISTVIEW_ACTION_MORE but a different meaning: one is an arg1 action, the other
	 * a list tag.
	 */
	public static final int LISTVIEW_DATA_FULL = 3;

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void fill(Message msg, List listData) {
		// First load and refresh replace the data; only load more keeps earlier pages.
		if (msg.arg1 != LISTVIEW_ACTION_MORE) {
			listData.clear();
		}
		if (msg.obj instanceof List) {
			listData.addAll((List) msg.obj);
		}
	}

	@SuppressWarnings("rawtypes")
	public static void showListData(Message msg, PullToRefreshListView listView, BaseAdapter adapter,
			ProgressBar footProgress, TextView footMore, List listData, Context context) {
		fill(msg, listData);
		// Checked after fill, so an empty load-more page on a non-empty list goes to the branches
		// below.
		if (listData.isEmpty()) {
			listView.setTag(LISTVIEW_DATA_FULL);
			footMore.setText("暂无数据");
		} else if (msg.what < AppContext.PAGE_SIZE_TEN) {
			listView.setTag(LISTVIEW_DATA_FULL);
			footMore.setText(R.string.load_full);
		} else {
			listView.setTag(LISTVIEW_DATA_MORE);
			footMore.setText("更多");
		}
		footProgress.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
		listView.onRefreshComplete();
	}

	/**
	 * msg.what为-1时请求失败，msg.obj是提示
	 */
	@SuppressWarnings("rawtypes")
	public static void showListData(Message msg, RefreshSwipeMenuListView listView, BaseAdapter adapter,
			List listData, Context context) {
		if (msg.what < 0) {
			Myutils.toshow(context, String.valueOf(msg.obj));
		} else {
			fill(msg, listData);
			adapter.notifyDataSetChanged();
		}
		// complete runs on both paths, so the refresh indicator stops whether or not the request
		// failed.
		listView.complete();
	}
}
