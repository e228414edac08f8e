/*
 * Pairs a module ID with an item ID and a creation time; the getters, setters and toString show
 * all three values unchanged.
 */
package com.android.allin.bean;

public class ModuleidItemId {
	private String moduleid;
	private String item_id;
	/**
	 * A primitive long, so an unset time prints as 0 in toString.
	 */
	private long creater_at;
	public String getModuleid() {
		return moduleid;
	}
	public void setModuleid(String moduleid) {
		this.moduleid = moduleid;
	}
	public String getItem_id() {
		return item_id;
	}
	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}
	
	
	public long getCreater_at() {
		return creater_at;
	}
	public void setCreater_at(long creater_at) {
		this.creater_at = creater_at;
	}
	@Override
	public String toString() {
		return "ModuleidItemId [moduleid=" + moduleid + ", item_id=" + item_id
				+ ", creater_at=" + creater_at + "]";
	}
	
	

}
