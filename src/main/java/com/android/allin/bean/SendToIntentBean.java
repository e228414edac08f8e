/*
 * Holds the item data to be sent: an id, a name, a value, a head picture and an int data source,
 * all stored as given.
 */
package com.android.allin.bean;

/**
 * 要发送的项数据
 */
public class SendToIntentBean {

	private String id;
	private String item_name;
	/**
	 * The value is kept as a string, not a number.
	 */
	private String item_value;
	private String head_pic;
	/**
	 * data_source reads 0 when it is never set, and its codes are not defined in this class.
	 */
	private int data_source;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getItem_name() {
		return item_name;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}

	public String getItem_value() {
		return item_value;
	}

	public void setItem_value(String item_value) {
		this.item_value = item_value;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public int getData_source() {
		return data_source;
	}

	public void setData_source(int data_source) {
		this.data_source = data_source;
	}

}
