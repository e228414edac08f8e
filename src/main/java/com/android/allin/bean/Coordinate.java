/*
 * Immutable point: both values are set only in the constructor, and there are no setters.
 */
package com.android.allin.bean;

/**
 * 拼图曲线上的一个点：x为时间(毫秒数的字符串)，y为值
 */
public class Coordinate {

	private String x;
	private float y;

	public Coordinate(String x, float y) {
		this.x = x;
		this.y = y;
	}

	public String getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
