/*
 * Shows an image in an ImageView: a blank URL puts the stored default bitmap in the view, and any
 * other URL is loaded and bound asynchronously by xUtils.
 */
package com.android.allin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.xutils.x;

/**
 * 我的图片异步加载
 */
public class MyImageLoad {
	/** 上下文信息 */
	private Context context;
	/** 默认图片 */
	private Bitmap defaultBmp;
	/** 默认的图片 */
	private Drawable defaultDrawable;

	public MyImageLoad(Context context, Bitmap defaultBmp,
			Drawable defaultDrawable) {
		this.context = context;
		this.defaultBmp = defaultBmp;
		this.defaultDrawable = defaultDrawable;
	}

	/**
	 * Leaves both default images unset, so they stay null.
	 */
	public MyImageLoad(Context context) {
		this.context = context;
	}

	public void loadBitmap(String imgUrl, ImageView imageView) {
		if (StringUtils.isBlank(imgUrl)) {
			imageView.setImageBitmap(defaultBmp);
		} else {
			x.image().bind(imageView, imgUrl);
		}
	}
}
