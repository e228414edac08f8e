/*
 * Holds one index list entry: its id, name, an int data source code and the ItemData attached to
 * it, which is stored by reference.
 */
package com.android.allin.bean;

/**
 * 我的指数列表项
 */
public class MyItemViewPagerBean {

	private String id;
	private String item_name;
	/**
	 * Primitive int, so it reads 0 when never set.
	 */
	private int data_source;
	private ItemData itemData;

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

	public int getData_source() {
		return data_source;
	}

	public void setData_source(int data_source) {
		this.data_source = data_source;
	}

	public ItemData getItemData() {
		return itemData;
	}

	public void setItemData(ItemData itemData) {
		this.itemData = itemData;
	}
}
