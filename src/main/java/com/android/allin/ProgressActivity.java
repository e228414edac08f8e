/*
 * Base for form and list screens that wires the back button to finish(). Call initGoBackView after
 * setContentView, and the layout must contain main_bt_goback.
 */
package com.android.allin;

import android.view.View;

/**
 * 表单、列表等界面的基类
 */
public class ProgressActivity extends BaseActivity {

	/**
	 * 返回按钮(main_bt_goback)点击关闭当前界面
	 */
	protected void initGoBackView() {
		findViewById(R.id.main_bt_goback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
