/*
 * Rounds a float half up to four decimals from its Float.toString form, so 0.1f gives "0.1000".
 */
package com.android.allin.utils;

import java.math.BigDecimal;

/**
 * 精确的数值运算
 */
public class Arith {

	// 四舍五入保留4位小数，例如1.2345678得"1.2346"，2得"2.0000"
	public static String toFourString(float value) {
		return new BigDecimal(Float.toString(value)).setScale(4, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
