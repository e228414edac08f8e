/*
 * Dated point whose date is fixed when it is constructed, while the value can be changed later
 * through setValue.
 */
package com.android.allin.bean;

import java.util.Date;

/**
 * 插值用的一个数据点：日期和值
 */
public class Data {

	private Date date;
	private double value;

	public Data(Date date, double value) {
		this.date = date;
		this.value = value;
	}

	public Date getDate() {
		return date;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}
}
