/*
 * Reuses SortGroupDataAdapter's row binding with its own layout. It supplies a holder subclass
 * that also holds the info text, phone text and tick, and a showRow that fills them. showRow casts
 * the holder it receives back to this subclass, so the two overrides must stay paired.
 */
package com.android.allin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.seachbean.MyPhoneCaiFriendBean;

import java.util.List;

/**
 * 手机通讯录中已注册的联系人：按拼音首字母分组，字母索引沿用 SortAdapter；字母、头像、名字同 SortGroupDataAdapter。
 * 名字为通讯录里的名字，其下为注册的名字；已是好友的打勾。
 * 联系人放在 iv_isagreen 的tag上，点击时由此取出
 */
public class SortMyPhoneAdapter extends SortGroupDataAdapter {

	public SortMyPhoneAdapter(Context mContext, List<MyPhoneCaiFriendBean> list) {
		super(mContext, list, R.layout.item_sort_my_phone);
	}

	@Override
	SortGroupDataAdapter.ViewHolder newViewHolder(View view) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.tvInfo = (TextView) view.findViewById(R.id.tv_info);
		viewHolder.tvPhone = (TextView) view.findViewById(R.id.tv_phonenum);
		viewHolder.iv_isagreen = (ImageView) view.findViewById(R.id.iv_isagreen);
		return viewHolder;
	}

	@Override
	void showRow(SortGroupDataAdapter.ViewHolder holder, MyPhoneCaiFriendBean mContent) {
		// The cast holds because newViewHolder above builds this subclass for every row.
		ViewHolder viewHolder = (ViewHolder) holder;
		viewHolder.tvInfo.setText(mContent.getInfo());
		viewHolder.tvPhone.setText(mContent.getPhonenum());
		// INVISIBLE keeps the row width stable whether or not the contact is already a friend.
		viewHolder.iv_isagreen.setVisibility(mContent.isAccepted() ? View.VISIBLE : View.INVISIBLE);
		// This override replaces the base showRow, so in this list the head picture gets no tag.
		viewHolder.iv_isagreen.setTag(mContent);
	}

	final static class ViewHolder extends SortGroupDataAdapter.ViewHolder {
		TextView tvInfo, tvPhone;
		ImageView iv_isagreen;
	}
}
