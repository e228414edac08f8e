/*
 * Carries stacked-chart data and only stores it: a first date string, float bounds for the value
 * axis, and a list of maps from a key to a list of float values.
 */
package com.android.allin.bean;

import java.util.ArrayList;
import java.util.Map;

/**
 * 堆积图数据：每个日期一组数值
 */
public class PilingupData {

	private String firstDate;
	private float maxValue;
	private float minValue;
	/**
	 * The setter stores this reference and the getter returns it, so the list, its maps and their
	 * inner lists are shared with the caller, and the caller's changes show up here.
	 */
	private ArrayList<Map<String, ArrayList<Float>>> datalogs;

	public String getFirstDate() {
		return firstDate;
	}

	public void setFirstDate(String firstDate) {
		this.firstDate = firstDate;
	}

	public float getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(float maxValue) {
		this.maxValue = maxValue;
	}

	public float getMinValue() {
		return minValue;
	}

	public void setMinValue(float minValue) {
		this.minValue = minValue;
	}

	public ArrayList<Map<String, ArrayList<Float>>> getDatalogs() {
		return datalogs;
	}

	public void setDatalogs(ArrayList<Map<String, ArrayList<Float>>> datalogs) {
		this.datalogs = datalogs;
	}

}
