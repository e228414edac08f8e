/*
 * Builds one child per adapter item in fillChildren during measure, and onLayout places the
 * children side by side, shifted left by offset. Scrolling changes offset and lays the children
 * out again. The data observer throws the children away so the next measure rebuilds them. Touch
 * handling claims sideways drags past the touch slop, while a tap on a child becomes an item
 * click.
 */
package com.android.allin.diywidget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：按适配器的顺序从左到右排列各项，手指左右拖动，点一项回调 OnItemClickListener。
 * 项数少（路径、标题），所以每次布局都取全部项，不做回收。
 */
public class HorizontialListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /** 内容向左移动的距离（像素）。 */
    private int offset;
    /**
     * Sum of the child widths from the last layout; scrollContent uses it to bound offset.
     */
    private int contentWidth;
    private final int touchSlop;
    private float lastX;
    private boolean dragging;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Children are removed even when the count stays the same, because fillChildren
            // rebuilds only when the count differs.
            removeAllViewsInLayout();
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Rebuilds at once, which also clears the children when the new adapter is null.
        observer.onChanged();
    }

    @Override
    public View getSelectedView() {
        // No selection is kept, so there is no selected view and setSelection does nothing.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void scrollContent(int dx) {
        // Offset stays between 0 and the width that does not fit. For example, 500 px of content
        // in a 300 px inner width gives a max of 200, so offset 150 plus dx 80 stops at 200.
        // Content narrower than the view cannot scroll at all.
        int max = Math.max(0, contentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
        int next = Math.max(0, Math.min(max, offset + dx));
        if (next != offset) {
            offset = next;
            requestLayout();
        }
    }

    private void fillChildren(int heightSpec) {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        if (getChildCount() != count) {
            removeAllViewsInLayout();
            for (int i = 0; i < count; i++) {
                // A null convertView means a fresh view for every item each time the list is
                // rebuilt.
                View child = adapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // addViewInLayout adds the child without requesting another layout pass, which
                // matters because this runs inside onMeasure.
                addViewInLayout(child, -1, lp, true);
            }
        }
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Width is UNSPECIFIED, so each child takes its natural width; height follows this
            // view's spec less the vertical padding.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), child.getLayoutParams().height));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        fillChildren(heightMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            height = Math.max(height, getChildAt(i).getMeasuredHeight());
        }
        height += getPaddingTop() + getPaddingBottom();
        // Width is the full size of the spec whatever its mode. Height is the tallest child plus
        // padding, limited by the spec: children of 40 and 56 px with 8 px padding at top and
        // bottom give 72.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft() - offset;
        contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            child.layout(left, getPaddingTop(), left + w, getPaddingTop() + child.getMeasuredHeight());
            left += w;
            contentWidth += w;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A sideways drag takes the gesture from the children; a tap stays with them.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - lastX) > touchSlop) {
            dragging = true;
            // Resetting lastX makes the first scroll step start from where the drag was
            // recognised.
            lastX = ev.getX();
            // Stops an enclosing scroller from taking the rest of the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - lastX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // Moving the finger left lowers x, which gives a positive dx that raises
                    // offset: lastX 200 and x 170 scroll by 30.
                    scrollContent((int) (lastX - ev.getX()));
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a gesture that never became a drag counts as a tap. The first child whose
                // bounds hold the point is clicked, and its index is its adapter position because
                // children are added in adapter order.
                if (!dragging) {
                    Rect r = new Rect();
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        child.getHitRect(r);
                        if (r.contains((int) ev.getX(), (int) ev.getY())) {
                            performItemClick(child, i, adapter.getItemId(i));
                            break;
                        }
                    }
                }
                break;
        }
        return true;
    }
}
