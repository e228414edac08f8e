/*
 * Friend list entry with plain getters and setters for the user and friend ids, name, alias, head
 * picture, mobile number and an accepted flag.
 */
package com.android.allin.bean;

/**
 * 猜友(好友)列表项，服务器返回
 */
public class CaiYouBean {

	private String user_id;
	private String friend_user_id;
	private String name;
	private String alias;
	private String head_pic;
	private String mobile;
	/**
	 * A primitive boolean, so it reads false until set.
	 */
	private boolean accepted;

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

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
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

	/**
	 * Named isAccepted, so bean-style mappers see the property as accepted.
	 */
	public boolean isAccepted() {
		return accepted;
	}

	public void setAccepted(boolean accepted) {
		this.accepted = accepted;
	}
}
