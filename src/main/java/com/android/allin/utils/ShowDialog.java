/*
 * Wraps one ProgressDialog per instance. The dialog is created on the first show and reused after
 * that, with title, message and cancelable applied again each time.
 */
package com.android.allin.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 网络请求时的等待框
 */
public class ShowDialog {

	private Context context;
	private ProgressDialog progressDialog;

	public ShowDialog(Context context) {
		this.context = context;
	}

	public void showProgressDialog(String title, String message, boolean cancelable) {
		// A finishing Activity can no longer host a window, so the call does nothing.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(cancelable);
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		// Does nothing when the dialog was never created or is already hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
