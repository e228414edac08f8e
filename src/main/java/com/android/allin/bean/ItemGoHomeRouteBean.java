/*
 * Pairs a person's picture, name and sharing id with an ordered list of RouteBean points that make
 * up the route path.
 */
package com.android.allin.bean;

import java.util.List;

/**
 * 回家轨迹
 * 
 */
public class ItemGoHomeRouteBean {

	private String head_pic;
	
	private String name;
	
	private String sharingid;
	
	private List<RouteBean> path;
	
	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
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

	public List<RouteBean> getPath() {
		return path;
	}

	public void setPath(List<RouteBean> path) {
		this.path = path;
	}

	/**
	 * Prints path through List.toString, so each element appears through RouteBean's own toString.
	 */
	@Override
	public String toString() {
		return "ItemGoHomeRouteBean [head_pic=" + head_pic + ", name=" + name
				+ ", sharingid=" + sharingid + ", path=" + path + "]";
	}
	
}
