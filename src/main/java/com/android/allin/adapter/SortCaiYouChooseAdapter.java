/*
 * Lists members to pick in OutGroupToChooseActivity, with sorted rows grouped under letter headers
 * and a check icon on each row. Selected rows are kept as friend user ids in chooseIdList, which
 * the activity reads through getChooseList. Because getView rechecks that list on every bind, a
 * selection survives row recycling and scrolling. A header shows only on the first row of its
 * section, as found through the SectionIndexer methods.
 */
package com.android.allin.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.diywidget.TextCircleView;
import com.android.allin.mainfragment.OutGroupToChooseActivity;
import com.android.allin.net.AppClient;
import com.android.allin.seachbean.MyPhoneCaiFriendBean;
import com.android.allin.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子成员添加
 */
public class SortCaiYouChooseAdapter extends BaseAdapter implements SectionIndexer{
	private List<MyPhoneCaiFriendBean> listData;
	private OutGroupToChooseActivity context;
	/**
	 * Selected friend user ids in tap order; getChooseList hands out this same list, not a copy.
	 */
	private List<String> chooseIdList = new ArrayList<String>();
	
	public SortCaiYouChooseAdapter(OutGroupToChooseActivity context, List<MyPhoneCaiFriendBean> list) {
		super();
		this.context = context;
		this.listData = list;
	};
	public List<String> getChooseList() {
		return chooseIdList;
	}
	
	/**
	 * Linear scan with equals, so each bind and tap costs time in proportion to the selection
	 * size; a null flag throws.
	 */
	public boolean isChecked(String flag) {
		for(int i = 0; i < chooseIdList.size(); i++){
			if(flag.equals(chooseIdList.get(i))){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public int getCount() {
		return listData.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final MyPhoneCaiFriendBean caiFriendBean = listData.get(position);
		final ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_caiyouchoose, null);
			viewHolder.tvId = (TextView) convertView.findViewById(R.id.txt_user_id);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.txt_user_name);
			viewHolder.iv_choose = (ImageView) convertView.findViewById(R.id.iv_choose);
			viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.txt_catalog);
			viewHolder.user_head = (TextCircleView) convertView.findViewById(R.id.user_head);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String friendUserId = caiFriendBean.getFriend_user_id();
		if (isChecked(friendUserId)) {
			viewHolder.iv_choose.setImageResource(R.drawable.icon_choose_down);
		} else {
			viewHolder.iv_choose.setImageResource(R.drawable.icon_choose_up);
		}

		// Without a head picture the circle shows the name and its drawable is cleared; with one,
		// the text is cleared, so a recycled row never shows both.
		if (StringUtils.isBlank(listData.get(position).getHead_pic())) {
			viewHolder.user_head.setText(caiFriendBean.getName(), 2);
			viewHolder.user_head.setImageDrawable(null);
		} else {
			AppClient.getNetBitmapForTextCircleView(listData.get(position).getHead_pic(), context, viewHolder.user_head);
			viewHolder.user_head.setText(null);
		}
		viewHolder.tvName.setText(caiFriendBean.getName());
		// Example: sort letters "B" give section 66; the header shows only if this is the first
		// index whose uppercased first sort character is 'B'.
		int section = getSectionForPosition(position);
		if(position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(caiFriendBean.getSortLetters());
		}else{
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.iv_choose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles by id: remove(Object) drops the equal id and add appends it, and the
				// icon is updated directly without a rebind.
				String flag = caiFriendBean.getFriend_user_id();
				if (isChecked(flag)) {
					chooseIdList.remove(flag);
					viewHolder.iv_choose.setImageResource(R.drawable.icon_choose_up);
				} else {
					chooseIdList.add(flag);
					viewHolder.iv_choose.setImageResource(R.drawable.icon_choose_down);
				}
			}
		});
		return convertView;
	}
	
	
	static final class ViewHolder {
		TextView tvId;
		TextView tvName;
		ImageView iv_choose;
		TextView tvLetter;
		TextCircleView user_head;
	}
	
	
	
	
	
	
	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		// Returns the first index whose uppercased first sort character equals the section code,
		// or -1 when none does; a row with empty sortLetters throws.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = listData.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}
	
	@Override
	public int getSectionForPosition(int position) {
		
		return listData.get(position).getSortLetters().charAt(0);
	}
	
	/**
	 * Uppercases the first non-space character and returns it if it is A to Z, otherwise "#"; for
	 * example " bob" gives "B" and "7up" gives "#". The string needs a non-blank character, since
	 * substring(0, 1) on an empty result throws.
	 */
	@SuppressWarnings("unused")
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}
	
}
