/*
 * Carries only the item id that a push message's extra data refers to.
 */
package com.android.allin.bean;

/**
 * 推送消息的附加字段
 */
public class JPushMsgBean {

	private String item_id;

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}
}
