/*
 * Holds one row of a data log: a log id, a date, a time, a value and a remark. A flag marks month
 * rows and carries their month text, and three optional flags cover delete, merge and star.
 */
package com.android.allin.bean;

/**
 * 数据log的一行：某一天的记录，或isMonth为true时的月份汇总
 */
public class ItemDataUserLog {

	private String log_id;
	/**
	 * Primitive, so a new row counts as a day row until setIsMonth(true) is called.
	 */
	private boolean isMonth;
	/**
	 * Read together with isMonth. A day row normally leaves it unset, so it stays null.
	 */
	private String month;
	private String date;
	private String time;
	private String value;
	private String remark;
	/**
	 * delete, merge and star are boxed Booleans. Each is null until set and must be null-checked
	 * before unboxing.
	 */
	private Boolean delete;
	private Boolean merge;
	private Boolean star;

	public String getLog_id() {
		return log_id;
	}

	public void setLog_id(String log_id) {
		this.log_id = log_id;
	}

	/**
	 * Returns the primitive flag, so it is never null, unlike the three Boolean flags below.
	 */
	public boolean getIsMonth() {
		return isMonth;
	}

	public void setIsMonth(boolean isMonth) {
		this.isMonth = isMonth;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Boolean getDelete() {
		return delete;
	}

	public void setDelete(Boolean delete) {
		this.delete = delete;
	}

	public Boolean getMerge() {
		return merge;
	}

	public void setMerge(Boolean merge) {
		this.merge = merge;
	}

	public Boolean getStar() {
		return star;
	}

	public void setStar(Boolean star) {
		this.star = star;
	}
}
