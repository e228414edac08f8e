/*
 * Adds pull-to-refresh and pull-to-load-more to an ExpandableListView by handing gestures to a
 * PullToRefreshBase.PullTracker. The list registers itself as its own scroll listener to record
 * whether the first and last rows are showing. The tracker's atTop and atBottom combine those
 * flags with child positions, and onPulled calls the matching listener. Touch events reach the
 * tracker first, and the owner ends each cycle with onRefreshComplete or onLoadMoreComplete.
 */
package com.android.allin.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.android.allin.pulltorefresh.PullToRefreshBase;

/**
 * 项目详情的心得列表：可展开的列表，滚到顶后继续下拉、松手即刷新（OnRefreshListener），
 * 滚到底后继续上拉、松手即加载更多（OnLoadMoreListener）；头或脚显示到 onRefreshComplete /
 * onLoadMoreComplete 为止。调用方另设 OnScrollListener 时要把 onScroll 转给它。
 */
public class CusListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final PullToRefreshBase.StateView header;
    private final PullToRefreshBase.StateView footer;
    private final PullToRefreshBase.PullTracker tracker;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Both flags start true so that a freshly laid-out list can be pulled before any scroll
     * callback arrives. onScroll overwrites both.
     */
    private boolean firstShown = true;
    private boolean lastShown = true;

    public CusListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new PullToRefreshBase.StateView(context, "下拉刷新", "松开刷新", "正在刷新...");
        footer = new PullToRefreshBase.StateView(context, "上拉加载更多", "松开加载更多", "正在加载...");
        // The header and footer are added as non-selectable rows, so they count in the positions
        // that onScroll receives.
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
        setOnScrollListener(this);
        tracker = new PullToRefreshBase.PullTracker(context, header, footer) {
            @Override
            protected boolean atTop() {
                // A pull-down is allowed only when a refresh listener is set, the first row is
                // showing and the top child is not scrolled above the top padding. An empty list
                // counts as being at the top.
                return refreshListener != null && firstShown
                        && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
            }

            @Override
            protected boolean atBottom() {
                // A pull-up is allowed only when a load-more listener is set, the last row is
                // showing and the bottom child ends within the bottom padding. An empty list
                // counts as being at the bottom.
                return loadMoreListener != null && lastShown
                        && (getChildCount() == 0 || getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom());
            }

            @Override
            protected void onPulled(PullToRefreshBase.StateView which) {
                if (which == header) {
                    refreshListener.onRefresh();
                } else {
                    loadMoreListener.onLoadMore();
                }
            }

            @Override
            protected void endListTouch(MotionEvent cancel) {
                // The cancel event goes straight to ExpandableListView's own handler, skipping the
                // tracker in onTouchEvent, so the list drops any press or scroll it had started.
                CusListView.super.onTouchEvent(cancel);
            }
        };
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setonLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void onRefreshComplete() {
        header.reset();
    }

    public void onLoadMoreComplete() {
        footer.reset();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With the header at position 0, firstShown means the header row is on screen. Example:
        // first 5, visible 4, total 9 gives 9 >= 9, so lastShown is true.
        firstShown = firstVisibleItem == 0;
        lastShown = firstVisibleItem + visibleItemCount >= totalItemCount;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The tracker only observes here. The decision to intercept stays with ExpandableListView.
        tracker.onListIntercept(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When the tracker consumes the event, the list never sees it, so the list does not scroll
        // during a pull.
        return tracker.onListTouch(ev) || super.onTouchEvent(ev);
    }
}
