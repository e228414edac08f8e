/*
 * Holds a message sender's user id and display name as plain Strings with getters and setters.
 */
package com.android.allin.bean;

/**
 * 消息发送人
 */
public class MessageUser {

	private String user_id;
	private String name;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
