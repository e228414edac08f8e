package com.android.allin.diywidget;

import android.content.Context;
import android.util.AttributeSet;

import com.android.allin.screenshot.tools.view.BottomGallaryPager;

/**
 * 只随 setCurrentItem 翻页的 ViewPager（不能手势滑动），页面与页签图标由调用方一起切换。
 */
public class MyLazyViewpager2 extends BottomGallaryPager {

    public MyLazyViewpager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
