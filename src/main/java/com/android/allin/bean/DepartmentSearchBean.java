/*
 * Serializable search result for a department or member, so it can be put into an Intent or
 * Bundle. Besides the server fields, it carries a hierarchy level and a belongToID.
 */
package com.android.allin.bean;

import java.io.Serializable;

/**
 * 部门成员搜索结果
 * hierarchy和belongToID由搜索页按parent_id算出，不来自服务器
 */
public class DepartmentSearchBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored or passed copies readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String parent_id;
	private String name;
	private String type;
	private String user_name;
	private String head_pic;
	/**
	 * A primitive int, so it reads 0 until the search page sets it.
	 */
	private int hierarchy;
	private String belongToID;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public int getHierarchy() {
		return hierarchy;
	}

	public void setHierarchy(int hierarchy) {
		this.hierarchy = hierarchy;
	}

	public String getBelongToID() {
		return belongToID;
	}

	public void setBelongToID(String belongToID) {
		this.belongToID = belongToID;
	}
}
