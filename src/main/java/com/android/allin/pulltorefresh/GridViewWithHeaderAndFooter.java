/*
 * A GridView that puts full-width header rows before the wrapped adapter's cells. setAdapter wraps
 * the given adapter in an inner adapter that reserves one grid row per header. The first cell of
 * each such row returns the header's container, which measures itself across the whole grid, and
 * the remaining cells return fillers as tall as the header. Later positions are shifted and passed
 * to the wrapped adapter, whose changes are forwarded. The wrapper is refreshed whenever measuring
 * finds a new column count.
 */
package com.android.allin.pulltorefresh;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以加表头的 GridView：每个表头占满一整行（宽度为整个网格），排在数据格子前面；
 * 表头行的其余格子是与表头等高的空格子。addHeaderView 的 isSelectable 为 false 时点表头不触发 onItemClick。
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private final List<Header> headers = new ArrayList<>();
    private HeaderAdapter headerAdapter;
    private int lastColumns;

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Headers may be added before or after setAdapter, because the wrapper reads the shared
     * headers list. If a wrapper already exists, it is told to refresh right away.
     */
    public void addHeaderView(View view, Object data, boolean isSelectable) {
        Header header = new Header();
        header.container = new FullWidthFrame(getContext());
        header.container.addView(view);
        header.data = data;
        header.selectable = isSelectable;
        headers.add(header);
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        headerAdapter = new HeaderAdapter(adapter);
        super.setAdapter(headerAdapter);
    }

    private int columns() {
        // This keeps the divisor at least one, so the row arithmetic never divides by zero or by a
        // negative count before the columns are known.
        return Math.max(1, getNumColumns());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With auto_fit the column count is known only now; header rows are laid out by it.
        if (headerAdapter != null && lastColumns != columns()) {
            lastColumns = columns();
            headerAdapter.notifyDataSetChanged();
        }
    }

    private static class Header {
        FullWidthFrame container;
        Object data;
        boolean selectable;
    }

    /** Holds a header and measures it across the whole grid, not just one column. */
    private class FullWidthFrame extends FrameLayout {
        FullWidthFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width is the grid's measured width minus its horizontal padding, so the header
            // spans all columns instead of the single column width it is offered.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /** An empty cell beside a header, as tall as that header. */
    private static class Filler extends View {
        private final View header;

        Filler(Context context, View header) {
            super(context);
            this.header = header;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width is whatever the grid offers one cell; the height is copied from the header
            // view in the same row.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
        }
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            if (adapter != null) {
                // Forwarding both events keeps the grid in step with the wrapped adapter's data,
                // without callers needing to know about the wrapper.
                adapter.registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onInvalidated() {
                        notifyDataSetInvalidated();
                    }
                });
            }
        }

        private int headerCells() {
            // Each header takes a full row. With 2 headers and 3 columns, positions 0 to 5 are
            // reserved: header 1 sits at position 3 with fillers at 4 and 5, and position 6 is
            // item 0 of the wrapped adapter.
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + (adapter == null ? 0 : adapter.getCount());
        }

        @Override
        public Object getItem(int position) {
            if (position < headerCells()) {
                // Only the first cell of a header row carries the header's data; fillers return
                // null.
                return position % columns() == 0 ? headers.get(position / columns()).data : null;
            }
            return adapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Fillers and non-selectable headers are disabled, so not every item is enabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            if (position < headerCells()) {
                return position % columns() == 0 && headers.get(position / columns()).selectable;
            }
            return adapter.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            // Header and filler cells use the reserved type constants, which are not counted. The
            // count is therefore the wrapped adapter's, or 1 when there is no adapter.
            return adapter == null ? 1 : adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // A header keeps its own view, as ListView keeps its headers; the fillers are not
            // recycled.
            if (position < headerCells()) {
                return position % columns() == 0 ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER : IGNORE_ITEM_VIEW_TYPE;
            }
            return adapter.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < headerCells()) {
                FullWidthFrame container = headers.get(position / columns()).container;
                if (position % columns() == 0) {
                    // A view can have only one parent, so the container is detached from any other
                    // parent before it is handed to this one.
                    if (container.getParent() != null && container.getParent() != parent) {
                        ((ViewGroup) container.getParent()).removeView(container);
                    }
                    return container;
                }
                return new Filler(parent.getContext(), container);
            }
            return adapter.getView(position - headerCells(), convertView, parent);
        }
    }
}
