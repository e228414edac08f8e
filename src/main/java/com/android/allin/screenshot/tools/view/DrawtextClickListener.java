package com.android.allin.screenshot.tools.view;

/**
 * View点击事件的监听
 */
public interface DrawtextClickListener {
    /**
     * 删除button点击
     */
    void onDeleteListener();

    /**
     * 旋转button点击
     */
    void onRotateListener(DrawtextItem drawtextItem);

    /**
     * 文字区域点击，进入移动状态
     */
    void onMoveListener(DrawtextItem drawtextItem);

    /**
     * 点击空白处，取消选中
     */
    void onIdleListener();
}
