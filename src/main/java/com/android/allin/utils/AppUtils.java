/*
 * Static helpers for status bar color and height, the soft keyboard and screen width, each acting
 * directly on the given activity, view or context.
 */
package com.android.allin.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class AppUtils {

	/**
	 * 状态栏设为标题栏的主色调（主题的colorPrimary）
	 */
	public static void setTitle(Activity activity) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		TypedValue value = new TypedValue();
		// resolveRefs true makes value.data the color itself; a theme without colorPrimary leaves
		// the window untouched.
		if (activity.getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true)) {
			// The translucent flag must be cleared and system bar backgrounds enabled, or
			// setStatusBarColor has no visible effect.
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			activity.getWindow().setStatusBarColor(value.data);
		}
	}

	/**
	 * 把view的高度设成状态栏的高度
	 */
	public static void setStatusBarHeightByView(View view, Activity activity) {
		int height = 0;
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Without the system dimension, the view's height becomes 0.
		if (id > 0) {
			height = activity.getResources().getDimensionPixelSize(id);
		}
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			// A view with no layout params gets new ones at full width.
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		} else {
			params.height = height;
		}
		view.setLayoutParams(params);
	}

	/**
	 * 显示或隐藏软键盘
	 */
	public static void setKeybord(Activity activity, View view, boolean show) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			// Focus comes first because the keyboard is shown for the focused view.
			view.requestFocus();
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		} else {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	// 屏幕宽度（像素）
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}
}
