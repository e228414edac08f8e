/*
 * Base adapter for a table whose cells are inflated per row and column, with -1 marking the header
 * row and header column in the subclasses shown. getView inflates the layout from
 * getLayoutResource only when no recycled view is given. It then fetches the cell's CellData from
 * the subclass, applies the optional fixed text color, hands styling to setCellStyle and re-binds
 * a click listener carrying the cell's row, column and id. Every layout returned must contain
 * rl_layout and text1 views.
 */
package com.android.allin.table;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.allin.R;

/**
 * Table View基本Adapter
 */
@SuppressLint("NewApi")
public abstract class BaseTableViewAdapter extends TableAdapterDataSetObserver {

    private final LayoutInflater inflater;
    /**
     * Null keeps the layout's own color; non-null is applied to every cell before setCellStyle
     * runs, so setCellStyle can still override it.
     */
    private Integer textColor = null;
    private OnTableCellClickListener mOnTableCellClickListener;

    /**
     * 构造基本Adapter
     *
     * @param context 上下文
     */
    public BaseTableViewAdapter(Context context, OnTableCellClickListener onTableCellClickListener, Integer textColor) {
        this.textColor = textColor;
        this.mOnTableCellClickListener = onTableCellClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int row, final int column, View convertView, ViewGroup parent) {
        // Recycled views keep their previous content until setCellStyle and the listener below
        // overwrite it.
        if (null == convertView) {
            convertView = inflater.inflate(getLayoutResource(row, column), parent, false);
        }
        final CellData data = getCellCellData(row, column);
        RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.rl_layout);
        TextView textView = (TextView) convertView.findViewById(R.id.text1);

        if (null != textColor) {
            textView.setTextColor(textColor);
        }

        setCellStyle(layout, textView, data, row, column);
        String id = data.getId();
        // The listener is replaced on every bind so a recycled view reports its current row,
        // column and id, not those of the cell it last showed; header cells pass a null id because
        // their CellData never gets one.
        onFireCellClickListener(layout, row, column, id);
        return convertView;
    }

    /**
     * With no OnTableCellClickListener registered, clicks are silently ignored.
     */
    private void onFireCellClickListener(RelativeLayout parent, final int finalRow, final int finalColumn, final String id) {
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnTableCellClickListener) {

                    if (v instanceof TextView) {
                        mOnTableCellClickListener.onTableCellClick((TextView) v, finalRow, finalColumn, id);
                    } else {
                        // When the clicked view is the container, the callback still receives the
                        // cell's text1 view.
                        TextView textView = (TextView) v.findViewById(R.id.text1);
                        mOnTableCellClickListener.onTableCellClick(textView, finalRow, finalColumn, id);
                    }
                }
            }
        });
    }

    /**
     * 返回当前条目中包含的内容
     *
     * @param row    行
     * @param column 列
     * @return 该行列的 {@link CellData} 对象
     */
    public abstract CellData getCellCellData(final int row, final int column);


    /**
     * 返回当前条目中包含的内容
     *
     * @param row    行
     * @param column 列
     * @return 该行列的内容
     */
    public abstract String getCellString(final int row, final int column);

    /**
     * 返回各个单元格的样式
     *
     * @param row    行
     * @param column 列
     * @return 该行列的布局资源
     */
    public abstract int getLayoutResource(final int row, final int column);


    /**
     * finalY is the row and finalX the column, each -1 for the header row or header column.
     */
    public interface OnTableCellClickListener {
        /**
         * 当单元格被点击时
         *
         * @param view             TextView
         * @param finalY           行号
         * @param finalX           列号
         * @param data             单元格id
         */
        void onTableCellClick(TextView view, int finalY, int finalX, String data);

    }
}
