/*
 * A ListView that does its own pull-to-refresh. The refresh header is added as the first list row,
 * and the list registers itself as its own scroll listener. The scroll callbacks cache the first
 * visible position and the scroll state, and the tracker's atTop check reads those cached values.
 * Every touch event goes through an anonymous PullTracker before the ListView sees it. A completed
 * pull reaches the OnRefreshListener through onPulled.
 */
package com.android.allin.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 可下拉刷新的 ListView：刷新头是列表的第 0 行；滚到顶后继续下拉、松手即调用 OnRefreshListener，
 * 头一直显示“正在刷新...”，直到调用方 onRefreshComplete。
 * 列表自己监听滚动；调用方另设 OnScrollListener 时，要把 onScroll / onScrollStateChanged 转给它。
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final PullToRefreshBase.StateView header;
    private final PullToRefreshBase.PullTracker tracker;
    private OnRefreshListener listener;
    /**
     * Updated only from onScroll. Because the header is row 0, a value of 0 means the header row
     * is at least partly on screen.
     */
    private int firstVisibleItem;
    /**
     * Updated only from onScrollStateChanged. atTop reads it to refuse a pull while the list is
     * flinging.
     */
    private int scrollState = SCROLL_STATE_IDLE;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new PullToRefreshBase.StateView(context, "下拉刷新", "松开刷新", "正在刷新...");
        // The header is added with null data and isSelectable false, so it cannot be clicked or
        // selected like a data row.
        addHeaderView(header, null, false);
        setOnScrollListener(this);
        tracker = new PullToRefreshBase.PullTracker(context, header, null) {
            @Override
            protected boolean atTop() {
                // A pull may start only when three things hold: row 0 is first, the list is not
                // flinging, and the first child's top has reached the top padding (or there are no
                // children). For example, with 8px top padding, a first child at top -3 means the
                // header is still partly scrolled off, so no pull starts.
                return firstVisibleItem == 0 && scrollState != SCROLL_STATE_FLING
                        && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
            }

            @Override
            protected boolean atBottom() {
                // Always false, so this list never offers pull-up loading.
                return false;
            }

            @Override
            protected void onPulled(PullToRefreshBase.StateView which) {
                if (listener != null) {
                    listener.onRefresh();
                }
            }

            @Override
            protected void endListTouch(MotionEvent cancel) {
                // Calls ListView's own onTouchEvent directly, which skips this class's override.
                // The cancel event therefore reaches the list without going through the tracker
                // again.
                PullToRefreshListView.super.onTouchEvent(cancel);
            }
        };
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Hides the header once the refresh has finished. */
    public void onRefreshComplete() {
        header.reset();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        tracker.onListIntercept(ev);
        // The tracker only observes here. Whether to intercept is still decided by the ListView.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When the tracker reports it consumed the event, the ListView never sees it, so the list
        // does not scroll while the header is being pulled.
        return tracker.onListTouch(ev) || super.onTouchEvent(ev);
    }
}
