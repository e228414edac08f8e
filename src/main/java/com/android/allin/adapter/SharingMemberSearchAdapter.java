/*
 * Binds member search results into list rows: each row shows a head picture, note, alias, a name
 * with the search keyword tinted, and an operate button whose text, color and background depend on
 * the bean's status. The activity sets the keyword through setKeyWord, and getView reads it on
 * each bind. Tapping the operate button on a status-3 row posts acceptFriend, and on a status-0
 * row it posts add. On success the bean's status is changed in place (to 1 or 2) and the button is
 * redrawn, so a later rebind keeps the new state. The edit icon shares one listener passed in by
 * the activity, and each icon carries its row's bean as its tag.
 */
package com.android.allin.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.allin.AppContext;
import com.android.allin.R;
import com.android.allin.bean.ResultPacket;
import com.android.allin.db.DbDao;
import com.android.allin.net.AppClient;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.seachbean.MyPhoneCaiFriendBean;
import com.android.allin.sharing.SharingMemberSearchActivity;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SharingMemberSearchAdapter extends BaseAdapter {
	private static final String TAG = "SharingMemberSearch";
	private SharingMemberSearchActivity context;
	private List<MyPhoneCaiFriendBean> list=null;

	private AppContext appcontext = AppContext.getInstance();
	/**
	 * Search term to highlight in names; null or empty shows names plain.
	 */
	private String keyWord=null;
	private OnClickListener editIconClick;

	/**
	 * Only stores the term; rows already on screen change once the adapter is notified and rebinds
	 * them.
	 */
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public SharingMemberSearchAdapter(SharingMemberSearchActivity context,
			List<MyPhoneCaiFriendBean> list,OnClickListener editIconClick) {
		this.list = list;
		this.context = context;
		this.editIconClick=editIconClick;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the click and network callbacks below can reach this row's views.
		final ViewHolder viewHolder;
		final MyPhoneCaiFriendBean friendBean = list.get(position);
		// A new row inflates the layout and caches its views in a holder stored as the tag; a
		// recycled row reuses that holder, so every view below is set again on each bind to
		// replace the earlier row's values.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.sharing_member_list_item, null);
			viewHolder.sharing_member_list_item_name=(TextView)convertView.findViewById(R.id.sharing_member_list_item_name);
			viewHolder.sharing_member_list_item_alias=(TextView)convertView.findViewById(R.id.sharing_member_list_item_alias);
			viewHolder.sharing_member_list_item_headpic=(ImageView)convertView.findViewById(R.id.sharing_member_list_item_headpic);
			viewHolder.sharing_member_list_item_operate=(TextView)convertView.findViewById(R.id.sharing_member_list_item_operate);
			viewHolder.sharing_member_list_item_role=(TextView)convertView.findViewById(R.id.sharing_member_list_item_role);		
			viewHolder.sharing_member_list_item_edit=(ImageView)convertView.findViewById(R.id.sharing_member_list_item_edit);	
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// 头像显示
		if(friendBean.getHead_pic()!=null){
			AppClient.getNetBitmap(friendBean.getHead_pic(),
					viewHolder.sharing_member_list_item_headpic);
		}else{
			viewHolder.sharing_member_list_item_headpic.setImageResource(R.drawable.ic_launcher);
		}
		//显示角色
		viewHolder.sharing_member_list_item_role.setText(friendBean.getNote());
		// 名字显示
		if (null != keyWord && keyWord.length() != 0) {
			viewHolder.sharing_member_list_item_name
					.setText(matcherSearchText(context.getResources()
							.getColor(R.color.search_keyword),
							friendBean.getName(), keyWord.toString()));
		} else {
			viewHolder.sharing_member_list_item_name.setText(friendBean
					.getName());
		}
		// 别名显示
		if(StringUtils.isNotBlank(friendBean.getAlias())){
			viewHolder.sharing_member_list_item_alias.setText(friendBean.getAlias());
		}else{
			viewHolder.sharing_member_list_item_alias.setText("");
		}
		viewHolder.sharing_member_list_item_name.setTag(friendBean);

		// Read once at bind time; the click listener tests this captured value, not the bean's
		// current status, until the row is bound again.
		final int status=friendBean.getStatus();
		
		// Only status 1 shows the edit icon; statuses 0 and 3 get a colored selector background,
		// while 1, 2 and 4 get gray text on white.
		if (status == 1) {
			viewHolder.sharing_member_list_item_edit.setVisibility(View.VISIBLE);
			viewHolder.sharing_member_list_item_operate.setText("已添加");
			viewHolder.sharing_member_list_item_operate.setTextColor(Color.parseColor("#999999"));
			viewHolder.sharing_member_list_item_operate.setBackgroundResource(R.color.white);
			
		} else if (status == 3) {
			viewHolder.sharing_member_list_item_edit.setVisibility(View.GONE);
			viewHolder.sharing_member_list_item_operate.setText("同意");
			viewHolder.sharing_member_list_item_operate.setTextColor(Color.parseColor("#FFFFFF"));
			viewHolder.sharing_member_list_item_operate.setBackgroundResource(R.drawable.yellow_selector);
		}else if(status==2){
			viewHolder.sharing_member_list_item_edit.setVisibility(View.GONE);
			viewHolder.sharing_member_list_item_operate.setText("待同意");
			viewHolder.sharing_member_list_item_operate.setTextColor(Color.parseColor("#999999"));
			viewHolder.sharing_member_list_item_operate.setBackgroundResource(R.color.white);
		}else if(status==0){
			viewHolder.sharing_member_list_item_edit.setVisibility(View.GONE);
			viewHolder.sharing_member_list_item_operate.setText("加猜友");
			viewHolder.sharing_member_list_item_operate.setTextColor(Color.parseColor("#FFFFFF"));
			viewHolder.sharing_member_list_item_operate.setBackgroundResource(R.drawable.green_selector);
		}else if(status==4){
			viewHolder.sharing_member_list_item_edit.setVisibility(View.GONE);
			viewHolder.sharing_member_list_item_operate.setText("无");
			viewHolder.sharing_member_list_item_operate.setTextColor(Color.parseColor("#999999"));
			viewHolder.sharing_member_list_item_operate.setBackgroundResource(R.color.white);
		}
		
		//加好友
		viewHolder.sharing_member_list_item_operate.setOnClickListener(new OnClickListener() {   
			@Override
			public void onClick(View v) {
				// 如果是状态是3,则是接受加好友，否则是直接加好友
				if(status==3){
					JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(
							context, false, new ExcuteJSONObjectUpdate() {
								@Override
								public void excute(ResultPacket packet) {
									if (packet != null && packet.getStatus()) {
										Myutils.toshow(context, packet.getMsg());
										DbDao.updateIsreadsByid(context,
												friendBean.getUser_id(),
												"friend_table");
										friendBean.setStatus(1);
										viewHolder.sharing_member_list_item_operate.setText("已添加");
										viewHolder.sharing_member_list_item_operate.setTextColor(Color.parseColor("#999999"));
										viewHolder.sharing_member_list_item_operate.setBackgroundResource(R.color.white);
									}
								}
							});
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("friend_user_id", friendBean.getUser_id());
					map.put("method", "V2.ContactsAction.acceptFriend");
					// The tasker takes an array of parameter maps; this request sends one map
					// holding the target id and the server method name.
					@SuppressWarnings("unchecked")
					HashMap<String, String>[] param = new HashMap[1];
					param[0] = map;
					tasker.execute(param);
				}else if(status==0){
					JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(
							context, true, new ExcuteJSONObjectUpdate() {
								@Override
								public void excute(ResultPacket packet) {
									if (packet != null) {
										if (packet.getStatus()) {
											viewHolder.sharing_member_list_item_operate.setText("待同意");
											viewHolder.sharing_member_list_item_operate.setTextColor(Color.parseColor("#999999"));
											viewHolder.sharing_member_list_item_operate.setBackgroundResource(R.color.white);
											friendBean.setStatus(2);
											Myutils.toshow(context, packet.getMsg());			
										}else{
											Myutils.toshow(context, packet.getMsg());	
										}
									}
								}
							});
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("mobiles", friendBean.getMobile());
					map.put("method", "V2.ContactsAction.add");
					@SuppressWarnings("unchecked")
					HashMap<String, String>[] param = new HashMap[1];
					param[0] = map;
					tasker.execute(param);
				}
			}
		});
		
		//编辑
		viewHolder.sharing_member_list_item_edit.setTag(friendBean);
		// Tagging the icon with the bean lets the single shared listener get this row's member
		// from the clicked view.
		viewHolder.sharing_member_list_item_edit.setOnClickListener(editIconClick);
		return convertView;
	}
	
	
	/**
	 * Holds a row's views so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		TextView sharing_member_list_item_name, sharing_member_list_item_alias,
				sharing_member_list_item_operate,sharing_member_list_item_role;
		ImageView sharing_member_list_item_headpic,sharing_member_list_item_edit;
	}
	

	/**
	 * Returns the text with a foreground color span over each literal, case-sensitive,
	 * non-overlapping occurrence of keyWord. Pattern.quote keeps characters such as '.' or '+'
	 * from acting as regex syntax, so "a+b" in "xa+by" gives one span over indices 1 to 4. A new
	 * span is made per match because setting the same span object again would move it instead of
	 * adding a second.
	 */
	public static SpannableString matcherSearchText(int color, String orignal,
			String keyWord) {
		SpannableString spannable = new SpannableString(orignal);
		CharacterStyle span = null;
		// 关键字按普通文本匹配
		Pattern p = Pattern.compile(Pattern.quote(keyWord));
		Matcher m = p.matcher(spannable);
		while (m.find()) {
			span = new ForegroundColorSpan(color);
			int start = m.start();
			int end = m.end();
			spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}
	
	
}
