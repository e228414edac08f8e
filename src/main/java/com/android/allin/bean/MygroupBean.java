/*
 * Holds one group's name, avatar and member count.
 */
package com.android.allin.bean;

/**
 * 我的群
 */
public class MygroupBean {

	private String name;
	private String head_pic;
	/**
	 * Primitive int, so an unset count reads 0.
	 */
	private int user_size;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public int getUser_size() {
		return user_size;
	}

	public void setUser_size(int user_size) {
		this.user_size = user_size;
	}
}
