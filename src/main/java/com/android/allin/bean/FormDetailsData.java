/*
 * Groups a layout group id with the list of field values in that group. The setter stores the
 * caller's list reference and the getter returns that same list.
 */
package com.android.allin.bean;

import java.util.List;

/**
 * 表单数据详情：一组(id为布局组id)的字段值
 */
public class FormDetailsData {

	private String id;
	private List<FormItemDetailsData> dataList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<FormItemDetailsData> getDataList() {
		return dataList;
	}

	public void setDataList(List<FormItemDetailsData> dataList) {
		this.dataList = dataList;
	}
}
