/*
 * Binds contact beans to rows of a letter-sorted list. Each row shows a letter header on the first
 * row of its letter group, a head picture or a fallback colour, and either an accept control or an
 * "added" label. Tapping the accept control sends an accept-friend request through
 * JSONObjectAsyncTasker. On a successful result the callback shows the server message, updates the
 * local friend_table row and marks the bean accepted. It then updates the row only if the row
 * still shows that contact, and asks the current HomeActivity to refresh its mail point. Headers
 * come from pairing getSectionForPosition with getPositionForSection on the first character of
 * each bean's sort letters.
 */
package com.android.allin.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.allin.AppContext;
import com.android.allin.AppManager;
import com.android.allin.HomeActivity;
import com.android.allin.R;
import com.android.allin.bean.ResultPacket;
import com.android.allin.db.DbDao;
import com.android.allin.diywidget.BreathColorText;
import com.android.allin.diywidget.CircleImageNullColorView;
import com.android.allin.net.AppClient;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.seachbean.MyPhoneCaiFriendBean;
import com.android.allin.utils.Myutils;
import com.android.allin.widget.ShadowContainer;

import java.util.HashMap;
import java.util.List;

public class NewSortNewCaiYouAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Held by reference, so changes the caller makes to this list, and the accepted flag set in
	 * the click callback, show up on the next bind.
	 */
	private List<MyPhoneCaiFriendBean> list = null;
	private HomeActivity context;
	private AppContext appcontext;
	public NewSortNewCaiYouAdapter(HomeActivity context,
			List<MyPhoneCaiFriendBean> list) {
		this.list = list;
		this.context = context;
		this.appcontext = AppContext.getInstance();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are recycled, so every branch below sets visibility and content explicitly; otherwise a
	 * reused row would keep the previous contact's state.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		final MyPhoneCaiFriendBean mContent = list.get(position);
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.newfriend_listcaiyou_item, null);
			viewHolder.tvId = (TextView) convertView.findViewById(R.id.txt_user_id);
			viewHolder.tvName = (BreathColorText) convertView.findViewById(R.id.txt_user_name);
			viewHolder.tvLetter = (TextView) convertView
					.findViewById(R.id.txt_catalog);
			viewHolder.user_head = (CircleImageNullColorView) convertView
					.findViewById(R.id.user_head);
			viewHolder.tv_addstate=(TextView)convertView.findViewById(R.id.tv_addstate);
			viewHolder.cv_detail=(ShadowContainer)convertView.findViewById(R.id.cv_detail);
			viewHolder.iv_isagreen = (TextView) convertView
					.findViewById(R.id.iv_isagreen);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Only null skips the network load; any non-null value, even an empty string, is handed to
		// AppClient.getNetBitmap.
		if (list.get(position).getHead_pic() != null) {
			AppClient.getNetBitmap(list.get(position).getHead_pic(),
					viewHolder.user_head);
		} else {
			// Clearing the drawable keeps a recycled row from showing the previous contact's
			// picture behind the fallback colour.
			viewHolder.user_head.setImageDrawable(null);
			viewHolder.user_head.setCircleColor("#FFBA1A");
		}		
		if(mContent.isAccepted())
		{
			viewHolder.cv_detail.setVisibility(View.GONE);
			viewHolder.tv_addstate.setVisibility(View.VISIBLE);
			viewHolder.tv_addstate.setText("已添加");
		}
		else
		{
			viewHolder.cv_detail.setVisibility(View.VISIBLE);
			viewHolder.tv_addstate.setVisibility(View.GONE);
		}
		// A new listener is attached on each bind, capturing this position's bean and the holder
		// that belongs to this row view.
		viewHolder.iv_isagreen.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {			
				sendrequest(mContent.getFriend_user_id());
			}			
			private void sendrequest(final String friend_user_id) {
				JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(context,false,
						new ExcuteJSONObjectUpdate() {
							@Override
							public void excute(ResultPacket result) {
								// A null result or a false status leaves the row and the bean
								// unchanged.
								if (result != null) {
								if (result.getStatus())
								{
									Myutils.toshow(context,result.getMsg());
									viewHolder.tvName.setIsBreathColor(true);
									DbDao.updateIsreadsByid(context, friend_user_id,"friend_table");
									mContent.setAccepted(true);
									// These views come from the holder captured at bind time, so
									// they are changed only while the row still shows this contact.
									if (viewHolder.tvName.getTag() == mContent) {
										viewHolder.cv_detail.setVisibility(View.GONE);
										viewHolder.tv_addstate.setVisibility(View.VISIBLE);
									}
									// The mail point is refreshed only when HomeActivity is the
									// activity in front; otherwise nothing is refreshed here.
									Activity currenActivity=AppManager.getAppManager().currentActivity();
									if(currenActivity instanceof HomeActivity)
					            	{
										((HomeActivity) currenActivity).refushMailPoint();
					            	}
								}
							}
						}
					
				});
				HashMap<String, String> params = new HashMap<String, String>();										
				params.put("friend_user_id", friend_user_id);
				// The "method" entry names the server action, alongside the friend id.
				params.put("method", "V2.ContactsAction.acceptFriend");
				tasker.execute(params);
			}

		});
		// 根据position获取首字母的Char ascii值
		int section = getSectionForPosition(position);
		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvId.setText(mContent.getId());
		viewHolder.tvName.setText(mContent.getName());
		// Set at the end of each bind; the callback compares against this tag to tell whether the
		// row still belongs to the contact it was sent for.
		viewHolder.tvName.setTag(mContent);
		return convertView;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the character code as an int, so "B…" gives 66; an empty sort string throws.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Linear scan from the top, run once per bound row. Example: sort letters A, A, B with
		// section 66 returns 2, so row 2 shows the "B" header.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			// Only this side upper-cases, so a lower-case first letter yields a section code that
			// this loop never matches and gets -1.
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 * 
	 */
	private String getAlpha(String str) {
		// Example: " zhang" trims to "zhang" and gives "Z"; a string starting with a non-Latin
		// character gives "#". An empty string after trimming throws.
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@SuppressWarnings("unused")
	@Override
	public Object[] getSections() {
		// No section objects are provided; the fast-scroll index relies only on the two position
		// lookups above.
		return null;
	}

	/**
	 * Caches the views found once per inflated row so rebinding skips findViewById.
	 */
	class ViewHolder {
		TextView tvLetter;
		TextView tvId;
		BreathColorText tvName;
		TextView iv_isagreen;
		CircleImageNullColorView user_head;
		TextView tv_addstate;
		ShadowContainer cv_detail;
	}

}
