/*
 * Shows full-screen popup dialogs inflated from a layout with a title text and two buttons, and
 * passes each button tap, together with the PopupWindow, to an ICoallBack. The caller therefore
 * decides when to dismiss. The constructor used decides which of type, msgTitle,
 * spannableStringTitle and butType are set, and the show methods read those fields to choose texts
 * and which buttons appear. Every show method inflates a fresh view, stores a new PopupWindow in
 * popupWindow, displays it and plays the same fade-and-scale entrance. The no-argument showPopuWin
 * calls back through the listener stored by setonClick instead.
 */
package com.android.allin.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.allin.R;

/**
 * 登录提示管理
 */
public class MsgShowPopuWindow {

	/**
	 * 提示样式
	 */
	private int type;
	/**
	 * 消息内容
	 */
	private String msgTitle;
	/**
	 * Set only by the SpannableString constructor. It is shown by the single-button dialogs when
	 * StringUtils.isBlank reports msgTitle blank.
	 */
	private SpannableString spannableStringTitle;
	/**
	 * 按钮样式
	 */
	private int butType;
	/**
	 * Replaced on every show call. The listeners read this field when tapped, so after a second
	 * show from the same instance, taps in either dialog pass the newer window.
	 */
	private PopupWindow popupWindow; // 对话框
	private Context context;
	private EditText et_remark;
	public EditText getEt_remark() {
		return et_remark;
	}

	/**
	 * type and butType stay 0, so showPopuWin takes the branch that shows msgTitle.
	 */
	public MsgShowPopuWindow(Context context) {
		this.context = context;
	}

	public MsgShowPopuWindow(Context context, String msgTitle) {
		super();
		this.context = context;
		this.msgTitle = msgTitle;
	}
	
	public MsgShowPopuWindow(Context context, SpannableString spannableStringTitle) {
		super();
		this.context = context;
		this.spannableStringTitle = spannableStringTitle;
	}

	/**
	 * butType stays 0, so type alone picks the unregistered (1), set-password (2) or phone-taken
	 * (3) prompt in showPopuWin.
	 */
	public MsgShowPopuWindow(Context context, int type) {
		super();
		this.context = context;
		this.type = type;
	}

	/**
	 * 创建自定义对话框
	 */
	public MsgShowPopuWindow(Context context, String msgTitle, int butType) {
		super();
		// butType 1 gives a single-button notice; 2 gives a two-button prompt whose second button
		// offers another account.
		this.context = context;
		this.msgTitle = msgTitle;
		this.butType = butType;
	}

