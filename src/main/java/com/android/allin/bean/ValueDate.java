/*
 * Holds one date and its value, both as strings, and is Serializable with a fixed serial version
 * so it can be written to object streams.
 */
package com.android.allin.bean;

import java.io.Serializable;

/**
 * 某日的数值
 */
public class ValueDate implements Serializable {

	private static final long serialVersionUID = 1L;

	private String date;
	private String value;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
