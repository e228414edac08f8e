package com.android.allin.screenshot.tools.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 只在setCurrentItem时允许滚动的ViewPager
 */
public class BottomGallaryPager extends ViewPager {

    private boolean mIsCanScroll = false;
    private boolean mIsSmoothScroll = false;

    {
        // A smooth setCurrentItem moves the page later, in computeScroll: from the SETTLING it
        // starts until the pager stops or a touch takes over, scrollTo stays open.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                mIsSmoothScroll = state == SCROLL_STATE_SETTLING && mIsCanScroll;
            }
        });
    }

    public BottomGallaryPager(Context context) {
        super(context);
    }

    public BottomGallaryPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // The flag is open only while the base class moves the page, so programmatic page changes
        // scroll and drag-driven scrollTo calls are dropped.
        mIsCanScroll = true;
        super.setCurrentItem(item, smoothScroll);
        mIsCanScroll = false;
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    public void setScanScroll(boolean isCanScroll) {
        mIsCanScroll = isCanScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll passes through here, so while neither flag is set the pager stays on its
        // page.
        if (mIsCanScroll || mIsSmoothScroll) {
            super.scrollTo(x, y);
        }
    }
}
