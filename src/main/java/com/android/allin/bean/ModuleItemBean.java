/*
 * Describes one module entry for display as a serializable data object. Its Integer constants are
 * the codes held in the boxed type field. The getters and setters pass values straight through.
 */
package com.android.allin.bean;

import java.io.Serializable;

public class ModuleItemBean implements Serializable{

	// 模块分类
	public static final Integer MODULE_TYPE_RECURSION = 0;

	public static final Integer MODULE_TYPE_ITEM_GROUP = 1;// 事项分组

	public static final Integer MODULE_TYPE_INFO = 2;
	//图表
	public static final Integer MODULE_TYPE_CHART = 3;

	public static final Integer MODULE_TYPE_GROUP_ITEM = 4;
	
	public static final Integer MODULE_TYPE_ITEM_EXCEL = 5;
	
	public static final Integer MODULE_TYPE_EXCEL_REFER = 6;// 一般引用
	
	public static final Integer MODULE_TYPE_EXCEL_MUM_SUM = 8;// 循环总和
	
	public static final Integer MODULE_TYPE_EXCEL_PATENT = 9;
	
	public static final Integer MODULE_TYPE_ITEM = 10;// 一般事项
	
	public static final Integer MODULE_TYPE_ITEM_TXT = 11;// 文本
	
	public static final Integer MODULE_TYPE_ITEM_CONTINUATION = 12;// 事项转续
	
	public static final Integer MODULE_TYPE_ITEM_DISPERSED = 13;// 事项分散
	
	public static final Integer MODULE_TYPE_ITEM_SUM = 14;// 事项总和
	
	/**
	 * At 20, this is the only code above 14.
	 */
	public static final Integer MODULE_TYPE_EXCEL_CONVERSION_SUM = 20;// 转换公式
	
	

	
	
	private String source_id;

	private String switchboard_id;

	// 模块名称
	private String name;
	
	private String head_pic;

	private String user_id;

	private String content;

	// 皮肤
	private Integer skin;
	private Long create_at;
	
	/**
	 * Explicitly null, so an unread count that was never set stays distinguishable from a count of
	 * 0.
	 */
	private Integer itemNoteUnreadCount=null;
	//分享者数量
	private  String sharecount;
	/**
	 * These accessors come before the remind_note_time field they use; Java allows members in any
	 * order.
	 */
	public Long getRemind_note_time() {
		return remind_note_time;
	}
	public void setRemind_note_time(Long remind_note_time) {
		this.remind_note_time = remind_note_time;
	}
	private Long  remind_note_time;
	/**
	 * A primitive int that defaults to 0, unlike the boxed type field below, which stays null when
	 * unset.
	 */
	private int item_type;
	//图表头像
	private String img;
	//type
	private Integer type;
	//分享id
	private String sharing_id;
	
	
	

	public String getHead_pic() {
		return head_pic;
	}
	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}
	public Integer getItemNoteUnreadCount() {
		return itemNoteUnreadCount;
	}
	public void setItemNoteUnreadCount(Integer itemNoteUnreadCount) {
		this.itemNoteUnreadCount = itemNoteUnreadCount;
	}
	public String getSharecount() {
		return sharecount;
	}
	public void setSharecount(String sharecount) {
		this.sharecount = sharecount;
	}
	public int getItem_type() {
		return item_type;
	}
	public void setItem_type(int item_type) {
		this.item_type = item_type;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}

	public Long getCreate_at() {
		return create_at;
	}
	public void setCreate_at(Long create_at) {
		this.create_at = create_at;
	}

	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public String getSharing_id() {
		return sharing_id;
	}
	public void setSharing_id(String sharing_id) {
		this.sharing_id = sharing_id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getSwitchboard_id() {
		return switchboard_id;
	}
	public void setSwitchboard_id(String switchboard_id) {
		this.switchboard_id = switchboard_id;
	}
	public String getSource_id() {
		return source_id;
	}
	public void setSource_id(String source_id) {
		this.source_id = source_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public Integer getSkin() {
		return skin;
	}
	public void setSkin(Integer skin) {
		this.skin = skin;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	



}
