/*
 * Describes one field of a form detail: its id, name, type code and two value strings. The class
 * only stores these values and keeps no link between them.
 */
package com.android.allin.bean;

/**
 * 表单数据详情中的一个字段
 * data_value1为显示的值，data_value为字典的键或地址的位置
 */
public class FormItemDetailsData {

	private String itemid;
	private String itemName;
	/**
	 * Boxed Integer, so it is null until set, and any caller that unboxes it must check for null
	 * first.
	 */
	private Integer data_type;
	/**
	 * Set separately from data_value1, so nothing here keeps the two values consistent.
	 */
	private String data_value;
	private String data_value1;

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public Integer getData_type() {
		return data_type;
	}

	public void setData_type(Integer data_type) {
		this.data_type = data_type;
	}

	public String getData_value() {
		return data_value;
	}

	public void setData_value(String data_value) {
		this.data_value = data_value;
	}

	public String getData_value1() {
		return data_value1;
	}

	public void setData_value1(String data_value1) {
		this.data_value1 = data_value1;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
}
