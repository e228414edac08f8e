/*
 * One data point pairing a float item_value with a long item_date; both are primitives, so an
 * unset point reads as 0 and 0.
 */
package com.android.allin.bean;

public class HuanBiDataBean {

	private float item_value;
	private long item_date;
	
	
	public float getItem_value() {
		return item_value;
	}
	public void setItem_value(float item_value) {
		this.item_value = item_value;
	}
	public long getItem_date() {
		return item_date;
	}
	public void setItem_date(long item_date) {
		this.item_date = item_date;
	}
	@Override
	public String toString() {
		return "TongBiDataBean [item_value=" + item_value + ", item_date="+item_date+ "]";
	}
	
	
}
