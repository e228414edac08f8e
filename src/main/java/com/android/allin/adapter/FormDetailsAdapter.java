/*
 * Flattens a list of groups into a single list of field rows. The row count is the sum of the
 * group sizes, and a position is mapped back to its group by subtracting sizes in order. Each row
 * shows the field name and its first value, and an image field shows a fixed text in place of its
 * address.
 */
package com.android.allin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.bean.FormDetailsData;
import com.android.allin.bean.FormItemDetailsData;

import java.util.List;

/**
 * 表单数据详情：各组的字段依次排开，一行一个字段(名字和显示的值)。
 * 字段放在值的tag上，点击时由此取出
 */
public class FormDetailsAdapter extends BaseAdapter {

	private Context context;
	private List<FormDetailsData> listData;
	private int resource;

	public FormDetailsAdapter(Context context, List<FormDetailsData> listData, int resource) {
		this.context = context;
		this.listData = listData;
		this.resource = resource;
	}

	@Override
	public int getCount() {
		// Groups whose list is null add nothing. For example, group sizes 3, null and 2 give 5
		// rows.
		int count = 0;
		for (FormDetailsData group : listData) {
			if (group.getDataList() != null) {
				count += group.getDataList().size();
			}
		}
		return count;
	}

	@Override
	public FormItemDetailsData getItem(int position) {
		for (FormDetailsData group : listData) {
			// Walks the groups in order, subtracting each size until the position falls inside one
			// group. For example, with sizes 3, 0 and 2, position 4 is not below 3 and becomes 1,
			// is not below 0, and is below 2, so it is item 1 of the third group. A position past
			// the end returns null.
			int size = group.getDataList() == null ? 0 : group.getDataList().size();
			if (position < size) {
				return group.getDataList().get(position);
			}
			position -= size;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			convertView = View.inflate(context, resource, null);
			holder = new HolderView();
			holder.tv_add_store_list_item_name = (TextView) convertView.findViewById(R.id.tv_add_store_list_item_name);
			holder.tv_add_store_list_item_value = (TextView) convertView.findViewById(R.id.tv_add_store_list_item_value);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		// Positions below getCount always land inside a group, so data is non-null here while
		// listData is unchanged.
		FormItemDetailsData data = getItem(position);
		holder.tv_add_store_list_item_name.setText(data.getItemName());
		// 图片(10)的值是图片地址，点开查看
		Integer type = data.getData_type();
		holder.tv_add_store_list_item_value.setText(type != null && type == 10 && data.getData_value1() != null
				? "查看图片" : data.getData_value1());
		holder.tv_add_store_list_item_value.setTag(data);
		return convertView;
	}

	class HolderView {
		public TextView tv_add_store_list_item_name;
		public TextView tv_add_store_list_item_value;
	}
}
