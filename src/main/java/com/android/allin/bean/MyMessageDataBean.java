package com.android.allin.bean;

/**
 * 我的消息
 */
public class MyMessageDataBean {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
