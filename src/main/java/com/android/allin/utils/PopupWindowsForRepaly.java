/*
 * Full-screen popup shown when a comment is tapped: it shows the commenter's name and text and
 * offers reply or cancel. It appears at the bottom of parent as soon as it is built. Tapping the
 * backdrop, cancel or reply dismisses it, and reply then calls the callback set through
 * setonClick. The callback is read at tap time, so it can be set after construction; if it was
 * never set, reply only closes the popup.
 */
package com.android.allin.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.bean.ItemNoteComment;

/**
 * 点评论时弹出：回复这条评论或取消。构造时即显示在parent底部
 */
public class PopupWindowsForRepaly extends PopupWindow {

	public PopupWindowsForRepaly(Context context, View parent, ItemNoteComment comment) {
		View view = View.inflate(context, R.layout.popu_repaly, null);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		// A transparent background, together with focusable and outside-touchable, lets outside
		// taps and Back close the popup.
		setBackgroundDrawable(new ColorDrawable(0));
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		TextView tv_content = (TextView) view.findViewById(R.id.popu_repaly_content);
		// The name and colon are left out when the name is null, and null content shows as empty:
		// a null name with content "hi" gives "hi".
		tv_content.setText((comment.getUser_name() == null ? "" : comment.getUser_name() + "：")
				+ (comment.getContent() == null ? "" : comment.getContent()));
		view.findViewById(R.id.popu_repaly_parent).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		view.findViewById(R.id.popu_repaly_cancel).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		view.findViewById(R.id.popu_repaly_reply).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Closes the popup first, then calls back only if a callback was set.
				dismiss();
				if (icallBack != null) {
					icallBack.onClickButton();
				}
			}
		});
	}

	// 回调点击事件
	ICoallBack icallBack = null;

	public interface ICoallBack {
		void onClickButton();
	}

	public void setonClick(ICoallBack icallBack) {
		this.icallBack = icallBack;
	}
}
