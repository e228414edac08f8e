/*
 * Supplies the pull-to-refresh container with its content view, a GridViewWithHeaderAndFooter
 * built from this view's own layout attributes.
 */
package com.android.allin.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 可下拉刷新、上拉加载的网格，网格本身是可以加整行表头的 {@link GridViewWithHeaderAndFooter}；
 * 布局里写的 numColumns 等属性交给网格。
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridViewWithHeaderAndFooter> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
        GridViewWithHeaderAndFooter gridView = new GridViewWithHeaderAndFooter(context, attrs);
        // Id, background and padding stay with this container.
        gridView.setId(View.NO_ID);
        gridView.setBackground(null);
        gridView.setPadding(0, 0, 0, 0);
        return gridView;
    }
}
