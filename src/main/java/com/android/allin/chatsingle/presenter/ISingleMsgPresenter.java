/*
 * The three photo actions a view can ask the presenter to run.
 */
package com.android.allin.chatsingle.presenter;

public interface ISingleMsgPresenter {
    void showPhotoView();
    void makePhoto();
    void pickPhoto();
}
