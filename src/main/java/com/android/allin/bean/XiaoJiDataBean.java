/*
 * Holds one subtotal sharing entry: the sharer's name, head picture and user id, a source type
 * code and the item's ItemData.
 */
package com.android.allin.bean;

/**
 * 小计共享的一项
 */
public class XiaoJiDataBean {

	private String name;
	private String head_pic;
	private String user_id;
	/**
	 * Reads 0 when it is never set.
	 */
	private int source_type; // 1 指数，3 定制
	/**
	 * itemData is stored by reference and is null until it is set.
	 */
	private ItemData itemData;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public int getSource_type() {
		return source_type;
	}

	public void setSource_type(int source_type) {
		this.source_type = source_type;
	}

	public ItemData getItemData() {
		return itemData;
	}

	public void setItemData(ItemData itemData) {
		this.itemData = itemData;
	}

}
