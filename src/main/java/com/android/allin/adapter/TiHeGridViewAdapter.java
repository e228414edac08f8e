/*
 * Adds nothing to ChristmasQFGridViewAdapter and only passes on the context, the ranked users and
 * the layout.
 */
package com.android.allin.adapter;

import android.content.Context;

import com.android.allin.bean.TiHeUserInfo;

import java.util.List;

/**
 * 提盒排名的 gridView 适配器：排名格子与圣诞大赛的相同，沿用 ChristmasQFGridViewAdapter
 */
public class TiHeGridViewAdapter extends ChristmasQFGridViewAdapter {

	public TiHeGridViewAdapter(Context context, List<TiHeUserInfo> dataList, int resource) {
		super(context, dataList, resource);
	}
}
