/*
 * Lists MygroupBean groups as rows from item_mygroup, reusing rows through a ViewHolder stored as
 * the view tag. Each bind sets the group picture, name and member count from the bean at that
 * position.
 */
package com.android.allin.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.bean.MygroupBean;
import com.android.allin.net.AppClient;

import java.util.List;

public class MygroupAdapter extends BaseAdapter {
	private Activity context;
	private List<MygroupBean> list;

	public MygroupAdapter(Activity context, List<MygroupBean> list) {

		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder = null;
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = View.inflate(context, R.layout.item_mygroup, null);
			holder.group_head = (ImageView) contentView
					.findViewById(R.id.group_head);
			holder.tv_groupnum = (TextView) contentView
					.findViewById(R.id.tv_groupnum);
			holder.txt_group_name = (TextView) contentView
					.findViewById(R.id.txt_group_name);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		// The picture is requested on every bind, including recycled rows, so each row's image is
		// set for its own group.
		AppClient.getNetBitmap(list.get(position).getHead_pic(),holder.group_head);
		holder.txt_group_name.setText(list.get(position).getName());
		// The member count is concatenated with a suffix character, so 12 members shows "12"
		// followed by that character.
		holder.tv_groupnum.setText(list.get(position).getUser_size()+"人");
		return contentView;
	}
	
	class ViewHolder {

		public ImageView group_head;
		public TextView txt_group_name;
		public TextView tv_groupnum;

	}

}
