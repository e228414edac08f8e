/*
 * Binds group member beans to rows inflated from a layout resource given at construction. The same
 * adapter can therefore drive different row layouts, as long as each layout contains the three
 * view ids looked up here. Each row shows a name and a network head picture and keeps its bean on
 * the name view's tag.
 */
package com.android.allin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.bean.GroupDataBeanForGrid;
import com.android.allin.net.AppClient;

import java.util.List;

public class SelectUserForChatAdapter extends BaseAdapter {
	private Context context;
	List<GroupDataBeanForGrid> data;
	/**
	 * A layout resource id, used for every inflated row.
	 */
	private int listitemSelectUser;

	public SelectUserForChatAdapter(Context context, List<GroupDataBeanForGrid> data,int listitemSelectUser) {
		this.context = context;
		this.data = data;
		this.listitemSelectUser=listitemSelectUser;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listitemview = null;
		if (convertView == null) {
			// Inflated with no parent, so the layout's root layout parameters are not applied from
			// a parent here.
			convertView = View.inflate(context, listitemSelectUser, null);
			listitemview = new ListItemView();
			listitemview.listitem_select_user = (TextView) convertView.findViewById(R.id.listitem_select_user);

			listitemview.listitem_select_user_name = (TextView) convertView.findViewById(R.id.listitem_select_user_name);

			listitemview.listitem_select_user_photo = (ImageView) convertView.findViewById(R.id.listitem_select_user_photo);
			convertView.setTag(listitemview);
		} else {
			listitemview = (ListItemView) convertView.getTag();
		}

		GroupDataBeanForGrid groupdata = data.get(position);
		// A null bean is skipped, so a recycled row keeps the name, tag and picture from its last
		// bind.
		if (groupdata != null) {
			listitemview.listitem_select_user_name.setText(groupdata.getName());
			// Stored so the selected member can be read back from the row.
			listitemview.listitem_select_user_name.setTag(groupdata);
			AppClient.getNetBitmap(groupdata.getHead_pic(),listitemview.listitem_select_user_photo);			
		}
		return convertView;
	}

	class ListItemView {
		public TextView listitem_select_user;
		public TextView listitem_select_user_name;
		public ImageView listitem_select_user_photo;

	}
}
