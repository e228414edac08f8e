/*
 * Binds each notification's content and its create_at time, formatted by Myutils.TimeToDate, into
 * an item_my_message row through CommonAdapter.
 */
package com.android.allin.adapter;

import android.content.Context;

import com.android.allin.R;
import com.android.allin.bean.MyMessageDataBean;
import com.android.allin.utils.Myutils;

import java.util.List;

/**
 * 我的消息：每条通知显示内容和时间
 */
public class MyMessageAdapter extends CommonAdapter<MyMessageDataBean> {

	public MyMessageAdapter(Context context, List<MyMessageDataBean> list) {
		super(list, context, R.layout.item_my_message);
	}

	@Override
	public void convert(ViewHolder holder, MyMessageDataBean bean) {
		// Unlike LockMsgAdapter, every bean must be non-null here.
		holder.setText(R.id.tv_message_content, bean.getContent());
		holder.setText(R.id.tv_message_time, Myutils.TimeToDate(bean.getCreate_at()));
	}
}
