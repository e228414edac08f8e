/*
 * Prepares an image for upload. It decodes the image subsampled by powers of two until the longer
 * side is at most 1280 pixels, then writes it as JPEG at quality 80 to savePath. When decoding or
 * writing fails it returns the source path instead, so the caller always gets a path to send.
 */
package com.android.allin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 上传前压缩图片
 */
public class ImageUtilsXh {

	// 长边不超过的像素
	private static final int MAX_SIDE = 1280;
	private static final int QUALITY = 80;

	/**
	 * 把srcPath缩到长边不超过1280像素、JPEG质量80，写到savePath并返回它；
	 * 读不出或写不了时返回原图路径
	 */
	public static String getThumbnailImage(String savePath, String srcPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int side = Math.max(options.outWidth, options.outHeight);
		options.inSampleSize = 1;
		// Example: a 4000x3000 image gives 4000, then 2000, then 1000, which is within 1280, so
		// inSampleSize is 4 and the result is 1000x750. An unreadable file has side 0, so the loop
		// is skipped.
		while (side / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			return srcPath;
		}
		FileOutputStream out = null;
		try {
			File file = new File(savePath);
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
			return savePath;
		} catch (Exception e) {
			e.printStackTrace();
			return srcPath;
		} finally {
			// Frees the decoded pixels right after writing, whether writing succeeded or failed.
			bitmap.recycle();
			try {
				out.close();
			} catch (Exception e) {
			}
		}
	}
}
