/*
 * Reuses TiHeActivity's screen as it is and only replaces the title text after the parent has
 * built its views.
 */
package com.android.allin.QiFeng;

import android.widget.TextView;

import com.android.allin.R;

/**
 * 圣诞大赛排名（模块皮肤2）：与提盒大战同一套排名、补录与分享，只换标题
 */
public class ChristmasQiFengActivity extends TiHeActivity {

	@Override
	public void initView() {
		super.initView();
		((TextView) findViewById(R.id.tv_text)).setText(R.string.s2_christmas_ranking);
	}
}
