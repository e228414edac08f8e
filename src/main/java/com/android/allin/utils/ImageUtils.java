/*
 * Helpers for loading, shrinking, encoding, saving and locating images, plus a download that adds
 * the saved file to the gallery. Saving chooses PNG when the file name's extension is png in any
 * case and JPEG otherwise, through formatOf and FileUtils.getFileFormat. Picked image paths come
 * either straight from a file Uri or from a media store lookup on a content Uri. The download runs
 * on the xUtils http client and reports back only through a toast or a media scan.
 */
package com.android.allin.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片的读取、压缩、保存
 */
public class ImageUtils {

	private static Bitmap.CompressFormat formatOf(String path) {
		// "photo.PNG" gives PNG, while "photo.jpg", "photo.webp" and a name without an extension
		// all give JPEG.
		return "png".equalsIgnoreCase(FileUtils.getFileFormat(path)) ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG;
	}

	/**
	 * 读出本地图片，文件不存在时为null
	 */
	public static Bitmap getBitmapByPath(String path) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 按比例缩小读入后裁成width x height的缩略图
	 */
	public static Bitmap loadImgThumbnail(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Takes the smaller of the two shrink ratios so both sides stay at least the target size
		// before cropping: 4000x3000 to 200x200 gives min(20, 15) = 15, and an image smaller than
		// the target gives 1.
		options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// extractThumbnail scales and centre-crops the bitmap to exactly width x height.
		return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, width, height);
	}

	/**
	 * 图片转成JPEG的Base64字符串，没有图片时为""
	 */
	public static String bitmaptoString(Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Always encodes as JPEG at quality 100, so a PNG source loses its transparency.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * 写到存储卡，缺少的目录一并建好，成功时为true
	 */
	public static boolean saveBitmapTOSd(String path, Bitmap bitmap) {
		OutputStream out = null;
		try {
			File file = new File(path);
			// Missing parent folders are created first; when they already exist mkdirs just
			// returns false and saving goes on.
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			// Returns the result of compress, so a bitmap that fails to encode gives false.
			return bitmap.compress(formatOf(path), 100, out);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// A failure while closing is swallowed, so it does not change the value already
			// returned.
			try {
				out.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 存储卡上头像文件的路径
	 */
	public static String getUserPhoto(String fileName) {
		// Builds the path external storage / allin / Portrait / fileName without creating or
		// checking anything.
		return Environment.getExternalStorageDirectory() + File.separator + UrlList.project
				+ File.separator + "Portrait" + File.separator + fileName;
	}

	/**
	 * 保存到应用私有目录
	 */
	public static void saveImage(Context context, String fileName, Bitmap bitmap) throws IOException {
		// The file goes in the app's private files directory and replaces any file with the same
		// name.
		OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
		try {
			bitmap.compress(formatOf(fileName), 100, out);
		} finally {
			// The stream is closed even when compress throws; a false result from compress is not
			// reported.
			out.close();
		}
	}

	/**
	 * file:// 形式的Uri直接取路径，其他的为null
	 */
	public static String getAbsolutePathFromNoStandardUri(Uri uri) {
		if (uri != null && "file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	/**
	 * content:// 形式的Uri到媒体库查路径，查不到时为null
	 */
	public static String getAbsoluteImagePath(Context context, Uri uri) {
		String[] proj = {MediaStore.Images.Media.DATA};
		Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// Only the first row is read and an empty cursor gives null; getColumnIndexOrThrow
			// throws if the DATA column is missing.
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(proj[0])) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 通知媒体库，图片在相册里出现
	 */
	public static void scanPhoto(Context context, String path) {
		MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
	}

	/**
	 * 下载网络图片到path，完成后加入相册
	 */
	public static void downLoadImagToSd(final Context context, String url, final String path) {
		// The folder is created before the request so the client can write the file to path.
		new File(path).getParentFile().mkdirs();
		RequestParams params = new RequestParams(url);
		params.setSaveFilePath(path);
		x.http().get(params, new Callback.CommonCallback<File>() {
			@Override
			public void onSuccess(File result) {
				// Scans the file the client actually saved, so the image shows up in gallery apps.
				scanPhoto(context, result.getAbsolutePath());
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A failed download only shows a toast to the user.
				Myutils.toshow(context, "图片下载失败");
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}
}
