/*
 * Plain holder for one department path title, with id, name, type and a selection flag.
 */
package com.android.allin.bean;

/**
 * 公司成员页顶部的部门路径标题
 * isChoose为"1"时是当前选中(最后一个)的标题
 */
public class CompanyMemberTitleBean {

	private String id;
	private String name;
	private String type;
	/**
	 * Stored as a String, so an unset flag is null rather than false.
	 */
	private String isChoose;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIsChoose() {
		return isChoose;
	}

	public void setIsChoose(String isChoose) {
		this.isChoose = isChoose;
	}
}
