/*
 * Builds and shows a full-screen popup with two title texts. Depending on the method called, it
 * has a cancel and an OK image or only a cancel image. A constructor fixes the texts and an icon
 * selector, and setonClick registers the listener. Each show method inflates a fresh view, creates
 * a new PopupWindow stored in pop, and plays a fade-and-grow entrance. Taps are forwarded to the
 * listener together with that popup, so the listener decides when to dismiss it.
 */
package com.android.allin.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.allin.R;

/**
 * 自定义 Dialog
 * 
 * 
 */
public class ShowPopuWindow {
	private PopupWindow pop;
	private Context context;
	private String title1;
	private Spanned title2;
	/**
	 * Picks the OK icon in ShowPopuWin: 1 and 2 each have their own image, and any other value,
	 * including the default 0 left by the three-argument constructor, gives the third image.
	 */
	private int type;

	public ShowPopuWindow(Context context, String title1, Spanned s) {
		this.context = context;
		this.title1 = title1;
		this.title2 = s;
	}

	public ShowPopuWindow(Context context, String title1, Spanned s, int type) {
		this.context = context;
		this.title1 = title1;
		this.title2 = s;
		this.type = type;
	}

	public void ShowPopuWin() {
		View view = View.inflate(context, R.layout.popu_currency, null);
		ImageView iv_cancale = (ImageView) view
				.findViewById(R.id.iv_char_cancale);
		ImageView iv_ok = (ImageView) view.findViewById(R.id.iv_char_ok);
		if (1 == type) {
			iv_ok.setImageResource(R.drawable.icon_qutianjia);
		}else if (2 == type) {
			iv_ok.setImageResource(R.drawable.icon_char_ok);
		} else {
			iv_ok.setImageResource(R.drawable.icon_qukankan);
		}
		
		// MATCH_PARENT in both directions makes the popup cover the whole window; a background
		// drawable is set so that setOutsideTouchable takes effect, and colour 0 keeps it fully
		// transparent.
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		pop.setOutsideTouchable(true);
		pop.setBackgroundDrawable(new ColorDrawable(0));
		pop.showAsDropDown(view);
		// Fades from invisible to opaque over 300 ms while scaling from 30% to full size over 500
		// ms, around a pivot at the left edge and vertical middle; AnimationSet(true) makes both
		// share one interpolator.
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
		// The titles are filled after the popup is already showing; title2 is a Spanned, so any
		// styling spans the caller built are kept.
		TextView _title1 = (TextView) view.findViewById(R.id.tv_title1);
		_title1.setText(title1);
		TextView _title2 = (TextView) view.findViewById(R.id.tv_title2);
		_title2.setText(title2);

		// The listener field is read when the tap happens, not when the popup is shown, so
		// setonClick may be called before or after this method; the popup passed on is the one
		// created by this call.
		iv_cancale.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				icallBack.onCancleClick(pop);
			}
		});
		iv_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				icallBack.onOkClick(pop);
			}
		});

	}

	/**
	 * Same as ShowPopuWin but with a layout that has only the cancel image, so only onCancleClick
	 * can fire; type has no effect here.
	 */
	public void ShowPopuWinNoButton() {
		View view = View.inflate(context, R.layout.popu_currency_noposi, null);
		ImageView iv_cancale = (ImageView) view
				.findViewById(R.id.iv_char_cancale);
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		pop.setOutsideTouchable(true);
		pop.setBackgroundDrawable(new ColorDrawable(0));
		pop.showAsDropDown(view);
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
		TextView _title1 = (TextView) view.findViewById(R.id.tv_title1);
		_title1.setText(title1);
		TextView _title2 = (TextView) view.findViewById(R.id.tv_title2);
		_title2.setText(title2);

		iv_cancale.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				icallBack.onCancleClick(pop);
			}
		});

	}

	// 回调点击事件
	ICoallBack icallBack = null;

	public interface ICoallBack {
		void onOkClick(PopupWindow pop);

		void onCancleClick(PopupWindow pop);
	}

	/**
	 * Stores the single listener; a later call replaces the earlier one for both show methods.
	 */
	public void setonClick(ICoallBack icallBack) {
		this.icallBack = icallBack;
	}
}
