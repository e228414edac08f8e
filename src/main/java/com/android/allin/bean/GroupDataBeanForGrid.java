/*
 * Describes one cell of a group member grid. It holds two user ids, a name, an avatar, a type code
 * and sort letters, all as Strings.
 */
package com.android.allin.bean;

/**
 * 群成员格子
 * type为空或"3"是成员，"1"是添加成员，"2"是删除成员
 */
public class GroupDataBeanForGrid {

	private String userid;
	private String groupUserid;
	private String name;
	private String head_pic;
	/**
	 * Kept as a String, so comparing it with the codes needs equals or a null check rather than
	 * ==.
	 */
	private String type;
	private String sortLetters;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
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

	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Only a setter exists for sortLetters, so it is written here but not read back through this
	 * class.
	 */
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
