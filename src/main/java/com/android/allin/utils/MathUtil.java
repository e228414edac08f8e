/*
 * Formats numbers with thousands grouping and sorts signed strings into rising or falling by their
 * leading characters.
 */
package com.android.allin.utils;

import java.text.DecimalFormat;

/**
 * 数据格式化及正负判断
 */
public class MathUtil {
	
	public static String formatDouble(Double value){
		// Keeps at most two decimals, so 1234567.891 prints as 1,234,567.89.
		DecimalFormat df = new DecimalFormat("###,###.##");
		return df.format(value);
	}
	
	public static String formatFloat(Float value){
		DecimalFormat df = new DecimalFormat("###,###");
		return df.format(value);
	}
	
	/**
	 * 判断涨跌
	 * @param valueStr
	 * @return 以“-”开头返回-1，其他返回1
	 */
	public static int valueType(String valueStr) {
		// Only a leading minus gives -1; null gives 1.
		if (valueStr != null && valueStr.startsWith("+")) {
			return 1;
		} else if (valueStr != null && valueStr.startsWith("-")) {
			return -1;
		}
		return 1;
	}
	
	/**
	 * 判断涨跌并分配颜色
	 * @param valueStr
	 * @return 1：涨  -1：跌  0：为空或以“--”开头
	 */
	public static int valueTypeUnit(String valueStr) {
		// Unlike valueType, null or a leading "--" gives 0 here.
		if (valueStr != null && !valueStr.startsWith("--")) {
			if (valueStr.startsWith("-")) {
				return -1;
			}else {
				return 1;
			}
		}
		return 0;
	}
}
