/*
 * Holds one comment reminder: the item and module ids, the commenting user and text, tagged users,
 * a creation time, two counts, a theme, a status code, the item name and its creator. Its fields
 * mirror ItemNotes, but here count and count2 are primitive ints with getters, and status can be
 * read back.
 */
package com.android.allin.bean;

import java.sql.Timestamp;

/**
 * 心得评论提醒
 */
public class NoteRemindComment {

	private String id;
	private String item_id;
	private String moduleidset;
	private String user_id;
	private String user_name;
	private String content;
	/**
	 * Plain String. Any list of tagged users inside it is not parsed here.
	 */
	private String designate;
	/**
	 * java.sql.Timestamp, so callers get both the date and time of day.
	 */
	private Timestamp creater_at;
	/**
	 * Unlike the boxed count in ItemNotes, these are primitive ints and read 0 when unset.
	 */
	private int count;
	private int count2;
	/**
	 * Primitive int, so an unset theme reads 0.
	 */
	private int theme;
	/**
	 * Primitive, so an unset status reads 0, which is neither code 1 nor code 2.
	 */
	private int status; // 1 未读提醒，2 @我的评论
	private String item_name;
	private String creator;
	private String creator_name;
	private String head_pic;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getModuleidset() {
		return moduleidset;
	}

	public void setModuleidset(String moduleidset) {
		this.moduleidset = moduleidset;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDesignate() {
		return designate;
	}

	public void setDesignate(String designate) {
		this.designate = designate;
	}

	public Timestamp getCreater_at() {
		return creater_at;
	}

	public void setCreater_at(Timestamp creater_at) {
		this.creater_at = creater_at;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount2() {
		return count2;
	}

	public void setCount2(int count2) {
		this.count2 = count2;
	}

	public int getTheme() {
		return theme;
	}

	public void setTheme(int theme) {
		this.theme = theme;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getItem_name() {
		return item_name;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getCreator_name() {
		return creator_name;
	}

	public void setCreator_name(String creator_name) {
		this.creator_name = creator_name;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}
}
