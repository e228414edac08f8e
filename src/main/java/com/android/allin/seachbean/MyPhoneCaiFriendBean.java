/*
 * A data holder for one contact or friend entry, with a getter and setter for every field and no
 * other logic. Nothing is validated, so strings stay null, status stays 0 and both flags stay
 * false until set. sortLetters holds the pinyin initial that lists sort these entries by. The
 * accepted and deleteing flags carry per-entry UI state alongside the server fields. Because the
 * setters store exactly what they are given, blank or null values pass straight through to
 * whatever reads them.
 */
package com.android.allin.seachbean;

/**
 * 按拼音首字母排序的联系人
 */
public class MyPhoneCaiFriendBean {

	private String id;
	private String user_id;
	private String friend_user_id;
	private String groupUserid;
	private String name;
	private String alias;
	private String head_pic;
	private String mobile;
	private String phonenum;
	private String info;
	private String note;
	private String sortLetters; // 拼音首字母
	/**
	 * Starts at 0. This class gives the number no meaning of its own.
	 */
	private int status;
	private boolean accepted; // 是否已接受
	private boolean deleteing; // 是否显示删除

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getGroupUserid() {
		return groupUserid;
	}

	public void setGroupUserid(String groupUserid) {
		this.groupUserid = groupUserid;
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

	public String getPhonenum() {
		return phonenum;
	}

	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isAccepted() {
		return accepted;
	}

	public void setAccepted(boolean accepted) {
		this.accepted = accepted;
	}

	public boolean isDeleteing() {
		return deleteing;
	}

	public void setDeleteing(boolean deleteing) {
		this.deleteing = deleteing;
	}

}
