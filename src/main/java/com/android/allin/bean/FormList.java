/*
 * Carries one record of a form data list: its id, a status code, an error text, edit and missing
 * flags, and its field values as FormData entries.
 */
package com.android.allin.bean;

import java.util.List;

/**
 * 表单数据列表中的一条记录
 * status为0或1时是本地离线表中尚未上传的记录
 */
public class FormList {

	private String id;
	private Integer status;
	private String error;
	/**
	 * Boxed, so it can be null, unlike missing below.
	 */
	private Boolean edit;
	/**
	 * Primitive, so it reads false until setMissing(true) is called.
	 */
	private boolean missing;
	private List<FormData> data;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public Boolean getEdit() {
		return edit;
	}

	public void setEdit(Boolean edit) {
		this.edit = edit;
	}

	public boolean isMissing() {
		return missing;
	}

	public void setMissing(boolean missing) {
		this.missing = missing;
	}

	public List<FormData> getData() {
		return data;
	}

	public void setData(List<FormData> data) {
		this.data = data;
	}
}
