package com.android.allin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.diywidget.CircleImageView;
import com.android.allin.net.AppClient;
import com.android.allin.seachbean.MyPhoneCaiFriendBean;
import com.android.allin.searchutils.SortAdapter;

import java.util.List;

/**
 * 手机通讯录中已注册的联系人：按拼音首字母分组，字母索引沿用 SortAdapter。
 * 名字为通讯录里的名字，其下为注册的名字；已是好友的打勾。
 * 联系人放在 iv_isagreen 的tag上，点击时由此取出
 */
public class SortMyPhoneAdapter extends SortAdapter {

	private Context mContext;

	public SortMyPhoneAdapter(Context mContext, List<MyPhoneCaiFriendBean> list) {
		super(mContext, list);
		this.mContext = mContext;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		MyPhoneCaiFriendBean mContent = (MyPhoneCaiFriendBean) getItem(position);
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_sort_my_phone, null);
			viewHolder = new ViewHolder();
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.txt_catalog);
			viewHolder.user_head = (CircleImageView) view.findViewById(R.id.user_head);
			viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.tvInfo = (TextView) view.findViewById(R.id.tv_info);
			viewHolder.tvPhone = (TextView) view.findViewById(R.id.tv_phonenum);
			viewHolder.iv_isagreen = (ImageView) view.findViewById(R.id.iv_isagreen);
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
		viewHolder.tvName.setText(mContent.getName());
		viewHolder.tvInfo.setText(mContent.getInfo());
		viewHolder.tvPhone.setText(mContent.getPhonenum());
		viewHolder.iv_isagreen.setVisibility(mContent.isAccepted() ? View.VISIBLE : View.INVISIBLE);
		viewHolder.iv_isagreen.setTag(mContent);
		return view;
	}

	final static class ViewHolder {
		TextView tvLetter, tvName, tvInfo, tvPhone;
		CircleImageView user_head;
		ImageView iv_isagreen;
	}
}
