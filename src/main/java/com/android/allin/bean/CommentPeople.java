/*
 * Comment entry holding the commenter's id, name and head picture address, the comment text, the
 * name being replied to and the creation time.
 */
package com.android.allin.bean;

import java.sql.Timestamp;

/**
 * 评论人
 */
public class CommentPeople {

	private String user_id;
	private String user_name;
	private String head_url;
	private String content;
	private String reply_name;
	/**
	 * Kept as java.sql.Timestamp, a Date subclass that also carries nanoseconds. The accessors
	 * follow the creater_at spelling.
	 */
	private Timestamp creater_at;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getHead_url() {
		return head_url;
	}

	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReply_name() {
		return reply_name;
	}

	public void setReply_name(String reply_name) {
		this.reply_name = reply_name;
	}

	public Timestamp getCreater_at() {
		return creater_at;
	}

	public void setCreater_at(Timestamp creater_at) {
		this.creater_at = creater_at;
	}
}
