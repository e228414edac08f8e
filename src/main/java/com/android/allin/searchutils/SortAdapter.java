/*
 * Adapts a list of friend beans to a list view and shows a letter header on the first row of each
 * group. A section is the char code of the first character of a bean's sort letters. getView shows
 * the header only on the row that getPositionForSection finds first for that code, so the list
 * must already be sorted with equal letters next to each other. updateListView swaps in a new list
 * and refreshes the view.
 */
package com.android.allin.searchutils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.seachbean.MyPhoneCaiFriendBean;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
	private List<MyPhoneCaiFriendBean> list = null;
	private Context mContext;
	

	public SortAdapter(Context mContext, List<MyPhoneCaiFriendBean> list) {
		this.list = list;
		this.mContext = mContext;
	}


	/**
	 * Keeps the given list itself, so later changes to that list appear at the next refresh.
	 */
	public void updateListView(List<MyPhoneCaiFriendBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		MyPhoneCaiFriendBean mContent = list.get(position);
		// Views are inflated and looked up only for new rows; recycled views reuse the holder kept
		// in their tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.user_listcaiyou_item, null);
			viewHolder.tvId = (TextView) view.findViewById(R.id.txt_user_id);
			viewHolder.tvName = (TextView) view
					.findViewById(R.id.txt_user_name);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.txt_catalog);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		int section = getSectionForPosition(position);

		// Example: sorted letters A, A, B give sections 65, 65, 66, so rows 0 and 2 show a header
		// and row 1 hides it.
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvId.setText(this.list.get(position).getId());
		viewHolder.tvName.setText(this.list.get(position).getName());
		return view;
	}

	final static class ViewHolder {
		TextView tvId, tvName,tvInfo, tvLetter;
		
	}


	public int getPositionForSection(int section) {
		// Linear scan that returns the first row whose uppercased first character equals the
		// section, or -1 when no row matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters().toUpperCase();
			char firstChar = sortStr.charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	public int getSectionForPosition(int position) {
		// Returns the raw first char as an int; for example "B" gives 66. Empty sort letters
		// throw.
		return list.get(position).getSortLetters().charAt(0);
	}

	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	public Object[] getSections() {
		return null;
	}
	
}
