/*
 * A plain holder for one point of a right-angle fold line. It holds a date string and a boxed
 * float value, and it has a no-argument constructor with setters as well as a constructor that
 * sets both fields.
 */
package com.android.allin.mpandroidchart;

/**
 * 直角折线图的一个点：日期（yyyy-MM-dd）和当天的数值，数值为 null 表示当天没有数据
 */
public class RightAngleFoldLineBean {

	private String item_date;
	private Float item_value;

	public RightAngleFoldLineBean() {
	}

	public RightAngleFoldLineBean(String item_date, Float item_value) {
		this.item_date = item_date;
		this.item_value = item_value;
	}

	public String getItem_date() {
		return item_date;
	}

	public void setItem_date(String item_date) {
		this.item_date = item_date;
	}

	public Float getItem_value() {
		return item_value;
	}

	public void setItem_value(Float item_value) {
		this.item_value = item_value;
	}
}
