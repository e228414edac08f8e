/*
 * Builds each table cell view and leaves content and styling to subclasses. getView inflates the
 * layout from getLayoutResource only when no view is passed in for reuse, fetches CellData from
 * getCellCellData and applies the optional textColor. It then hands the rl_layout container and
 * the text1 view to setCellStyle and binds click listeners on the container. Listeners are rebound
 * on every getView, so they carry the row, column and CellData of the latest bind.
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

@SuppressLint("NewApi")
public abstract class NewBaseTableViewAdapter extends TableAdapterDataSetObserver {
    /**
     * Created from the constructor's context and used for every inflate.
     */
    private final LayoutInflater inflater;
    /**
     * Null keeps each layout's own text color; setCellStyle may still override it.
     */
    private Integer textColor = null;
    public NewBaseTableViewAdapter(final Context context,
                                   final OnTableCellClickListener mOnTableCellClickListener,
                                   final OnTableCellLongClickListener mOnTableCellLongClickListener,
                                   Integer textColor) {
        this.textColor = textColor;
        this.mOnTableCellClickListener = mOnTableCellClickListener;
        this.mOnTableCellLongClickListener = mOnTableCellLongClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Leaves the long-click listener null, so no long-click handler is ever registered.
     */
    public NewBaseTableViewAdapter(final Context context,
                                   final OnTableCellClickListener mOnTableCellClickListener,
                                   Integer textColor) {
        this.textColor = textColor;
        this.mOnTableCellClickListener = mOnTableCellClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    public interface OnTableCellClickListener {
        void onTableCellClick(final TextView textView, final int row, final int column, final CellData value);
    }

    public interface OnTableCellLongClickListener {
        void onTableCellLongClick(final TextView textView, final int row, final int column, final CellData value);
    }

    public interface MoreScrollBottomListener {
        void moreScrollBottom();
    }

    private OnTableCellClickListener mOnTableCellClickListener;

    private OnTableCellLongClickListener mOnTableCellLongClickListener;

    @Override
    public View getView(final int row, final int column, View convertView, final ViewGroup parent) {
        // Reuse the convertView when one is passed in; its type follows getItemViewType.
        if (convertView == null) {
            // The layout must contain an rl_layout RelativeLayout and a text1 TextView, both
            // looked up below.
            convertView = inflater.inflate(getLayoutResource(row, column), parent, false);
        }

        final CellData cellData = getCellCellData(row, column);
        final RelativeLayout frameLayout = (RelativeLayout) convertView.findViewById(R.id.rl_layout);
        final TextView textView = (TextView) convertView.findViewById(R.id.text1);

        if (textColor != null) {
            // Applied before setCellStyle so a subclass can override it per cell.
            textView.setTextColor(textColor);
        }


        // text1 is passed as the convertView argument, so setCellStyle styles the text view rather
        // than the inflated root.
        setCellStyle(frameLayout, textView, cellData, row, column);
        onFireCellClickListener(frameLayout, row, column, cellData);
        return convertView;
    }

    private void onFireCellClickListener(final RelativeLayout frameLayout, final int row, final int column, final CellData cellData) {
        // Registered only when a listener exists; returning true consumes the long press so no
        // click fires after it.
        if (mOnTableCellLongClickListener != null) {
            frameLayout.setOnLongClickListener(new View.OnLongClickListener() {

                public boolean onLongClick(View paramView) {
                    if (mOnTableCellLongClickListener != null) {
                        if (paramView instanceof TextView) {
                            mOnTableCellLongClickListener.onTableCellLongClick((TextView) paramView, row, column, cellData);
                        } else {
                            mOnTableCellLongClickListener.onTableCellLongClick((TextView) paramView.findViewById(R.id.text1), row, column, cellData);
                        }
                    }
                    return true;
                }

            });
        }
        // Always registered, with the callback skipped when no listener exists; setOnClickListener
        // replaces the handler from a previous bind of a reused view.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                if (mOnTableCellClickListener != null) {
                    if (paramView instanceof TextView) {
                        mOnTableCellClickListener.onTableCellClick((TextView) paramView, row, column, cellData);
                    } else {
                        // The container is a RelativeLayout, so its text1 child is looked up and
                        // passed to the listener.
                        mOnTableCellClickListener.onTableCellClick((TextView) paramView.findViewById(R.id.text1), row, column, cellData);
                    }
                }
            }
        });
    }

    public abstract String getCellString(int row, int column);

    public abstract CellData getCellCellData(int row, int column);

    public abstract int getLayoutResource(int row, int column);
}
