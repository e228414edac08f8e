/*
 * Shows a local image in an ImageView. It uses the thumbnail file when that file exists and the
 * source otherwise, decoding it subsampled so its width stays near the screen width. The single
 * shared instance holds the application context, so it does not keep an Activity alive.
 */
package com.android.allin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

/**
 * 显示本地图片：有缩略图用缩略图，没有时用原图，按屏幕宽度缩小读入
 */
public class ImageDisplayer {

	private static ImageDisplayer instance;
	private Context context;

	private ImageDisplayer(Context context) {
		this.context = context.getApplicationContext();
	}

	public static ImageDisplayer getInstance(Context context) {
		if (instance == null) {
			instance = new ImageDisplayer(context);
		}
		return instance;
	}

	public void displayBmp(ImageView imageView, String thumbPath, String sourcePath) {
		String path = thumbPath != null && new File(thumbPath).exists() ? thumbPath : sourcePath;
		int maxWidth = AppUtils.getScreenWidth(context);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only fills outWidth and outHeight, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Doubles the sample size while halving again would still be at least the screen width: a
		// 4000-pixel image on a 1080 screen stops at 2 (2000 wide), because 4000 / 4 = 1000 is
		// narrower.
		while (options.outWidth / (options.inSampleSize * 2) >= maxWidth) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// A failed decode leaves the view's current image unchanged.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
