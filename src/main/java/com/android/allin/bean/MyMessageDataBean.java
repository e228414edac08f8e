/*
 * Holds one message with its id, text and a creation time kept as a long.
 */
package com.android.allin.bean;

/**
 * 我的消息
 */
public class MyMessageDataBean {

	private String id;
	private String content;
	/**
	 * Primitive long, so a message without a time reads 0.
	 */
	private long create_at;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreate_at() {
		return create_at;
	}

	public void setCreate_at(long create_at) {
		this.create_at = create_at;
	}
}
