/*
 * Holds data for a combined chart: a minimum and maximum for a left axis and a right axis, kept as
 * strings, and a list of lines. Each line is a nested PingTuListdata with a name, a type, an axis
 * flag, a fill flag, a colour and a list of Coordinate points. Nothing here parses the bounds or
 * checks that a minimum is below its maximum.
 */
package com.android.allin.bean;

import java.util.List;

/**
 * 拼图数据：左右轴的范围与各条线
 */
public class PingTuData {

	/**
	 * The bounds are strings, so callers must parse them to numbers; a null field means that value
	 * was never set.
	 */
	private String maxValueLeft;
	private String minValueLeft;
	private String maxValueRight;
	private String minValueRight;
	private List<PingTuListdata> data;

	public String getMaxValueLeft() {
		return maxValueLeft;
	}

	public void setMaxValueLeft(String maxValueLeft) {
		this.maxValueLeft = maxValueLeft;
	}

	public String getMinValueLeft() {
		return minValueLeft;
	}

	public void setMinValueLeft(String minValueLeft) {
		this.minValueLeft = minValueLeft;
	}

	public String getMaxValueRight() {
		return maxValueRight;
	}

	public void setMaxValueRight(String maxValueRight) {
		this.maxValueRight = maxValueRight;
	}

	public String getMinValueRight() {
		return minValueRight;
	}

	public void setMinValueRight(String minValueRight) {
		this.minValueRight = minValueRight;
	}

	public List<PingTuListdata> getData() {
		return data;
	}

	public void setData(List<PingTuListdata> data) {
		this.data = data;
	}

	/**
	 * 拼图中的一条线
	 */
	public static class PingTuListdata {
		private String name;
		private String type;
		/**
		 * This is a String rather than a boolean, so it has to be compared as text.
		 */
		private String left; // y_axis，"true" 为左轴
		private boolean fill; // 是否填充下方
		/**
		 * color is a plain int and reads 0 if it is never set.
		 */
		private int color;
		private List<Coordinate> data;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getLeft() {
			return left;
		}

		public void setLeft(String left) {
			this.left = left;
		}

		public boolean isFill() {
			return fill;
		}

		public void setFill(boolean fill) {
			this.fill = fill;
		}

		public int getColor() {
			return color;
		}

		public void setColor(int color) {
			this.color = color;
		}

		public List<Coordinate> getData() {
			return data;
		}

		public void setData(List<Coordinate> data) {
			this.data = data;
		}

	}

}
