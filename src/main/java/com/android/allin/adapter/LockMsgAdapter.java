/*
 * Lock screen message list that shows each message's content through CommonAdapter. A null entry
 * shows empty text.
 */
package com.android.allin.adapter;

import android.content.Context;

import com.android.allin.R;
import com.android.allin.bean.MsgpacketInfo;

import java.util.List;

/**
 * 锁屏消息列表：每条通知显示其内容
 */
public class LockMsgAdapter extends CommonAdapter<MsgpacketInfo> {

	public LockMsgAdapter(Context context, List<MsgpacketInfo> list) {
		// CommonAdapter takes its arguments in the order list, context, layout.
		super(list, context, R.layout.item_lock_msg);
	}

	@Override
	public void convert(ViewHolder holder, MsgpacketInfo info) {
		// 打开页面时没有带消息，列表第一项为null
		holder.setText(R.id.tv_lock_msg_content, info == null ? "" : info.getContent());
	}
}
