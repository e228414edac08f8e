/*
 * Holds one ranking result for sharing: the module and item ids and names, a head picture, the
 * rank, the sales and total sales, the participant count, a unit, a time and the share text.
 */
package com.android.allin.bean;

/**
 * 晒一晒的排名
 */
public class TiheRanking {

	/**
	 * moduleid and itemid are stored next to their names, and nothing here looks one up from the
	 * other.
	 */
	private String moduleid;
	private String moduleName;
	private String itemid;
	private String itemName;
	private String head_pic;
	/**
	 * ranking and userSum are ints and read 0 when never set, and no check keeps ranking within
	 * userSum.
	 */
	private int ranking;
	/**
	 * The sales figures are strings, so any arithmetic on them needs parsing first.
	 */
	private String sales; // 销量
	private String saleSum; // 总销量
	private int userSum; // 参赛人数
	private String unit;
	/**
	 * time is kept as text, and no date parsing happens here.
	 */
	private String time;
	private String text; // 分享的文字

	public String getModuleid() {
		return moduleid;
	}

	public void setModuleid(String moduleid) {
		this.moduleid = moduleid;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public int getRanking() {
		return ranking;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
	}

	public String getSales() {
		return sales;
	}

	public void setSales(String sales) {
		this.sales = sales;
	}

	public String getSaleSum() {
		return saleSum;
	}

	public void setSaleSum(String saleSum) {
		this.saleSum = saleSum;
	}

	public int getUserSum() {
		return userSum;
	}

	public void setUserSum(int userSum) {
		this.userSum = userSum;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
