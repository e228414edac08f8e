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
	private String designate;
	private Timestamp creater_at;
	private int count;
	private int count2;
	private int theme;
	private int status; // 1 未读提醒，2 @我的评论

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

}
