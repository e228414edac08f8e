/*
 * Base for the pages of a view pager. Each subclass builds its page in initView and loads content
 * in initData. The shared code here maps a DataCenterBean to one of seven header view types and
 * inflates the matching layout with the activity held in context. A bean with type 4 is an item,
 * split by its text flag. Any other bean is classed by module_type.
 */
package com.android.allin.viewpager;

import android.app.Activity;
import android.view.View;

import com.android.allin.R;
import com.android.allin.bean.DataCenterBean;

public abstract class BasePager {
    /**
     * 上下文
     */
    public Activity context;

    private final static int TYPE_ITEM = 0;
    private final static int TYPE_EXCEL = 1;
    private final static int TYPE_CHART = 2;
    private final static int TYPE_MODULE_RECURSION = 3;
    private final static int TYPE_MODULE_COMMON = 4;
    private final static int TYPE_UNKNOWN = 5;
    private final static int TYPE_ITEM_TEXT = 6;
    public BasePager(Activity mSelectPhotosActivity) {
        context = mSelectPhotosActivity;
    }

    public abstract View initView();

    public abstract void initData();
    /**
     * Order matters: type 4 is checked first, so an item bean's module_type is never read. Both
     * getters are unboxed, so a null value throws NullPointerException. For example, type 2 with
     * module_type 8 gives TYPE_EXCEL, and module_type 5 or 7 gives TYPE_UNKNOWN.
     */
    public int getItemViewType(DataCenterBean data) {
        if(4 == data.getType().intValue()){
            // A null text flag counts as false and gives TYPE_ITEM.
            if(data.getTextItem()!=null&&data.getTextItem()){
                return TYPE_ITEM_TEXT;
            }else
                return TYPE_ITEM;
        }
        if(data.getModule_type().intValue() == 0){
            return  TYPE_MODULE_RECURSION;
        }else if(1 == data.getModule_type().intValue()){
            return TYPE_MODULE_COMMON;
        }else if(3 == data.getModule_type().intValue()){
            return TYPE_CHART;
        }else if(6 == data.getModule_type().intValue()){
            return TYPE_EXCEL;
        }else if(8 == data.getModule_type().intValue()){
            return TYPE_EXCEL;
        }else if(9 == data.getModule_type().intValue()){
            return TYPE_EXCEL;
        }
        return TYPE_UNKNOWN;
    }

    /**
     * Returns null for a null bean. TYPE_UNKNOWN inflates the same layout as TYPE_ITEM, and both
     * module types share main_item_headview_xinde. Each layout is inflated with no parent.
     */
    public View createViewByMessage(DataCenterBean data) {
        if(data==null){
            return null;
        }
        int viewType = getItemViewType(data);
        switch (viewType) {
            case TYPE_ITEM:
                return View.inflate(context,R.layout.main_item_headview_zhishu,null);
            case TYPE_ITEM_TEXT:
                return View.inflate(context,R.layout.main_item_headview_textitem,null);
            case TYPE_EXCEL:
                return View.inflate(context,R.layout.main_item_headview_biaoge,null);
            case TYPE_CHART:
                return View.inflate(context,R.layout.main_item_headview_pintu,null);
            case TYPE_MODULE_RECURSION:
                return View.inflate(context,R.layout.main_item_headview_xinde,null);
            case TYPE_MODULE_COMMON:
                return View.inflate(context,R.layout.main_item_headview_xinde,null);
            case TYPE_UNKNOWN:
                return View.inflate(context,R.layout.main_item_headview_zhishu,null);
        }
        return null;
    }

    /**
     * The base answer is false. A subclass may override it.
     */
    public boolean isInitView() {
        return false;
    }

}
