/*
 * Holds one reminder about an item note: the item and module ids, the acting user, the text,
 * tagged users, a creation time, counts, a theme code and status values, plus the item and its
 * creator. It is Serializable, so every field type it holds must be Serializable too, which holds
 * for String, Timestamp, Integer and int.
 */
package com.android.allin.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 心得提醒(新心得、点赞)
 * theme为1是点赞，3是新心得
 */
public class ItemNotes implements Serializable {

	/**
	 * Fixed at 1 so that serialized copies still deserialize after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String item_id;
	private String moduleidset;
	private String user_id;
	private String user_name;
	private String content;
	private String designate;
	/**
	 * java.sql.Timestamp is Serializable, so this value travels with the rest of the object.
	 */
	private Timestamp creater_at;
	/**
	 * count is boxed and stays null until set. count2 is also boxed but has only a setter here.
	 */
	private Integer count;
	private Integer count2;
	/**
	 * Primitive ints, so theme, praise_status and status read 0 until set. For theme, 0 matches
	 * neither the like code 1 nor the new-note code 3.
	 */
	private int theme;
	/**
	 * praise_status and status are written through setters only. This class gives no getter for
	 * them.
	 */
	private int praise_status;
	private int status;
	/**
	 * Item name and creator fields are kept next to the ids so a reminder can be shown without
	 * another lookup in this class.
	 */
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

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public void setCount2(Integer count2) {
		this.count2 = count2;
	}

	public int getTheme() {
		return theme;
	}

	public void setTheme(int theme) {
		this.theme = theme;
	}

	public void setPraise_status(int praise_status) {
		this.praise_status = praise_status;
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
