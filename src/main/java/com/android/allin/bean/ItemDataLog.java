/*
 * Holds one logged numeric value for an item: a record id, the item id, a java.sql.Date day, a
 * Double value, a creation Timestamp and a sum flag.
 */
package com.android.allin.bean;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * 数据log
 * 
 * 
 */
public class ItemDataLog {

	private String id;
	
	private String item_id;
	
	private Date item_date;
	
	/**
	 * Boxed Double, so it is null until set, and unboxing it for arithmetic then throws
	 * NullPointerException.
	 */
	private Double item_value;
	
	private Timestamp createTime;


	/**
	 * Starts false, but setSum accepts null, after which getSum returns null rather than false.
	 */
	private Boolean sum = false;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public Date getItem_date() {
		return item_date;
	}

	public void setItem_date(Date item_date) {
		this.item_date = item_date;
	}

	public Double getItem_value() {
		return item_value;
	}

	public void setItem_value(Double item_value) {
		this.item_value = item_value;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public Boolean getSum() {
		return sum;
	}

	public void setSum(Boolean sum) {
		this.sum = sum;
	}

	@Override
	public String toString() {
		return "ItemDataLog [id=" + id + ", item_id=" + item_id
				+ ", item_date=" + item_date + ", item_value=" + item_value
				+ ", createTime=" + createTime + ", sum=" + sum + "]";
	}
	
}
