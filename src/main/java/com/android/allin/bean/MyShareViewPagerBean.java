/*
 * Holds one shared entry: the shared source's id and type code, a module type and optional skin,
 * the name, the sharer and avatar, and the ItemData stored by reference.
 */
package com.android.allin.bean;

/**
 * 我的分享列表项
 * source_type为1是指数，3是定制
 */
public class MyShareViewPagerBean {

	private String source_id;
	/**
	 * Primitive int, so an unset value reads 0, which is neither the index code 1 nor the custom
	 * code 3.
	 */
	private int source_type;
	/**
	 * Primitive like source_type, so it reads 0 until set.
	 */
	private int type;
	/**
	 * Boxed, unlike type, so it can be null and must be checked before unboxing.
	 */
	private Integer skin;
	private String name;
	private String sharer;
	private String head_pic;
	private ItemData itemData;

	public String getSource_id() {
		return source_id;
	}

	public void setSource_id(String source_id) {
		this.source_id = source_id;
	}

	public int getSource_type() {
		return source_type;
	}

	public void setSource_type(int source_type) {
		this.source_type = source_type;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Integer getSkin() {
		return skin;
	}

	public void setSkin(Integer skin) {
		this.skin = skin;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSharer() {
		return sharer;
	}

	public void setSharer(String sharer) {
		this.sharer = sharer;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public ItemData getItemData() {
		return itemData;
	}

	public void setItemData(ItemData itemData) {
		this.itemData = itemData;
	}
}
