/*
 * Provides a base for chat screens that runs their setup steps from onCreate and shares title-bar
 * and helper code. Subclasses supply the layout and the setup steps, and they handle clicks in
 * onClickEvent. onClick wraps onClickEvent so that any exception is printed instead of being
 * passed on. The helpers start activities with an optional Bundle, check the network, hide the
 * keyboard and show a one-button popup.
 */
package com.android.allin.chatsingle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.utils.MsgShowPopuWindow;
import com.android.allin.utils.NetUtils;

/**
 * 聊天界面的基类：标题栏(include_base_title)和界面初始化的顺序
 * setContentLayout -> dealLogicBeforeInitView -> initView -> dealLogicAfterInitView
 */
public abstract class BaseMsgActivity extends BaseActivity implements View.OnClickListener {

	/** 屏幕宽度(像素) */
	protected static int xWidth;

	/**
	 * Only setBackFunction sets this field, and it stays null until that method is called.
	 */
	protected ImageView main_bt_goback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// xWidth is static, so every instance shares it, and each onCreate overwrites it with the
		// current screen width.
		xWidth = getResources().getDisplayMetrics().widthPixels;
		// Setting the layout first lets the later steps find their views with findViewById.
		setContentLayout();
		dealLogicBeforeInitView();
		initView();
		dealLogicAfterInitView();
	}

	public abstract void setContentLayout();

	public abstract void dealLogicBeforeInitView();

	public abstract void initView();

	public abstract void dealLogicAfterInitView();

	public abstract void onClickEvent(View v) throws Exception;

	@Override
	public void onClick(View v) {
		// Exceptions from onClickEvent are printed and then swallowed, so a failed click leaves
		// the screen running.
		try {
			onClickEvent(v);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 标题栏返回按钮关闭当前界面
	 */
	public void setBackFunction() {
		// Needs a layout that contains main_bt_goback; otherwise findViewById returns null and the
		// next line throws.
		main_bt_goback = (ImageView) findViewById(R.id.main_bt_goback);
		main_bt_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void setTitle(String title) {
		((TextView) findViewById(R.id.tv_text)).setText(title);
	}

	/**
	 * 标题栏右侧的文字按钮，点击交给onClickEvent
	 */
	public void setTvFunction(String text) {
		// Call this only after setContentLayout, because tv_function is looked up in the current
		// layout.
		TextView tv_function = (TextView) findViewById(R.id.tv_function);
		tv_function.setText(text);
		tv_function.setVisibility(View.VISIBLE);
		tv_function.setOnClickListener(this);
	}

	public void openActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	public void starForResultsActivity(Class<?> cls, Bundle bundle, int requestCode) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, requestCode);
	}

	public boolean isOpenNetwork() {
		return NetUtils.isNetworkConnected(this);
	}

	public void hideKeyboard() {
		View view = getCurrentFocus();
		// Without a focused view there is no window token, so nothing is hidden.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 只有"知道了"按钮的提示框
	 */
	public void showPopu(String msg) {
		// Both callbacks only dismiss the popup, so whichever button MsgShowPopuWindow shows, a
		// click on it closes the popup.
		new MsgShowPopuWindow(this, msg, 1).showPopuWin(new MsgShowPopuWindow.ICoallBack() {
			@Override
			public void onLeftClick(PopupWindow popup) {
				popup.dismiss();
			}

			@Override
			public void onRightClick(PopupWindow popup) {
				popup.dismiss();
			}
		});
	}
}
