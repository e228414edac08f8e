package com.android.allin.table;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface TableAdapterInterface {

    /**
     * Ignore this item view type to recycle.
     */
    final int IGNORE_ITEM_VIEW_TYPE = -1;

    /**
     * @return the number of row in the table to display.
     */
    int getRowCount();

    /**
     * @return the number of columns in the table to display.
     */
    int getColumnCount();

    /*
     * To recycle the item view, we have to divide the row into several row type.
     */
    int getItemViewType(int row, int column);

    /**
     * @return Return the number of types of views that will be created by {@link #getView}.
     */
    int getViewTypeCount();

    /**
     * Row or column -1 stands for the header cells.
     */
    View getView(int row, int column, View view,
                 ViewGroup parent);

    /**
     * Get the column's width.
     *
     * @param column The column's position
     * @return pixel
     */
    int getWidth(int column);

    /**
     * Get a height of the cell.
     *
     * @param row The row's position
     * @return pixel
     */
    int getHeight(int row);


    /**
     * Methods for observing changes in the DataSetStructure.
     */
    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);


    /**
     * 滚动到底部时调用
     */
    void moreScrollBottom();
}
