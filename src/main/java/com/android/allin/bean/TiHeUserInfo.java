/*
 * Holds one row of a ranking: the person's id, name and head picture, the item id, a float value
 * with its unit, and a flag that marks a subtotal row.
 */
package com.android.allin.bean;

/**
 * 提盒排行中的一人
 */
public class TiHeUserInfo {

	private String id;
	private String name;
	private String head_pic;
	private String item_id;
	/**
	 * value is a float, so large or fractional totals may lose precision.
	 */
	private float value;
	private String unit;
	/**
	 * Defaults to false, so a row is an ordinary row unless setXiaoJi(true) is called.
	 */
	private boolean xiaoJi; // 是否小计行

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public boolean isXiaoJi() {
		return xiaoJi;
	}

	public void setXiaoJi(boolean xiaoJi) {
		this.xiaoJi = xiaoJi;
	}

}
