/*
 * Lays out cells from the adapter's widths and heights, where index 0 of each size array holds the
 * fixed header row or first column, and offsets body cells by scrollX and scrollY. Each layout
 * pass reuses views already on screen by a row-and-column key, asks the adapter only for newly
 * visible cells, and gives cells that left the view to the recycler. Dragging and flinging change
 * the offsets through moveTo, which triggers a new layout. Drawing order and clipping keep the
 * fixed cells above and outside the moving ones.
 */
package com.android.allin.table;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.HashMap;
import java.util.Map;

/**
 * 表格控件：按 {@link TableAdapterInterface} 给出的行列摆放单元格，第一行（行号 -1）和第一列（列号 -1）固定，
 * 其余单元格上下左右都能拖动和甩动；只创建看得见的单元格，移出去的按类型交给 {@link Recycler} 复用。
 * 拖到最底部时调用适配器的 moreScrollBottom。
 */
public class TableFixHeader extends ViewGroup {

    private TableAdapterInterface adapter;
    private Recycler recycler;
    /** Index 0 holds the header row's height and the first column's width. */
    private int[] widths = new int[1];
    /**
     * Same layout as widths: heights[r + 1] is row r's height and heights[0] is the header row's
     * height.
     */
    private int[] heights = new int[1];
    /**
     * Body scroll offset in pixels, clamped to 0..maxScrollX by moveTo and onLayout.
     */
    private int scrollX;
    private int scrollY;
    /** Cells on screen, keyed by row and column. */
    private final Map<Long, View> cells = new HashMap<>();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFling;
    private VelocityTracker velocityTracker;
    private float lastX;
    private float lastY;
    private boolean dragging;
    private boolean bottomReported;
    private int[] drawingOrder = new int[0];

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Every cell is dropped rather than refreshed, because reused views would keep showing
            // the old data.
            clearCells();
            bottomReported = false;
            requestLayout();
        }
    };

    public TableFixHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFling = config.getScaledMinimumFlingVelocity();
        setChildrenDrawingOrderEnabled(true);
    }

    public void setAdapter(TableAdapterInterface adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        // Cells go back to the old recycler before a new one replaces it.
        clearCells();
        this.adapter = adapter;
        scrollX = 0;
        scrollY = 0;
        bottomReported = false;
        if (adapter != null) {
            // A fresh recycler per adapter, sized by that adapter's view type count, so one
            // adapter's views never reach another.
            recycler = new Recycler(adapter.getViewTypeCount());
            adapter.registerDataSetObserver(observer);
        }
        requestLayout();
    }

    private void clearCells() {
        for (View view : cells.values()) {
            recycle(view);
        }
        cells.clear();
        removeAllViewsInLayout();
    }

    private void recycle(View view) {
        CellParams p = (CellParams) view.getLayoutParams();
        int type = p.type;
        // Cells created as IGNORE_ITEM_VIEW_TYPE are simply dropped.
        if (type != TableAdapterInterface.IGNORE_ITEM_VIEW_TYPE) {
            recycler.addRecycledView(view, type);
        }
    }

    private void readSizes() {
        int columns = adapter == null ? 0 : adapter.getColumnCount();
        int rows = adapter == null ? 0 : adapter.getRowCount();
        widths = new int[columns + 1];
        heights = new int[rows + 1];
        if (adapter == null) {
            return;
        }
        // Loops start at -1 for the header; with 3 columns, widths has 4 slots and widths[0]
        // belongs to column -1.
        for (int c = -1; c < columns; c++) {
            widths[c + 1] = adapter.getWidth(c);
        }
        for (int r = -1; r < rows; r++) {
            heights[r + 1] = adapter.getHeight(r);
        }
    }

    private static int sum(int[] sizes) {
        int total = 0;
        for (int size : sizes) {
            total += size;
        }
        return total;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes are reread on every measure so adapter size changes take effect.
        readSizes();
        setMeasuredDimension(resolveSize(sum(widths), widthMeasureSpec), resolveSize(sum(heights), heightMeasureSpec));
    }

    private int maxScrollX() {
        // For example, a total width of 900 in a 400-pixel view allows a scroll of 500; content
        // narrower than the view gives 0.
        return Math.max(0, sum(widths) - getWidth());
    }

    private int maxScrollY() {
        return Math.max(0, sum(heights) - getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (adapter == null) {
            return;
        }
        // Sizes are reread only when the row or column count changed since the last measure.
        if (widths.length != adapter.getColumnCount() + 1 || heights.length != adapter.getRowCount() + 1) {
            readSizes();
        }
        // Clamped again because shrunken data or a resized view can leave the old offset past the
        // end.
        scrollX = Math.max(0, Math.min(scrollX, maxScrollX()));
        scrollY = Math.max(0, Math.min(scrollY, maxScrollY()));
        int width = getWidth();
        int height = getHeight();
        // Cells from the last pass; placeCell takes out each one that is still visible, and the
        // rest are recycled below.
        Map<Long, View> old = new HashMap<>(cells);
        cells.clear();
        // The first body row starts below the header, shifted up by the scroll.
        int nextTop = heights[0] - scrollY;
        for (int row = -1; row < heights.length - 1; row++) {
            int h = heights[row + 1];
            int top = row == -1 ? 0 : nextTop;
            if (row >= 0) {
                nextTop += h;
                // A body row whose bottom is still under the header is skipped, but nextTop has
                // already moved past it.
                if (top + h <= heights[0]) {
                    continue;
                }
            }
            // Tops only increase, so the first row past the bottom ends the scan.
            if (top >= height) {
                break;
            }
            int nextLeft = widths[0] - scrollX;
            for (int column = -1; column < widths.length - 1; column++) {
                int w = widths[column + 1];
                int left = column == -1 ? 0 : nextLeft;
                if (column >= 0) {
                    nextLeft += w;
                    if (left + w <= widths[0]) {
                        continue;
                    }
                }
                if (left >= width) {
                    break;
                }
                placeCell(old, row, column, left, top, w, h);
            }
        }
        for (View view : old.values()) {
            recycle(view);
            removeViewInLayout(view);
        }
        sortDrawingOrder();
        // Once the last row is in sight the adapter may load more rows; asked once per data set.
        if (!bottomReported && heights.length > 1 && nextTop <= height) {
            // With a 40-pixel header, three 50-pixel rows and a 200-pixel view, nextTop ends at
            // 190, so the adapter is asked; an early break leaves nextTop past the view.
            bottomReported = true;
            // Posted so the adapter runs after this layout pass rather than inside it.
            post(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.moreScrollBottom();
                    }
                }
            });
        }
    }

    private void placeCell(Map<Long, View> old, int row, int column, int x, int y, int w, int h) {
        // The row goes in the high 32 bits and the column is masked into the low 32 so -1 does not
        // sign-extend over the row; row 2, column 3 gives (2 << 32) | 3.
        long key = ((long) row << 32) | (column & 0xffffffffL);
        View view = old.remove(key);
        if (view == null) {
            int type = adapter.getItemViewType(row, column);
            View convert = type == TableAdapterInterface.IGNORE_ITEM_VIEW_TYPE ? null : recycler.getRecycledView(type);
            view = adapter.getView(row, column, convert, this);
            CellParams params = new CellParams(row, column);
            params.type = type;
            // Added without requesting another layout, which would otherwise loop from inside
            // onLayout.
            addViewInLayout(view, -1, params, true);
        }
        cells.put(key, view);
        view.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        view.layout(x, y, x + w, y + h);
    }

    /** Body cells first, then the header row and the first column, the corner last. */
    private void sortDrawingOrder() {
        int count = getChildCount();
        drawingOrder = new int[count];
        int n = 0;
        for (int rank = 0; rank < 3; rank++) {
            for (int i = 0; i < count; i++) {
                CellParams p = (CellParams) getChildAt(i).getLayoutParams();
                // Rank counts the -1 coordinates: 0 for body cells, 1 for the header row or first
                // column, 2 for the corner; they are drawn in that order so later ranks cover
                // earlier ones.
                if ((p.row == -1 ? 1 : 0) + (p.column == -1 ? 1 : 0) == rank) {
                    drawingOrder[n++] = i;
                }
            }
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Falls back to natural order if the children changed since the last sort.
        return drawingOrder.length == childCount ? drawingOrder[i] : i;
    }

    /** Keeps moving cells out of the fixed header row and first column. */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        CellParams p = (CellParams) child.getLayoutParams();
        canvas.save();
        // Body cells are clipped to the area right of and below the fixed strips; header-row cells
        // only on the left, first-column cells only at the top, and the corner not at all.
        canvas.clipRect(p.column == -1 ? 0 : widths[0], p.row == -1 ? 0 : heights[0], getWidth(), getHeight());
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return more;
    }

    private void moveTo(int x, int y) {
        x = Math.max(0, Math.min(x, maxScrollX()));
        y = Math.max(0, Math.min(y, maxScrollY()));
        if (x != scrollX || y != scrollY) {
            scrollX = x;
            scrollY = y;
            requestLayout();
            invalidate();
        }
    }

    /** True when the table can move along the main direction of the drag. */
    private boolean canDrag(float dx, float dy) {
        // A drag of dx 30 and dy 10 counts as horizontal and needs content wider than the view.
        return Math.abs(dx) > Math.abs(dy) ? maxScrollX() > 0 : maxScrollY() > 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                // A touch that lands during a fling is taken as a drag at once and stops the
                // fling.
                dragging = !scroller.isFinished();
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - lastX;
                float dy = ev.getY() - lastY;
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) && canDrag(dx, dy)) {
                    dragging = true;
                    // Resetting the anchor keeps the slop distance already crossed from jumping
                    // the table.
                    lastX = ev.getX();
                    lastY = ev.getY();
                    // Stops parents such as scrolling containers from taking over the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true hands the rest of the gesture to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - lastX;
                float dy = ev.getY() - lastY;
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) && canDrag(dx, dy)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // Offsets move opposite to the finger: dragging left by 20 raises scrollX by
                    // 20.
                    moveTo(scrollX - (int) dx, scrollY - (int) dy);
                    lastX = ev.getX();
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    int vx = (int) velocityTracker.getXVelocity();
                    int vy = (int) velocityTracker.getYVelocity();
                    if (Math.abs(vx) > minFling || Math.abs(vy) > minFling) {
                        // Velocity in pixels per second is negated for the same reason, and the
                        // fling is bounded to the scroll range.
                        scroller.fling(scrollX, scrollY, -vx, -vy, 0, maxScrollX(), 0, maxScrollY());
                        postInvalidateOnAnimation();
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // UP falls through here so the tracker is recycled on both paths.
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each animation frame moves to the scroller's position and asks for the next frame
            // until the fling ends.
            moveTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    private static class CellParams extends ViewGroup.LayoutParams {
        final int row;
        final int column;
        /** View type the cell was created with. */
        int type;

        CellParams(int row, int column) {
            // MATCH_PARENT is a placeholder; placeCell measures each cell to its exact size.
            super(MATCH_PARENT, MATCH_PARENT);
            this.row = row;
            this.column = column;
        }
    }
}
