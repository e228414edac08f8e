/*
 * Model side of the single-message screen, created by the presenter, which passes itself in.
 */
package com.android.allin.chatsingle.model;

import com.android.allin.chatsingle.presenter.SingleMsgPresenter;

public class SingleMsgMode implements ISingleMsgMode {
    private SingleMsgPresenter presenter;

    public SingleMsgMode(SingleMsgPresenter presenter) {
    }
}
