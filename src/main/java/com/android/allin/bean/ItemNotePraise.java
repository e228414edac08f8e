/*
 * Holds one praise on an item note as a mutable data object. The getters and setters pass field
 * values straight through. Unlike the comment bean, its toString includes the isshouldbreath flag.
 */
package com.android.allin.bean;

public class ItemNotePraise {
	private String id;
	private String item_note_id;
	private String user_id;
	private String userName;
	/**
	 * A primitive long, so an unset time reads as 0.
	 */
	private long creater_at;
	/**
	 * A boxed Boolean, so status has three states: true, false, or null when it was never set;
	 * unboxing a null status into a boolean throws NullPointerException.
	 */
	private Boolean status;
	private boolean isshouldbreath;
	private String head_url;
	

   
	public boolean isIsshouldbreath() {
		return isshouldbreath;
	}
	public void setIsshouldbreath(boolean isshouldbreath) {
		this.isshouldbreath = isshouldbreath;
	}
	
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getItem_note_id() {
		return item_note_id;
	}
	public void setItem_note_id(String item_note_id) {
		this.item_note_id = item_note_id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public long getCreater_at() {
		return creater_at;
	}
	public void setCreater_at(long creater_at) {
		this.creater_at = creater_at;
	}
	public Boolean getStatus() {
		return status;
	}
	public void setStatus(Boolean status) {
		this.status = status;
	}
	
	public String getHead_url() {
		return head_url;
	}
	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}
	@Override
	public String toString() {
		// Prints all eight fields, with status shown as "null" when it is unset.
		return "ItemNotePraise [id=" + id + ", item_note_id=" + item_note_id
				+ ", user_id=" + user_id + ", userName=" + userName
				+ ", creater_at=" + creater_at + ", status=" + status
				+ ", isshouldbreath=" + isshouldbreath + ", head_url="
				+ head_url + "]";
	}
	
	
	


}
