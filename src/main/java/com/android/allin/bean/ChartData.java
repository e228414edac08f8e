/*
 * One named curve of a year-on-year chart, stored as a list of Xy points, with plain accessors.
 */
package com.android.allin.bean;

import java.util.List;

/**
 * 同比图的一条曲线：名称和点
 */
public class ChartData {

	private String name;
	private List<Xy> data;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Xy> getData() {
		return data;
	}

	public void setData(List<Xy> data) {
		this.data = data;
	}
}
