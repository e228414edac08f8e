/*
 * Holds one notice: its id, an int type code, the sending user, a share id, the text and a db
 * flag. All of them are plain fields with getters and setters, and the class is Serializable.
 */
package com.android.allin.bean;

import java.io.Serializable;

/**
 * 通知消息(群、身份、好友)
 */
public class MsgpacketInfo implements Serializable {

	/**
	 * Fixed serial version, so serialized copies still match after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * Primitive int, so an unset type reads 0.
	 */
	private int type;
	private String user_id;
	private String shareid;
	private String content;
	/**
	 * Primitive flag, false until setDb(true) is called.
	 */
	private boolean db;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getShareid() {
		return shareid;
	}

	public void setShareid(String shareid) {
		this.shareid = shareid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isDb() {
		return db;
	}

	public void setDb(boolean db) {
		this.db = db;
	}
}
