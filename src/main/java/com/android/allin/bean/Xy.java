/*
 * Holds one chart point as a boxed Long x and Float y, both null until they are set.
 */
package com.android.allin.bean;

/**
 * 图表的一个点：x 为时间，y 为数值
 */
public class Xy {

	private Long x;
	private Float y;

	public Long getX() {
		return x;
	}

	public void setX(Long x) {
		this.x = x;
	}

	public Float getY() {
		return y;
	}

	public void setY(Float y) {
		this.y = y;
	}

}
