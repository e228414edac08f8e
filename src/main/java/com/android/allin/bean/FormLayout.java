/*
 * Holds one layout group: its id, a default flag and the list of ItemAssist fields in it, stored
 * by reference.
 */
package com.android.allin.bean;

import java.util.List;

/**
 * 表单布局中的一组字段
 */
public class FormLayout {

	private String id;
	/**
	 * Boxed Boolean with three states: null until set, then true or false. Unboxing it while it is
	 * null throws.
	 */
	private Boolean is_default;
	private List<ItemAssist> dataList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Boolean getIs_default() {
		return is_default;
	}

	public void setIs_default(Boolean is_default) {
		this.is_default = is_default;
	}

	public List<ItemAssist> getDataList() {
		return dataList;
	}

	public void setDataList(List<ItemAssist> dataList) {
		this.dataList = dataList;
	}
}
