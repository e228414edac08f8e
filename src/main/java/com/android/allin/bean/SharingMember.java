/*
 * Holds one sharing member: an id, a name, an alias and a head picture, all strings stored as
 * given.
 */
package com.android.allin.bean;

/**
 * 共享成员
 */
public class SharingMember {

	private String id;
	private String name;
	/**
	 * alias and name are separate fields, and nothing here picks one over the other for display.
	 */
	private String alias;
	private String head_pic;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

}
