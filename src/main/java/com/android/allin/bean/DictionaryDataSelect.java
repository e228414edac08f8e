/*
 * Plain holder for one dictionary entry, read and written only through its getters and setters.
 */
package com.android.allin.bean;

/**
 * 字典项：id为键，value为显示的值
 */
public class DictionaryDataSelect {

	private String id;
	private String value;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
