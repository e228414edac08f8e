/*
 * Holds one form's summary as plain fields with getters and setters. Every value, created_at and
 * head_url included, is kept as a String with no parsing or checks.
 */
package com.android.allin.bean;

/**
 * 表单
 */
public class FormBean {

	private String id;
	private String name;
	private String created_at;
	private String head_url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getHead_url() {
		return head_url;
	}

	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}
}
