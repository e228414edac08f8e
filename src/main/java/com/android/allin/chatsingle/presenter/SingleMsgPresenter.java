/*
 * Presenter that sends each photo action straight back to the view it was built with, adding no
 * logic of its own; it also creates the model when it is built.
 */
package com.android.allin.chatsingle.presenter;

import com.android.allin.chatsingle.model.SingleMsgMode;
import com.android.allin.chatsingle.view.ISingleMsgView;

public class SingleMsgPresenter implements ISingleMsgPresenter {
    private ISingleMsgView singleMsgView;
    private SingleMsgMode singleMsgMode;

    /**
     * A null view makes every later photo call throw NullPointerException.
     */
    public SingleMsgPresenter(ISingleMsgView singleMsgView){
        this.singleMsgView = singleMsgView;
        singleMsgMode = new SingleMsgMode(this);

    }

    @Override
    public void showPhotoView() {
        singleMsgView.showBottomImagePopupWindow();
    }

    @Override
    public void makePhoto() {
        singleMsgView.makePhoto();
    }

    @Override
    public void pickPhoto() {
        singleMsgView.pickPhoto();
    }
}
