/*
 * Public-field holder for one image folder; count starts at 0 and is not updated from imageList.
 */
package com.android.allin.bean;

import java.util.List;

public class ImageBucket {
	public  int count = 0;
	public  String bucketName;//文件夹名字
	public  boolean selected = false;
	public  List<ImageItem> imageList;
	public  String bucketId;//文件夹id
	
}
