/*
 * Holds one scatter point: a long date and its value kept as a string, which callers must parse
 * before doing any arithmetic.
 */
package com.android.allin.bean;

/**
 * 散点图的一个点
 */
public class ScatteredItemBean {

	private long item_date;
	private String item_value;

	public long getItem_date() {
		return item_date;
	}

	public void setItem_date(long item_date) {
		this.item_date = item_date;
	}

	public String getItem_value() {
		return item_value;
	}

	public void setItem_value(String item_value) {
		this.item_value = item_value;
	}

}
