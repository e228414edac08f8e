/*
 * Holds a group's profile for display. The member list is stored by reference, and a
 * NewGroupDataBean built empty leaves it null until set.
 */
package com.android.allin.bean;

import java.util.List;

/**
 * 群资料：群名、头像、人数、创建者、是否屏蔽与群成员
 */
public class NewGroupDataBean {

	private String name;
	private String head_pic;
	/**
	 * Set on its own, so nothing here keeps it equal to gusers.size().
	 */
	private int count; // 群成员人数
	private String creator;
	/**
	 * Primitive, so an unset value reads false.
	 */
	private boolean shield; // 是否屏蔽群消息
	/**
	 * Each element is a grid cell whose type code tells members apart from other cells. Callers
	 * filter by type rather than trust every element to be a member.
	 */
	private List<GroupDataBeanForGrid> gusers;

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

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public boolean isShield() {
		return shield;
	}

	public void setShield(boolean shield) {
		this.shield = shield;
	}

	public List<GroupDataBeanForGrid> getGusers() {
		return gusers;
	}

	public void setGusers(List<GroupDataBeanForGrid> gusers) {
		this.gusers = gusers;
	}

}
