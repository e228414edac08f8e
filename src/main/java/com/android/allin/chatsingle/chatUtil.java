/*
 * Turns an image `Uri` into a file path and turns an image file into compressed JPEG bytes.
 * Decoding runs in two passes: a bounds-only pass picks a sample size, then the real decode uses
 * it. If the original width exceeds 800, the bitmap is resized to 800 wide with proportional
 * height. The result is encoded as JPEG at quality 60.
 */
package com.android.allin.chatsingle;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore.Images.ImageColumns;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class chatUtil {

	/**
	 * 获取本地文件的真实路径
	 * 
	 * @param context
	 * @param imageUri
	 * @return
	 */
	public static String getRealFilePath(Context context, Uri imageUri) {
		if (null == imageUri) {
			return null;
		}
		final String scheme = imageUri.getScheme();
		String data = null;
		// A null scheme or a file scheme means the `Uri` already carries the path. For a content
		// `Uri`, the DATA column of the first row is queried. Any other scheme returns null.
		if (null == scheme) {
			data = imageUri.getPath();
		} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = imageUri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(imageUri,
					new String[] { ImageColumns.DATA }, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}

	/**
	 * 解析并缩放本地的bitmap
	 * 
	 * @param imgPath
	 * @return
	 */
	public static byte[] decodeByteBitmapFromFile(String imgPath) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		
		// With `inJustDecodeBounds` set, this call only fills `outWidth`/`outHeight` and returns
		// no bitmap.
		BitmapFactory.decodeFile(imgPath, options);
		int B = 600;
		options.inSampleSize = calculateInSampleSize(options, B);

		// These are the original dimensions, captured before the second decode, so the 800-pixel
		// check below uses the source width rather than the sampled width.
		int Swidth = options.outWidth;
		int Sheight = options.outHeight;
		options.inJustDecodeBounds = false;
		
		bitmap = BitmapFactory.decodeFile(imgPath, options);
		if (bitmap == null) {
			return null;
		}
		
		// For example, a 2000x1500 source gets sample size 4 (decoded near 500x375) and is then
		// resized to 800x(1500*0.4) = 800x600.
		if(Swidth >800){
			int W_L = 800;
			float scale = W_L / (float)Swidth;
			int H_L = (int) (Sheight * scale);
			bitmap = Bitmap.createScaledBitmap(bitmap,W_L,H_L,true);
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
		// The pixels are no longer needed once compressed into the byte stream.
		bitmap.recycle();
		return baos.toByteArray();
	}

	/**
	 * Returns 1 when width ≤ `reqWidth`. Otherwise it returns the smallest integer n with width/n
	 * < `reqWidth`. For example, width 2000 and `reqWidth` 600 gives 2000/2 = 1000, then 2000/3 =
	 * 666, then 2000/4 = 500, so the result is 4.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		Log.i("bitmap", "原尺寸:" + width + "*" + height);
		int inSampleSize = 1;
		int now_width = width;
		int now_height = height;
		if (width > reqWidth) {
			// 逐步增大采样率直到宽度小于目标宽度
			while(now_width>=reqWidth){
				Log.i("bitmap", "压缩:" + inSampleSize + "倍");
				inSampleSize++;
				now_width = width/inSampleSize;
				now_height = height/inSampleSize;
			}
			
			
		}
		Log.i("bitmap", "最终压缩比例:" + inSampleSize + "倍");
		Log.i("bitmap", "新尺寸:" + now_width + "*" + now_height);

		return inSampleSize;
	}
}
