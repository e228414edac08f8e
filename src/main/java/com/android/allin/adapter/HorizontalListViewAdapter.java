/*
 * Draws a horizontal breadcrumb with one text cell per level. Every cell after the first starts
 * with " > ", and the cell at selectIndex gets the login_text colour. selectIndex starts at -1, so
 * nothing is highlighted until setSelectIndex is called, and that call also redraws the list.
 */
package com.android.allin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.bean.MyDiyDataBean;

import java.util.List;

/**
 * 递归定制的路径栏：每一级显示一个名字，从第二级起前面加 " > "；选中的一级为绿色
 */
public class HorizontalListViewAdapter extends BaseAdapter {

	private Context context;
	private List<MyDiyDataBean> listData;
	private LayoutInflater mInflater;
	private int selectIndex = -1;

	public HorizontalListViewAdapter(Context context, List<MyDiyDataBean> listData) {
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_horizontal_title, parent, false);
			holder = new ViewHolder();
			holder.tv_horizontal_title = (TextView) convertView.findViewById(R.id.tv_horizontal_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyDiyDataBean bean = listData.get(position);
		// A null bean shows an empty name. For a bean whose name is null, the first cell is empty
		// and later cells show " > null" because of string concatenation.
		String name = bean == null ? "" : bean.getName();
		holder.tv_horizontal_title.setText(position == 0 ? name : " > " + name);
		// The colour is set on every bind, so a recycled cell does not keep an earlier highlight.
		holder.tv_horizontal_title.setTextColor(context.getResources().getColor(
				position == selectIndex ? R.color.login_text : R.color.black));
		return convertView;
	}

	public void setSelectIndex(int i) {
		selectIndex = i;
		notifyDataSetChanged();
	}

	class ViewHolder {
		public TextView tv_horizontal_title;
	}
}
