/*
 * Holds one local image: its id and source path as public fields, a selection flag, and a capture
 * time that only its getter and setter reach.
 */
package com.android.allin.bean;

import java.io.Serializable;

/**
 * 一张本地图片：相册中的图片，或拍照得到的图片(带拍照时间)
 */
public class ImageItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String imageId;
	public String sourcePath;
	/**
	 * Starts unselected. Because the field is public, callers change it directly rather than
	 * through a setter.
	 */
	public boolean isSelected = false;
	private String takePhoteTime;

	public String getSourcePath() {
		return sourcePath;
	}

	public String getTakePhoteTime() {
		return takePhoteTime;
	}

	public void setTakePhoteTime(String takePhoteTime) {
		this.takePhoteTime = takePhoteTime;
	}
}
