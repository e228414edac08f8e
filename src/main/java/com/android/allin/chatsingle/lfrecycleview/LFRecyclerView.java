/*
 * Wraps the caller's adapter in WrapAdapter, which adds a header row while refresh is on and a
 * footer row while loadMore is on. Touch events go first to a PullTracker that works the shared
 * header view when the list is at its top. The footer's text is recomputed from the loading,
 * footText, noDataShow and autoLoadMore state whenever a footer is bound or one of those changes.
 * The loading flag blocks further load-more calls until stopLoadMore clears it.
 */
package com.android.allin.chatsingle.lfrecycleview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.allin.pulltorefresh.PullToRefreshBase;

/**
 * 竖向列表，可下拉刷新（setRefresh）和加载更多（setLoadMore）：列表末尾的脚在自动模式下滚到即加载，
 * 否则点它加载；刷新、加载分别回调 LFRecyclerViewListener 的 onRefresh、onLoadMore，
 * 直到调用方 stopRefresh / stopLoadMore。滚动时回调 LFRecyclerViewScrollChange。
 */
public class LFRecyclerView extends RecyclerView {

    public interface LFRecyclerViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface LFRecyclerViewScrollChange {
        void onRecyclerViewScrollChange(View view, int dx, int dy);
    }

    /**
     * The inner adapter must not use these two view types, or its rows would be built and bound as
     * header or footer.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private static final String FOOT_CLICK = "点击加载更多";
    private static final String FOOT_AUTO = "上拉加载更多";

    /**
     * One header view serves every header row and is also handed to the pull tracker.
     */
    private final PullToRefreshBase.StateView header;
    /** The footer on screen, if any. */
    private TextView footer;
    private final PullToRefreshBase.PullTracker tracker;
    private WrapAdapter wrapAdapter;
    private LFRecyclerViewListener listener;
    private LFRecyclerViewScrollChange scrollChange;
    private boolean refresh = true;
    private boolean loadMore = true;
    private boolean autoLoadMore = true;
    private boolean noDataShow;
    /**
     * Set by startLoadMore and cleared only by stopLoadMore; while it is true, further load-more
     * requests are ignored and the footer shows the loading text.
     */
    private boolean loading;
    /**
     * Caller's footer text; it outranks the default texts but not the loading text.
     */
    private String footText;

    public LFRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        header = new PullToRefreshBase.StateView(context, "下拉刷新", "松开刷新", "正在刷新...");
        header.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tracker = new PullToRefreshBase.PullTracker(context, header, null) {
            @Override
            protected boolean atTop() {
                // A pull may start only while refresh is on and the list cannot scroll any further
                // up.
                return refresh && !canScrollVertically(-1);
            }

            @Override
            protected boolean atBottom() {
                // No pull-up gesture; loading more comes only from the footer.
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
                // Calls RecyclerView's own handler, skipping this class's onTouchEvent, so the
                // cancel event does not pass through the tracker again.
                LFRecyclerView.super.onTouchEvent(cancel);
            }
        };
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Every adapter is wrapped, null included, so the header and footer rows exist before data
        // arrives; positions the RecyclerView reports are shifted by the header row.
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    public void setLFRecyclerViewListener(LFRecyclerViewListener listener) {
        this.listener = listener;
    }

    public void setScrollChangeListener(LFRecyclerViewScrollChange scrollChange) {
        this.scrollChange = scrollChange;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
        header.setPullEnabled(refresh);
        // Notification is needed because offset() reads refresh, so the header row appears or
        // disappears.
        changed();
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        // Adds or removes the footer row, since getItemCount reads loadMore.
        changed();
    }

