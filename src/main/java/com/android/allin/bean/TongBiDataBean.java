/*
 * Extends HuanBiDataBean with a date string and a float value, keeping whatever state the parent
 * class holds.
 */
package com.android.allin.bean;

/**
 * 同比数据，另有日期与数值
 */
public class TongBiDataBean extends HuanBiDataBean {

	private String date;
	private float value;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}

}
