/*
 * Binds member rows for a list sorted by pinyin initial. SortAdapter supplies the items and the
 * section lookups, and a letter header shows only on the first row of each section. The
 * constructor chooses the row layout. Two hooks, newViewHolder and showRow, let a subclass add its
 * own views and bindings while this class fills in the letter, head and name.
 */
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
	private int layoutId;

	public SortGroupDataAdapter(Context mContext, List<MyPhoneCaiFriendBean> list) {
		// Public entry that uses the group member row layout.
		this(mContext, list, R.layout.item_sort_group_data);
	}

	/** 行的布局 layoutId 里要有 txt_catalog、user_head、tv_name */
	SortGroupDataAdapter(Context mContext, List<MyPhoneCaiFriendBean> list, int layoutId) {
		super(mContext, list);
		this.mContext = mContext;
		this.layoutId = layoutId;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		MyPhoneCaiFriendBean mContent = (MyPhoneCaiFriendBean) getItem(position);
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(layoutId, null);
			// The hook creates the holder so a subclass can return its own holder type with extra
			// views. The shared views are filled in afterwards.
			viewHolder = newViewHolder(view);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.txt_catalog);
			viewHolder.user_head = (CircleImageView) view.findViewById(R.id.user_head);
			viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// A row is the first of its section when the section's first position equals its own
		// position. For example, with letters A, A, B, row 2 is in section B, whose first position
		// is 2, so it shows B. Row 1 maps back to 0, so its letter is hidden.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		// Both branches set the image, so a recycled row never keeps an earlier head picture.
		if (mContent.getHead_pic() != null) {
			AppClient.getNetBitmap(mContent.getHead_pic(), viewHolder.user_head);
		} else {
			viewHolder.user_head.setImageResource(R.drawable.ic_launcher_head);
		}
		viewHolder.tvName.setText(mContent.getName());
		// Runs after the shared fields are set, so a subclass binding can rely on them.
		showRow(viewHolder, mContent);
		return view;
	}

	/** 布局里另有的控件在此取出 */
	ViewHolder newViewHolder(View view) {
		return new ViewHolder();
	}

	/** 字母、头像、名字之外的显示：群成员放在头像的tag上 */
	void showRow(ViewHolder viewHolder, MyPhoneCaiFriendBean mContent) {
		viewHolder.user_head.setTag(mContent);
	}

	static class ViewHolder {
		TextView tvLetter, tvName;
		CircleImageView user_head;
	}
}
