/*
 * Holds one comment on an item note as a mutable data object. Each getter and setter reads or
 * writes its field directly, with no checks or copying. Unset fields keep Java's defaults: null
 * for the strings, 0 for theme and creater_at, and false for isshouldbreath.
 */
package com.android.allin.bean;

public class ItemNoteComment {
	private String id;
	private String item_note_id;
	private String user_id;
	private String reply_id;
	private String content;
	/**
	 * A primitive long, so a comment whose time was never set reads as 0 rather than null.
	 */
	private long   creater_at;
	private String designate;
	private String img;
	private int theme;
	private String head_url;
	private String user_name;
	private String reply_name;
	/**
	 * The flag is exposed through two getters, isshouldbreath() and isIsshouldbreath(), and one
	 * setter, setIsshouldbreath.
	 */
	private boolean isshouldbreath;
	
	private String item_id;
	
	
	

	public String getItem_id() {
		return item_id;
	}
	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}
	/**
	 * Returns the same field as isIsshouldbreath(), so both names always agree.
	 */
	public boolean isshouldbreath() {
		return isshouldbreath;
	}
	public int getTheme() {
		return theme;
	}
	public void setTheme(int theme) {
		this.theme = theme;
	}
	public boolean isIsshouldbreath() {
		return isshouldbreath;
	}
	public void setIsshouldbreath(boolean isshouldbreath) {
		this.isshouldbreath = isshouldbreath;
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
	public String getReply_id() {
		return reply_id;
	}
	public void setReply_id(String reply_id) {
		this.reply_id = reply_id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public long getCreater_at() {
		return creater_at;
	}
	public void setCreater_at(long creater_at) {
		this.creater_at = creater_at;
	}
	public String getDesignate() {
		return designate;
	}
	public void setDesignate(String designate) {
		this.designate = designate;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getHead_url() {
		return head_url;
	}
	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getReply_name() {
		return reply_name;
	}
	public void setReply_name(String reply_name) {
		this.reply_name = reply_name;
	}
	@Override
	public String toString() {
		// Lists id, note, user, reply, content, time, designate, img, head_url and both names;
		// theme, isshouldbreath and item_id do not appear in the output.
		return "ItemNoteComment [id=" + id + ", item_note_id=" + item_note_id
				+ ", user_id=" + user_id + ", reply_id=" + reply_id
				+ ", content=" + content + ", creater_at=" + creater_at
				+ ", designate=" + designate + ", img=" + img + ", head_url="
				+ head_url + ", user_name=" + user_name + ", reply_name="
				+ reply_name + "]";
	}
	
	
}
