/*
 * Feeds a CustomAdapter-based view with one leading search cell followed by one text cell per
 * keyword string. Position 0 is inflated from item_tv_search and keeps its layout text. Every
 * later position p shows list.get(p - 1) and keeps that string as the TextView's tag.
 */
package com.android.allin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.allin.R;
import com.custom.vg.list.CustomAdapter;

import java.util.List;

public class MainSexangleAdapter extends CustomAdapter {
	private Context con;
	private List<String> list;
	private LayoutInflater inflater;

	public MainSexangleAdapter(Context con, List<String> list) {
		this.con = con;
		this.list = list;
		inflater = LayoutInflater.from(con);
	}

	@Override
	public int getCount() {
		// The extra slot is for the search cell: a list of two keywords gives a count of 3, and
		// position 2 shows the second keyword.
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder vh;
		View view;
		if (v == null) {
			vh = new ViewHolder();
			if (position == 0) {
				view = inflater.inflate(R.layout.item_tv_search, null);
				vh.tv = (TextView) view.findViewById(R.id.tv_item);
			} else {
				view = inflater.inflate(R.layout.item_tv, null);
				vh.tv = (TextView) view.findViewById(R.id.tv_item);
			}
			view.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
			view = v;
		}
		if (position != 0) {
			String keyword = list.get(position - 1);
			vh.tv.setText(keyword);
			vh.tv.setTag(keyword);
		}
		return view;
	}

	public class ViewHolder {
		public TextView tv;
	}
}
