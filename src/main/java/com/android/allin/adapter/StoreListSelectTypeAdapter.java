/*
 * Dictionary item list whose data and keyword can be swapped for search results. When the keyword
 * is not blank, matches in each value are coloured search_keyword by
 * SharingMemberSearchAdapter.matcherSearchText. Otherwise the plain value is shown.
 */
package com.android.allin.adapter;

import android.content.Context;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.bean.DictionaryDataSelect;
import com.android.allin.utils.StringUtils;

import java.util.List;

/**
 * 字典项列表：搜索时换成筛选后的列表，名字中的关键字高亮
 */
public class StoreListSelectTypeAdapter extends CommonAdapter<DictionaryDataSelect> {

	private String keyWord;

	public StoreListSelectTypeAdapter(Context context, List<DictionaryDataSelect> list, int layoutId) {
		super(list, context, layoutId);
	}

	public void setListData(List<DictionaryDataSelect> list, String keyWord) {
		// Only replaces the list and keyword. Callers must call notifyDataSetChanged for the list
		// to redraw.
		this.mDatas = list;
		this.keyWord = keyWord;
	}

	@Override
	public void convert(ViewHolder holder, DictionaryDataSelect data) {
		TextView tv_select_name = holder.getView(R.id.tv_select_name);
		// A null value is shown as an empty string.
		String value = data.getValue() == null ? "" : data.getValue();
		if (StringUtils.isNotBlank(keyWord)) {
			tv_select_name.setText(SharingMemberSearchAdapter.matcherSearchText(
					mContext.getResources().getColor(R.color.search_keyword), value, keyWord));
		} else {
			tv_select_name.setText(value);
		}
		// 点击时从tag取出选中的字典项
		tv_select_name.setTag(data);
	}
}
