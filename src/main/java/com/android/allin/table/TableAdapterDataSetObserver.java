package com.android.allin.table;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Table 适配器的基类：保存观察者，notifyDataSetChanged 通知 {@link TableFixHeader} 重新布局；
 * 子类在 setCellStyle 里填写每个单元格。
 */
public abstract class TableAdapterDataSetObserver implements TableAdapterInterface {

    /**
     * Observers are held until unregistered. TableFixHeader unregisters its own observer when it
     * gets another adapter.
     */
    private final DataSetObservable observable = new DataSetObservable();

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public void notifyDataSetChanged() {
        // Call this on the UI thread: TableFixHeader responds by recycling every cell, relaying
        // out, and allowing moreScrollBottom again.
        observable.notifyChanged();
    }

    /**
     * @param layout   the cell's rl_layout
     * @param rootView the cell's text1
     */
    public abstract void setCellStyle(RelativeLayout layout, View rootView, CellData content, int row, int column);
}