    /** true: the list loads more once its end scrolls into sight; false: the footer must be tapped. */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
        // Only the footer text changes; the row count stays the same, so no adapter notification
        // is sent.
        updateFooter();
    }

    /** Shows "暂无数据" in the footer while the list is empty. */
    public void setNoDateShow() {
        noDataShow = true;
        updateFooter();
    }

    public void setFootText(String text) {
        footText = text;
        updateFooter();
    }

    /**
     * @param isSuccess whether the refresh brought data; either way the header closes
     */
    public void stopRefresh(boolean isSuccess) {
        // Only closes the header; the load-more state is separate and is ended by stopLoadMore.
        header.reset();
    }

    public void stopLoadMore() {
        loading = false;
        // A custom text from setFootText lasts only until a load finishes.
        footText = null;
        updateFooter();
    }

    private void changed() {
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    private void updateFooter() {
        if (footer != null) {
            // footer stays null until a footer row has been bound, so changes made before then
            // appear on the first bind.
            footer.setText(footerText());
        }
    }

    /**
     * Picks the text in priority order: the loading text, then footText, then the no-data text
     * when noDataShow is set and the inner list is empty, else the automatic or tap prompt. For
     * example, not loading, no footText, three items and autoLoadMore false give FOOT_CLICK.
     */
    private String footerText() {
        String text = footText;
        if (loading) {
            text = "正在加载...";
        } else if (text == null) {
            boolean empty = wrapAdapter == null || wrapAdapter.inner == null || wrapAdapter.inner.getItemCount() == 0;
            text = noDataShow && empty ? "暂无数据" : autoLoadMore ? FOOT_AUTO : FOOT_CLICK;
        }
        return text;
    }

    private TextView createFooter(Context context) {
        TextView view = new TextView(context);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#999999"));
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap starts loading in automatic mode too, not only in tap mode.
                startLoadMore();
            }
        });
        return view;
    }

    private void startLoadMore() {
        // Guards against a second load while one runs, and against loading while the footer is
        // disabled or no listener is set.
        if (!loading && loadMore && listener != null) {
            // loading is set before the callback, so a scroll or tap that arrives during
            // onLoadMore is ignored and the footer already shows the loading text.
            loading = true;
            updateFooter();
            listener.onLoadMore();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (scrollChange != null) {
            scrollChange.onRecyclerViewScrollChange(this, dx, dy);
        }
        // Fires only on a downward scroll that reaches the end; a list too short to scroll never
        // gets dy > 0 here, so in that case the footer must be tapped.
        if (autoLoadMore && dy > 0 && !canScrollVertically(1)) {
            startLoadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        tracker.onListIntercept(e);
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // When the tracker returns true, RecyclerView's own handling is skipped for that event.
        return tracker.onListTouch(e) || super.onTouchEvent(e);
    }

    /** The caller's adapter with the refresh header before it and the load-more footer after it. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            if (inner != null) {
                // Maps inner notifications onto wrapper positions. Every change except a range
                // change redraws everything, which also refreshes the footer's empty-list text.
                inner.registerAdapterDataObserver(new AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeChanged(int positionStart, int itemCount) {
                        // Shifted past the header row: while refresh is on, inner position 0 is
                        // wrapper position 1.
                        notifyItemRangeChanged(positionStart + offset(), itemCount);
                    }

                    @Override
                    public void onItemRangeInserted(int positionStart, int itemCount) {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeRemoved(int positionStart, int itemCount) {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                        notifyDataSetChanged();
                    }
                });
            }
        }

        int offset() {
            return refresh ? 1 : 0;
        }

        int innerCount() {
            return inner == null ? 0 : inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            // With refresh and loadMore on and 5 inner items, the count is 7: the header at 0, the
            // items at 1 to 5 and the footer at 6.
            return offset() + innerCount() + (loadMore ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < offset()) {
                return TYPE_HEADER;
            }
            if (position >= offset() + innerCount()) {
                return TYPE_FOOTER;
            }
            return inner.getItemViewType(position - offset());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                // There is one header, as it keeps the pull state; footers are plain text rows.
                View view = viewType == TYPE_HEADER ? header : createFooter(parent.getContext());
                // A view can have only one parent, so the shared header is detached from any
                // holder that held it before it is wrapped again.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // ViewHolder is abstract, hence the empty anonymous subclass.
                return new ViewHolder(view) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_FOOTER) {
                // Remembers the bound footer so that updateFooter can change its text later.
                footer = (TextView) holder.itemView;
                updateFooter();
            } else if (position >= offset()) {
                inner.onBindViewHolder(holder, position - offset());
            }
        }
    }
}
