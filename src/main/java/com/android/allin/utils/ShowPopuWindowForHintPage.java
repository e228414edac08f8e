/*
 * Shows a full-screen popup whose only content is a caller-supplied image, with a fade-and-grow
 * entrance. Tapping the image hands the popup to the listener registered through setonClick, which
 * decides whether to dismiss it. Each ShowPopuWin call creates and shows a new popup.
 */
package com.android.allin.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.android.allin.R;

/**
 * 自定义 Dialog
 * 
 * 
 */
public class ShowPopuWindowForHintPage {
	private PopupWindow pop;
	private Context context;
	/**
	 * Drawable resource id put into iv_backimg each time the popup is shown.
	 */
	private int imageResId;

	public ShowPopuWindowForHintPage(Context context, int imageResId) {
		this.context = context;
		this.imageResId = imageResId;
	}

	public void ShowPopuWin() {
		View view = View.inflate(context, R.layout.popu_hint_page, null);
		ImageView iv_backimg = (ImageView) view.findViewById(R.id.iv_backimg);
		iv_backimg.setImageResource(imageResId);
		final PopupWindow pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		pop.setOutsideTouchable(true);
		pop.setBackgroundDrawable(new ColorDrawable(0));
		pop.showAsDropDown(view);

		// Opacity goes from 0 to 1 in 300 ms while size grows from 30% to full in 500 ms, pivoting
		// on the left edge at half height.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.f, 1f);
		alphaAnimation.setDuration(300);
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 1.f, 0.3f, 1f,
				ScaleAnimation.RELATIVE_TO_SELF, 0f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(500);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(alphaAnimation);
		set.addAnimation(scaleAnimation);
		view.startAnimation(set);

		// The listener receives the popup created in this call; the field is looked up at tap
		// time, so it can be set after showing.
		iv_backimg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				icallBack.onOkClick(pop);
			}
		});

	}

	// 回调点击事件
	ICoallBack icallBack = null;

	public interface ICoallBack {
		void onOkClick(PopupWindow pop);
	}

	public void setonClick(ICoallBack icallBack) {
		this.icallBack = icallBack;
	}
}
