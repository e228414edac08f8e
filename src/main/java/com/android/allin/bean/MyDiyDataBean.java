/*
 * Holds one custom module: id, name, type and skin codes, owner name, image, value and unit,
 * content and title, share url and image, and several counts. It can be built empty and filled
 * through setters, or built with id, name and type. It is Serializable, and every field is a
 * String or an int.
 */
package com.android.allin.bean;

import java.io.Serializable;

/**
 * 定制模块：type为0递归，1指数，3拼图，5/6/8/9表格；skin选择表格的详情页
 */
public class MyDiyDataBean implements Serializable {

	/**
	 * Fixed at 1 so that serialized copies still deserialize after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private int type;
	/**
	 * Primitive int, so an unset skin reads 0, and the detail page choice made from it sees 0.
	 */
	private int skin;
	private String user_name;
	private String img;
	private String value;
	private String unit;
	private String content;
	private String title;
	private String share_url;
	private String share_img;
	/**
	 * sonSize, itemgroup and the three counts are primitive ints, so none of them can mark
	 * "unknown": an unset count reads 0.
	 */
	private int sonSize;
	private int itemgroup;
	private int recurseioncount;
	private int excelcount;
	private int chartcount;

	/**
	 * Leaves every field at its default, with Strings null and ints 0. An unset type therefore
	 * reads 0, the same as the real type code 0.
	 */
	public MyDiyDataBean() {
	}

	/**
	 * Sets only id, name and type. skin and every count stay 0, and the remaining Strings stay
	 * null.
	 */
	public MyDiyDataBean(String id, String name, int type) {
		this.id = id;
		this.name = name;
		this.type = type;
	}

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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSkin() {
		return skin;
	}

	public void setSkin(int skin) {
		this.skin = skin;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getShare_img() {
		return share_img;
	}

	public void setShare_img(String share_img) {
		this.share_img = share_img;
	}

	public int getSonSize() {
		return sonSize;
	}

	public void setSonSize(int sonSize) {
		this.sonSize = sonSize;
	}

	public int getItemgroup() {
		return itemgroup;
	}

	public void setItemgroup(int itemgroup) {
		this.itemgroup = itemgroup;
	}

	public int getRecurseioncount() {
		return recurseioncount;
	}

	public void setRecurseioncount(int recurseioncount) {
		this.recurseioncount = recurseioncount;
	}

	public int getExcelcount() {
		return excelcount;
	}

	public void setExcelcount(int excelcount) {
		this.excelcount = excelcount;
	}

	public int getChartcount() {
		return chartcount;
	}

	public void setChartcount(int chartcount) {
		this.chartcount = chartcount;
	}
}
