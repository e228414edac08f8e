/*
 * Image actions a single-chat view implements: show the upload popup, take a photo, pick one.
 */
package com.android.allin.chatsingle.view;

public interface ISingleMsgView {
    /**
     * 显示图片上传窗口
     */
    public void showBottomImagePopupWindow();

    /**
     * 执行拍照
     */
    void makePhoto();

    /**
     * 执行选择图片
     */
    public void pickPhoto();
}
