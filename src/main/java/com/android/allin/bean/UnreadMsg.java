/*
 * Holds one unread-message row: a name, content, a count, a timestamp, a type, source, user and
 * share ids, a URL and a text-item flag.
 */
package com.android.allin.bean;

import java.sql.Timestamp;

/**
 * 未读消息（表unreadmsg的一行）
 */
public class UnreadMsg {

	private String name;
	private String content;
	private int count;
	/**
	 * time is a java.sql.Timestamp, a subclass of java.util.Date with nanosecond precision, and
	 * the setter stores the reference passed in.
	 */
	private Timestamp time;
	/**
	 * type is a string code, so compare it as text, such as "1", not as a number.
	 */
	private String type; // 1 项，3 其他
	private String sourceId;
	private String userid;
	private String shareid;
	private String url;
	/**
	 * textItem and count read false and 0 until they are set.
	 */
	private boolean textItem;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public Timestamp getTime() {
		return time;
	}

	public void setTime(Timestamp time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getShareid() {
		return shareid;
	}

	public void setShareid(String shareid) {
		this.shareid = shareid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isTextItem() {
		return textItem;
	}

	public void setTextItem(boolean textItem) {
		this.textItem = textItem;
	}

}
