/*
 * Holds one row's item data as a mutable object. The accessors for type_name and type come first,
 * followed by the item fields. Every member except type_name is boxed or a string, so an unset
 * value is null rather than 0 or false.
 */
package com.android.allin.bean;

public class ModulerForRowBean {
	
	 private  String type_name;
	

	private Integer type;

	

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	private String item_id;

	private String name;

	private Boolean insert_permission;

	private String unit;

	/**
	 * Boxed, so a missing data source is null and unboxing it to int throws NullPointerException.
	 */
	private Integer data_source;

	private Boolean status;

	/**
	 * Kept as a string here, while ItemShowBean uses java.sql.Date for the same name, so moving a
	 * value between the two needs a conversion.
	 */
	private String item_date;

	private String item_note;

	private String item_value;

	/**
	 * A boxed Integer with no codes defined in this class.
	 */
	private Integer up_down;

	private Integer frequency;

	/**
	 * A Boolean with three states: true, false, or null when it was never set.
	 */
	private Boolean today;
	
	

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Boolean getInsert_permission() {
		return insert_permission;
	}

	public void setInsert_permission(Boolean insert_permission) {
		this.insert_permission = insert_permission;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public Integer getData_source() {
		return data_source;
	}

	public void setData_source(Integer data_source) {
		this.data_source = data_source;
	}

	public Boolean getStatus() {
		return status;
	}

	public void setStatus(Boolean status) {
		this.status = status;
	}
	
	public String getItem_date() {
		return item_date;
	}

	public void setItem_date(String item_date) {
		this.item_date = item_date;
	}

	public String getItem_note() {
		return item_note;
	}

	public void setItem_note(String item_note) {
		this.item_note = item_note;
	}

	public String getItem_value() {
		return item_value;
	}

	public void setItem_value(String item_value) {
		this.item_value = item_value;
	}

	public Integer getUp_down() {
		return up_down;
	}

	public void setUp_down(Integer up_down) {
		this.up_down = up_down;
	}

	public Integer getFrequency() {
		return frequency;
	}

	public void setFrequency(Integer frequency) {
		this.frequency = frequency;
	}

	public Boolean getToday() {
		return today;
	}

	public void setToday(Boolean today) {
		this.today = today;
	}

	
	
	
	

}