	/**
	 * 显示对话框并处理回调
	 * 
	 * @param callBack
	 */
	public void showPopuWin(final ICoallBack callBack) {
		// Inflating with no parent means the layout root's own layout attributes are dropped, and
		// the PopupWindow's MATCH_PARENT size applies instead.
		View view = View.inflate(context, R.layout.popu_login_msg1, null);
		TextView bt_1 = (TextView) view
				.findViewById(R.id.tv_btn1);
		TextView bt_2 = (TextView) view
				.findViewById(R.id.tv_btn2);
		
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.showAsDropDown(view);
		// Fades in over 300 ms while scaling from 30% to full size over 500 ms. The scale pivots
		// on the view's left edge at half its height, and AnimationSet(true) gives both parts one
		// shared interpolator.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(300);
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 1.0f, 0.3f,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(500);

		AnimationSet animation = new AnimationSet(true);
		animation.addAnimation(alphaAnimation);
		animation.addAnimation(scaleAnimation);
		view.startAnimation(animation);
		
		View line = view.findViewById(R.id.view_line);
		TextView tv_left_title = (TextView) view.findViewById(R.id.tv_title1);
		// butType is checked first, and type matters only when butType is 0. A butType outside 0
		// to 2 leaves the title and buttons as the layout defines them, though the listeners are
		// still attached.
		if (0 == butType) { // 按 type 选择提示样式
			if (1 == type) {
				// 未注册
				line.setVisibility(View.VISIBLE);
				bt_2.setVisibility(View.VISIBLE);
				tv_left_title.setText(context.getResources().getString(
						R.string.login_unregist));
				bt_1.setText("现在注册");
				bt_2.setText("其他账号登录");
			} else if (2 == type) {
				// 登录成功，提示设置密码
				line.setVisibility(View.GONE);
				bt_2.setVisibility(View.GONE);
				tv_left_title.setText(context.getResources().getString(
						R.string.login_success_setpwd));
				bt_1.setText("知道了");
			} else if (3 == type) {
				// 该手机号已被占用
				line.setVisibility(View.VISIBLE);
				bt_2.setVisibility(View.VISIBLE);
				tv_left_title.setText(context.getResources().getString(
						R.string.login_phone_occupy));
				bt_1.setText("暂不");
				bt_2.setText("去登录");
			}else {
				bt_1.setText("知道了");
				line.setVisibility(View.GONE);
				bt_2.setVisibility(View.GONE);
				tv_left_title.setText(msgTitle);
			}
		} else if (1 == butType) {
			// 普通弹出框
			line.setVisibility(View.GONE);
			bt_2.setVisibility(View.GONE);
			tv_left_title.setText(msgTitle);
			bt_1.setText("知道了");
		} else if (2 == butType) {
			// 要登录的弹出框
			line.setVisibility(View.VISIBLE);
			bt_2.setVisibility(View.VISIBLE);
			tv_left_title.setText(msgTitle);
			bt_1.setText("知道了");
			bt_2.setText("其他账号登录");
		}

		// 左侧按钮
		bt_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The window is passed on rather than dismissed here, so the dialog stays open
				// until the callback closes it.
				callBack.onLeftClick(popupWindow);
			}
		});
		// 右侧按钮
		bt_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.onRightClick(popupWindow);
			}
		});
	}
	
	//显示权限对话框
	public void showPermissionPopu(final ICoallBack callBack, String type){
		// The String parameter named type is the message text and hides the int field of the same
		// name inside this method.
		View view = View.inflate(context, R.layout.popu_login_msg1, null);
		TextView bt_1 = (TextView) view
				.findViewById(R.id.tv_btn1);
		TextView bt_2 = (TextView) view
				.findViewById(R.id.tv_btn2);
		TextView msg = (TextView) view.findViewById(R.id.tv_title1);
		msg.setText(type);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.showAsDropDown(view);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(300);
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 1.0f, 0.3f,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(500);

		AnimationSet animation = new AnimationSet(true);
		animation.addAnimation(alphaAnimation);
		animation.addAnimation(scaleAnimation);
		view.startAnimation(animation);
		
		View line = view.findViewById(R.id.view_line);
		// Cancel on the left reports onLeftClick; go-to-settings on the right reports
		// onRightClick.
		bt_1.setText("取消");
		bt_2.setText("去设置");
		bt_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.onLeftClick(popupWindow);
			}
		});
		bt_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.onRightClick(popupWindow);
			}
		});
	}
	
	//显示拨打电话对话框
		public void showCallPhone(final ICoallBack callBack){
			View view = View.inflate(context, R.layout.popu_login_msg1, null);
			TextView bt_1 = (TextView) view
					.findViewById(R.id.tv_btn1);
			TextView bt_2 = (TextView) view
					.findViewById(R.id.tv_btn2);
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.showAsDropDown(view);
			AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
			alphaAnimation.setDuration(300);
			ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 1.0f, 0.3f,
					1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(500);

			AnimationSet animation = new AnimationSet(true);
			animation.addAnimation(alphaAnimation);
			animation.addAnimation(scaleAnimation);
			view.startAnimation(animation);
			
			View line = view.findViewById(R.id.view_line);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title1);
			bt_1.setText("取消");
			bt_2.setText("确定");
			// msgTitle must be non-null and at least two characters long, because the span starts
			// at index 2. For a ten-character title, indexes 2 to 9 take the parsed color and the
			// first two keep the default.
			SpannableString string = new SpannableString(msgTitle);
			string.setSpan(new ForegroundColorSpan(Color.parseColor("#FFBA1A")), 2, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_title.setText(string);
			bt_1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					callBack.onLeftClick(popupWindow);
				}
			});
			bt_2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					callBack.onRightClick(popupWindow);
				}
			});
		}
		
		/**
		 * 显示单按钮对话框并处理回调
		 * 
		 * @param callBack
		 */
		public void showCurrPopuWin(final ICoallBack callBack) {
			View view = View.inflate(context, R.layout.popu_login_msg1, null);
			TextView bt_1 = (TextView) view
					.findViewById(R.id.tv_btn1);
			TextView bt_2 = (TextView) view
					.findViewById(R.id.tv_btn2);
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.showAsDropDown(view);
			AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
			alphaAnimation.setDuration(300);
			ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 1.0f, 0.3f,
					1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(500);

			AnimationSet animation = new AnimationSet(true);
			animation.addAnimation(alphaAnimation);
			animation.addAnimation(scaleAnimation);
			view.startAnimation(animation);
			
			View line = view.findViewById(R.id.view_line);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title1);
			// The second button is hidden and gets no listener, so only onLeftClick can fire.
			bt_1.setText("知道了");
			line.setVisibility(View.GONE);
			bt_2.setVisibility(View.GONE);
			// msgTitle is used unless StringUtils.isBlank reports it blank; otherwise the styled
			// spannableStringTitle is shown.
			if(StringUtils.isBlank(msgTitle)){
				tv_title.setText(spannableStringTitle);
			}else{
				tv_title.setText(msgTitle);
			}
			
			bt_1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					callBack.onLeftClick(popupWindow);
				}
			});
		}
	
		/**
		 * 显示单按钮对话框（大尺寸布局）并处理回调
		 * 
		 * @param callBack
		 */
		public void showCurrBigPopuWin(final ICoallBack callBack) {
			// The larger layout must still provide tv_btn1, tv_btn2, view_line and tv_title1,
			// since they are used without null checks.
			View view = View.inflate(context, R.layout.popu_login_big_msg, null);
			TextView bt_1 = (TextView) view
					.findViewById(R.id.tv_btn1);
			TextView bt_2 = (TextView) view
					.findViewById(R.id.tv_btn2);
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.showAsDropDown(view);
			AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
			alphaAnimation.setDuration(300);
			ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 1.0f, 0.3f,
					1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(500);

			AnimationSet animation = new AnimationSet(true);
			animation.addAnimation(alphaAnimation);
			animation.addAnimation(scaleAnimation);
			view.startAnimation(animation);
			
			View line = view.findViewById(R.id.view_line);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title1);
			bt_1.setText("知道了");
			line.setVisibility(View.GONE);
			bt_2.setVisibility(View.GONE);
			if(StringUtils.isBlank(msgTitle)){
				tv_title.setText(spannableStringTitle);
			}else{
				tv_title.setText(msgTitle);
			}
			
			bt_1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					callBack.onLeftClick(popupWindow);
				}
			});
		}


	/**
	 * Same texts as showPopuWin(ICoallBack), except that an unmatched type leaves the first
	 * button's text as the layout defines it.
	 */
	public void showPopuWin() {
		View view = View.inflate(context, R.layout.popu_login_msg1, null);
		TextView bt_1 = (TextView) view
				.findViewById(R.id.tv_btn1);
		TextView bt_2 = (TextView) view
				.findViewById(R.id.tv_btn2);

		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.showAsDropDown(view);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(300);
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 1.0f, 0.3f,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(500);

		AnimationSet animation = new AnimationSet(true);
		animation.addAnimation(alphaAnimation);
		animation.addAnimation(scaleAnimation);
		view.startAnimation(animation);

		View line = view.findViewById(R.id.view_line);
		TextView tv_left_title = (TextView) view.findViewById(R.id.tv_title1);
		if (0 == butType) { // 按 type 选择提示样式
			if (1 == type) {
				// 未注册
				line.setVisibility(View.VISIBLE);
				bt_2.setVisibility(View.VISIBLE);
				tv_left_title.setText(context.getResources().getString(
						R.string.login_unregist));
				bt_1.setText("现在注册");
				bt_2.setText("其他账号登录");

			} else if (2 == type) {
				// 登录成功，提示设置密码
				line.setVisibility(View.GONE);
				bt_2.setVisibility(View.GONE);
				tv_left_title.setText(context.getResources().getString(
						R.string.login_success_setpwd));
				bt_1.setText("知道了");
			} else if (3 == type) {
				// 该手机号已被占用
				line.setVisibility(View.VISIBLE);
				bt_2.setVisibility(View.VISIBLE);
				tv_left_title.setText(context.getResources().getString(
						R.string.login_phone_occupy));
				bt_1.setText("暂不");
				bt_2.setText("去登录");
			}else {
				line.setVisibility(View.GONE);
				bt_2.setVisibility(View.GONE);
				tv_left_title.setText(msgTitle);
			}
		} else if (1 == butType) {
			// 普通弹出框
			line.setVisibility(View.GONE);
			bt_2.setVisibility(View.GONE);
			tv_left_title.setText(msgTitle);
			bt_1.setText("知道了");
		} else if (2 == butType) {
			// 要登录的弹出框
			line.setVisibility(View.VISIBLE);
			bt_2.setVisibility(View.VISIBLE);
			tv_left_title.setText(msgTitle);
			bt_1.setText("知道了");
			bt_2.setText("其他账号登录");
		}

		// 左侧按钮
		bt_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// icallBack is read at tap time, so setonClick must have been called before a tap;
				// while it is still null, a tap throws NullPointerException.
				icallBack.onLeftClick(popupWindow);
			}
		});
		// 右侧按钮
		bt_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				icallBack.onRightClick(popupWindow);
			}
		});
	}

	// 由 setonClick 设置，供 showPopuWin() 使用
	ICoallBack icallBack = null;

	/**
	 * Can be called after showing, since the listeners look up icallBack on each tap.
	 */
	public void setonClick(ICoallBack iCoallBack) {
		this.icallBack = iCoallBack;
	}

	/**
	 * Both methods receive the shown window so the implementer can dismiss it. The single-button
	 * dialogs never call onRightClick.
	 */
	public interface ICoallBack {
		void onLeftClick(PopupWindow popup);

		void onRightClick(PopupWindow popup);
	}
}
