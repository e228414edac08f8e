package com.android.allin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.diywidget.CircleImageView;
import com.android.allin.net.AppClient;
import com.android.allin.seachbean.MyPhoneCaiFriendBean;
import com.android.allin.searchutils.SortAdapter;

import java.util.List;

/**
 * 群成员列表：按拼音首字母分组，每组第一行显示字母；字母索引沿用 SortAdapter。
 * 成员放在头像的tag上，点击时由此取出
 */
public class SortGroupDataAdapter extends SortAdapter {

	private Context mContext;

	public SortGroupDataAdapter(Context mContext, List<MyPhoneCaiFriendBean> list) {
		super(mContext, list);
		this.mContext = mContext;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		MyPhoneCaiFriendBean mContent = (MyPhoneCaiFriendBean) getItem(position);
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_sort_group_data, null);
			viewHolder = new ViewHolder();
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.txt_catalog);
			viewHolder.user_head = (CircleImageView) view.findViewById(R.id.user_head);
			viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		if (position == getPositionForSection(getSectionForPosition(position))) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		if (mContent.getHead_pic() != null) {
			AppClient.getNetBitmap(mContent.getHead_pic(), viewHolder.user_head);
		} else {
			viewHolder.user_head.setImageResource(R.drawable.ic_launcher_head);
		}
		viewHolder.user_head.setTag(mContent);
		viewHolder.tvName.setText(mContent.getName());
		return view;
	}

	final static class ViewHolder {
		TextView tvLetter, tvName;
		CircleImageView user_head;
	}
}
