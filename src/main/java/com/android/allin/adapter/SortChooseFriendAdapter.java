/*
 * Binds friends for multi-select in ChooseFriendActivity: each row has a head picture, name and
 * check icon, and the first row of each sort letter also shows a letter header. Tapping a row's
 * icon adds or removes its friend user id in chooseIdList, which getChooseList exposes directly.
 * getView redraws each check icon from that list, so choices hold when rows are recycled. A header
 * shows when a row's position equals the first position found for its first sort character.
 */
package com.android.allin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.allin.AppContext;
import com.android.allin.R;
import com.android.allin.diywidget.CircleImageView;
import com.android.allin.mainfragment.ChooseFriendActivity;
import com.android.allin.net.AppClient;
import com.android.allin.seachbean.MyPhoneCaiFriendBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选取好友
 * 
 */
public class SortChooseFriendAdapter extends BaseAdapter implements SectionIndexer {
	private List<MyPhoneCaiFriendBean> list = null;
	private Context mContext;
	private AppContext appcontext = AppContext.getInstance();
	/**
	 * Ids of selected friends; an id appears at most once because a tap adds it only when
	 * isChecked is false.
	 */
	private List<String> chooseIdList = new ArrayList<String>();

	public SortChooseFriendAdapter(ChooseFriendActivity mContext,
			List<MyPhoneCaiFriendBean> list) {
		this.list = list;
		this.mContext = mContext;
	}

	/**
	 * True if flag equals any stored id; the scan is linear and a null flag throws.
	 */
	public boolean isChecked(String flag) {
		for(int i = 0; i < chooseIdList.size(); i++){
			if(flag.equals(chooseIdList.get(i))){
				return true;
			}
		}
		return false;
	}
	
	public List<String> getChooseList(){
		return chooseIdList;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		final ViewHolder viewHolder;
		final MyPhoneCaiFriendBean caiFriendBean = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.user_listchoosefriend_item, null);
			viewHolder.tvName = (TextView) view.findViewById(R.id.txt_user_name);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.txt_catalog);
			viewHolder.iv_choose = (ImageView) view.findViewById(R.id.iv_choose);
			viewHolder.user_head = (CircleImageView) view.findViewById(R.id.user_head);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		String friendUserId = caiFriendBean.getFriend_user_id();
		if (isChecked(friendUserId)) {
			viewHolder.iv_choose.setImageResource(R.drawable.icon_choose_down);
		} else {
			viewHolder.iv_choose.setImageResource(R.drawable.icon_choose_up);
		}
		// Rebuilt on each bind so it captures this row's bean and holder; it flips the id's
		// membership and the icon at once.
		viewHolder.iv_choose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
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
		AppClient.getNetBitmap(list.get(position).getHead_pic(), viewHolder.user_head);
		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);
		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(caiFriendBean.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvName.setText(list.get(position).getName());
		return view;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	// 点击字母提示条转到指定的位置
	@Override
	public int getPositionForSection(int section) {
		// Example: rows with sort letters "A", "A", "B" return 2 for section 66 and -1 for an
		// absent letter; each call walks from the top, so the header checks cost time in
		// proportion to the row count.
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
	 * Returns the raw first character code of sortLetters, so "C" gives 67; an empty string
	 * throws.
	 */
	@Override
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * Maps a string to its uppercased first non-space character, or "#" for anything outside A to
	 * Z such as digits or Chinese characters; a blank string throws in substring.
	 */
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	/**
	 * Holds a row's views so recycled rows skip the findViewById lookups.
	 */
	final static class ViewHolder {
		TextView tvInfo;
		TextView tvName;
		CircleImageView user_head;
		TextView tvLetter;
		ImageView iv_choose;
	}
}
