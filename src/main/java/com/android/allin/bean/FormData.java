/*
 * Pairs a field's item name with its data_value1 string. Both are plain String fields with no
 * checks, and either stays null until it is set.
 */
package com.android.allin.bean;

/**
 * 表单数据列表中一条记录的一个字段
 */
public class FormData {

	private String itemName;
	private String data_value1;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getData_value1() {
		return data_value1;
	}

	public void setData_value1(String data_value1) {
		this.data_value1 = data_value1;
	}
}
