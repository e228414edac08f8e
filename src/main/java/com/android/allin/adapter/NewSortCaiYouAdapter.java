/*
 * Lists contacts grouped by the first character of their sort letters, with a letter header on the
 * first row of each group, an avatar, an edit icon and, in delete mode, a delete button. The two
 * SectionIndexer lookups decide the headers. getSectionForPosition takes a row's first sort
 * character, and getPositionForSection finds the first row whose upper-cased first character
 * matches it. Headers mark groups correctly only when the list is ordered by sort letters. Both
 * click listeners receive the contact through the clicked view's tag.
 */
package com.android.allin.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.net.AppClient;
import com.android.allin.seachbean.MyPhoneCaiFriendBean;
import com.android.allin.widget.ShadowContainer;

import java.util.List;

public class NewSortCaiYouAdapter extends BaseAdapter implements SectionIndexer {
	private List<MyPhoneCaiFriendBean> list = null;
	private View.OnClickListener editIconClick;
	private View.OnClickListener deleteClick;
	private Activity context;

	public NewSortCaiYouAdapter(Activity context, List<MyPhoneCaiFriendBean> list,View.OnClickListener editIconClick,View.OnClickListener deleteClick) {
		this.editIconClick = editIconClick;
		this.list = list;
		this.context = context;
		this.deleteClick=deleteClick;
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

	public View getView(int position, View convertView, ViewGroup parent) {
		final MyPhoneCaiFriendBean mContent = list.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.user_listcaiyou_item, null);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.user_head = (ImageView) convertView.findViewById(R.id.im_headpic);
			viewHolder.cv_delete = (ShadowContainer) convertView.findViewById(R.id.cv_delete);
			viewHolder.sharing_member_list_item_edit = (ImageView) convertView.findViewById(R.id.sharing_member_list_item_edit);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The delete button, its tag and its listener are set only while the contact is in delete
		// mode.
		if(mContent.isDeleteing()){
			viewHolder.cv_delete.setVisibility(View.VISIBLE);
			viewHolder.cv_delete.setTag(mContent);
			viewHolder.cv_delete.setOnClickListener(deleteClick);
		}else{
			viewHolder.cv_delete.setVisibility(View.GONE);
		}
		// Without a head picture the launcher icon is shown, so a recycled row does not keep
		// another contact's photo.
		if (list.get(position).getHead_pic() != null) {
			AppClient.getNetBitmap(list.get(position).getHead_pic(), viewHolder.user_head);
		} else {
			viewHolder.user_head.setImageResource(R.drawable.ic_launcher);
		}
		// With sort letters "A", "A", "B", rows 0 and 2 show headers. Row 1's section 'A' maps
		// back to row 0, so its header is hidden.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvName.setText(this.list.get(position).getName());
		viewHolder.tvName.setTag(mContent);
		viewHolder.sharing_member_list_item_edit.setTag(mContent);
		viewHolder.sharing_member_list_item_edit.setOnClickListener(editIconClick);
		return convertView;

	}

	class ViewHolder {
		TextView tvLetter;
		TextView tvName;
		ShadowContainer cv_delete;
		ImageView sharing_member_list_item_edit;
		ImageView user_head;
	}

	public int getSectionForPosition(int position) {
		// Returns the char code of the first character as it is. getSortLetters must be non-empty
		// or charAt throws.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * Scans from the top, so the cost grows with the list size. Returns -1 when no row matches.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * " bob" gives "B" and "7up" gives "#". Any first character that is not A to Z after
	 * upper-casing maps to "#".
	 */
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
