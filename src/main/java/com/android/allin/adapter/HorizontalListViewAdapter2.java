/*
 * Horizontal bar of curve names built from plain strings. The cell at selectIndex shows white text
 * on login_text, and the others show black text on a transparent background. setSelectIndex does
 * not redraw, so callers must call notifyDataSetChanged afterwards for the change to show.
 */
package com.android.allin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.allin.R;

import java.util.List;

/**
 * 拼图的曲线名称栏：一条曲线一个名字，选中的曲线名字为白字绿底
 */
public class HorizontalListViewAdapter2 extends BaseAdapter {

	private Context context;
	private List<String> listData;
	private LayoutInflater mInflater;
	private int selectIndex = -1;

	public HorizontalListViewAdapter2(Context context, List<String> listData) {
		this.context = context;
		this.listData = listData;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv_horizontal_title;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_horizontal_title, parent, false);
			tv_horizontal_title = (TextView) convertView.findViewById(R.id.tv_horizontal_title);
			// The TextView itself is stored as the tag, so no holder class is needed.
			convertView.setTag(tv_horizontal_title);
		} else {
			tv_horizontal_title = (TextView) convertView.getTag();
		}
		tv_horizontal_title.setText(listData.get(position));
		// Both the text colour and the background are set in each branch, so a recycled cell keeps
		// no earlier highlight.
		if (position == selectIndex) {
			tv_horizontal_title.setTextColor(context.getResources().getColor(R.color.white));
			tv_horizontal_title.setBackgroundResource(R.color.login_text);
		} else {
			tv_horizontal_title.setTextColor(context.getResources().getColor(R.color.black));
			tv_horizontal_title.setBackgroundResource(R.color.transparent);
		}
		return convertView;
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	public void setSelectIndex(int i) {
		// Only stores the index. The highlight moves on the next redraw of the list.
		selectIndex = i;
	}
}
