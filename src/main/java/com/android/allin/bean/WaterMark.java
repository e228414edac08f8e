/*
 * Holds only the item id string for an image watermark.
 */
package com.android.allin.bean;

/**
 * 图片水印
 */
public class WaterMark {

	private String itemId;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

}
