/*
 * Holds the user details read from a personal QR code: name, head picture, mobile number and
 * whether the user may be added.
 */
package com.android.allin.bean;

/**
 * 扫描个人二维码得到的用户信息
 */
public class QrCodeInfoBean {

	private String username;
	private String head_pic;
	private String mobile;
	/**
	 * Defaults to false, so an object whose flag was never set reads as not addable.
	 */
	private boolean canAdd; // 是否可以加为好友

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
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

	public boolean isCanAdd() {
		return canAdd;
	}

	public void setCanAdd(boolean canAdd) {
		this.canAdd = canAdd;
	}

}
