/*
 * Holds one item data record, with its item id, a main value and a second value kept as strings,
 * and a date kept as a boxed Long.
 */
package com.android.allin.bean;

/**
 * 数据中心：item数据
 * 
 */
public class ItemData {
    private String item_id;
    private String item_value;
    /**
     * A boxed Long, so it can be null, and unboxing it then throws NullPointerException.
     */
    private Long item_date;

    //图表待办使用该字段
    private String item_value1;

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_value() {
        return item_value;
    }

    public void setItem_value(String item_value) {
        this.item_value = item_value;
    }

    public Long getItem_date() {
        return item_date;
    }

    public void setItem_date(Long item_date) {
        this.item_date = item_date;
    }

    public String getItem_value1() {
        return item_value1;
    }

    public void setItem_value1(String item_value1) {
        this.item_value1 = item_value1;
    }

    /**
     * Prints item_value1 before item_date, not in field order, and shows any null field as null.
     */
    @Override
	public String toString() {
		return "ItemData [item_id=" + item_id + ", item_value=" + item_value
				+ ", item_value1=" + item_value1 + ", item_date=" + item_date
				+ "]";
	}


}
