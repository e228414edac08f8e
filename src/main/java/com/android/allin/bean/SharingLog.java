/*
 * Holds one sharing log entry: its text and a long creation time, with no conversion or checks.
 */
package com.android.allin.bean;

/**
 * 共享日志
 */
public class SharingLog {

	private String content;
	private long create_at;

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
