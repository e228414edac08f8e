/*
 * Holds a group's name, head picture, member count and join flag as read from a group QR code.
 */
package com.android.allin.bean;

/**
 * 扫描群二维码得到的群信息
 */
public class QrForGroupCodeInfoBean {

	private String name;
	private String head_pic;
	/**
	 * count and canAdd read 0 and false when they are never set.
	 */
	private int count; // 群人数
	private boolean canAdd; // 是否可以加入

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean isCanAdd() {
		return canAdd;
	}

	public void setCanAdd(boolean canAdd) {
		this.canAdd = canAdd;
	}

}
