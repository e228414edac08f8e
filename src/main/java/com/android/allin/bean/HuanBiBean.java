/*
 * Mutable holder pairing two series of HuanBiDataBean points, this_datas and last_datas, each with
 * its own long date, plus month_value, month_value_per, minValue and maxValue kept as strings.
 * Setters store the given list references directly, so later changes to a caller's list show
 * through the getters.
 */
package com.android.allin.bean;

import java.util.List;

public class HuanBiBean {

	private List<HuanBiDataBean> this_datas;
	private List<HuanBiDataBean> last_datas;
	/**
	 * Primitive longs default to 0 when never set, so 0 cannot be told apart from an unset date.
	 */
	private long this_date;
	private long last_date;
	private String month_value;
	private String month_value_per;
	private String minValue;
	private String maxValue;
 	
	public long getThis_date() {
		return this_date;
	}
	public void setThis_date(long this_date) {
		this.this_date = this_date;
	}
	public long getLast_date() {
		return last_date;
	}
	public void setLast_date(long last_date) {
		this.last_date = last_date;
	}
	public List<HuanBiDataBean> getThis_datas() {
		return this_datas;
	}
	public void setThis_datas(List<HuanBiDataBean> this_datas) {
		this.this_datas = this_datas;
	}
	public List<HuanBiDataBean> getLast_datas() {
		return last_datas;
	}
	public void setLast_datas(List<HuanBiDataBean> last_datas) {
		this.last_datas = last_datas;
	}
	
	
	public String getMonth_value() {
		return month_value;
	}
	public void setMonth_value(String month_value) {
		this.month_value = month_value;
	}
	public String getMonth_value_per() {
		return month_value_per;
	}
	public void setMonth_value_per(String month_value_per) {
		this.month_value_per = month_value_per;
	}
	
	public String getMinValue() {
		return minValue;
	}
	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}
	public String getMaxValue() {
		return maxValue;
	}
	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}
	/**
	 * Prints both lists through their elements' toString, the two month values and minValue and
	 * maxValue; the two dates are not included.
	 */
	@Override
	public String toString() {
		return "HuanBiBean [this_datas=" + this_datas + ", last_datas="+last_datas+", month_value="+month_value
				+", month_value_per="+month_value_per + ", minValue="+minValue+", maxValue="+maxValue
				+ "]";
	}
}
