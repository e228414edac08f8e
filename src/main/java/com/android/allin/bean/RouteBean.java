/*
 * Holds one node on an item's path: an id, a name, a sharing id and an int type, all stored as
 * given.
 */
package com.android.allin.bean;

/**
 * 项所在路径上的一个节点
 */
public class RouteBean {

	private String id;
	private String name;
	private String sharingid;
	/**
	 * type reads 0 when it is never set.
	 */
	private int type;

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

	public String getSharingid() {
		return sharingid;
	}

	public void setSharingid(String sharingid) {
		this.sharingid = sharingid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
