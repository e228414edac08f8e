/*
 * Holds one user's profile as plain fields, each with a getter and setter, and has no logic or
 * checks of its own. Strings stay null, the int counters stay 0 and the boolean stays false until
 * their setters are called, so a reader can't tell an unset count from a real zero.
 */
package com.android.allin.bean;

/**
 * 个人资料
 */
public class PersonDataBean {

	/**
	 * The two id strings are kept apart, and nothing in this class ties userid to loginid or
	 * checks that either one is set.
	 */
	private String userid;
	private String loginid;
	private String username;
	private String mobile;
	private String email;
	/**
	 * head_pic and contact_name keep their underscore names, and their accessors follow them as
	 * getHead_pic and getContact_name.
	 */
	private String head_pic;
	private String departmentName;
	private String contact_name;
	private boolean switchboard; // 是否是总机
	/**
	 * The six counters are plain ints with no range check, so a setter stores a negative value
	 * exactly as given.
	 */
	private int itemcount; // 原创指数数
	private int modulecount; // 原创定制数
	private int sharingcount; // 共享数
	private int notecount; // 心得数
	private int commentcount; // 点评数
	private int praisecount; // 点赞数

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getLoginid() {
		return loginid;
	}

	public void setLoginid(String loginid) {
		this.loginid = loginid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getContact_name() {
		return contact_name;
	}

	public void setContact_name(String contact_name) {
		this.contact_name = contact_name;
	}

	/**
	 * This boolean accessor uses the is prefix, unlike the get accessors of the other fields.
	 */
	public boolean isSwitchboard() {
		return switchboard;
	}

	public void setSwitchboard(boolean switchboard) {
		this.switchboard = switchboard;
	}

	public int getItemcount() {
		return itemcount;
	}

	public void setItemcount(int itemcount) {
		this.itemcount = itemcount;
	}

	public int getModulecount() {
		return modulecount;
	}

	public void setModulecount(int modulecount) {
		this.modulecount = modulecount;
	}

	public int getSharingcount() {
		return sharingcount;
	}

	public void setSharingcount(int sharingcount) {
		this.sharingcount = sharingcount;
	}

	public int getNotecount() {
		return notecount;
	}

	public void setNotecount(int notecount) {
		this.notecount = notecount;
	}

	public int getCommentcount() {
		return commentcount;
	}

	public void setCommentcount(int commentcount) {
		this.commentcount = commentcount;
	}

	public int getPraisecount() {
		return praisecount;
	}

	public void setPraisecount(int praisecount) {
		this.praisecount = praisecount;
	}

}
