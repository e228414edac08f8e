/*
 * Holds one contact entry: the user and friend user ids, the server name and the local contact
 * name, an avatar, a mobile number, an accepted flag and an int status.
 */
package com.android.allin.bean;

/**
 * 通讯录中注册了的手机号
 * localname是本机通讯录里的名字，由通讯录页填入
 */
public class MyphoneFriendBean {

	private String user_id;
	private String friend_user_id;
	private String name;
	/**
	 * Kept apart from name, so the two can differ and neither overwrites the other.
	 */
	private String localname;
	private String head_pic;
	private String mobile;
	/**
	 * Primitive flag, so it reads false until setAccepted(true) is called.
	 */
	private boolean accepted;
	/**
	 * Primitive int, so an unset status reads 0.
	 */
	private int status;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getFriend_user_id() {
		return friend_user_id;
	}

	public void setFriend_user_id(String friend_user_id) {
		this.friend_user_id = friend_user_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLocalname() {
		return localname;
	}

	public void setLocalname(String localname) {
		this.localname = localname;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public boolean isAccepted() {
		return accepted;
	}

	public void setAccepted(boolean accepted) {
		this.accepted = accepted;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
