/*
 * File helpers: a check that external storage is mounted, string-only splitting of a path or URL
 * into file name and extension, and an error logger. The logger writes to logcat and also appends
 * a timestamped line to errorlog.txt in the app's private files directory. The name and extension
 * helpers never touch the file system.
 */
package com.android.allin.utils;

import android.os.Environment;
import android.util.Log;

import com.android.allin.AppContext;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

	private static final String TAG = "FileUtils";

	/**
	 * 存储卡是否可用
	 */
	public static boolean checkSaveLocationExists() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 路径或网址中最后一个"/"之后的文件名
	 */
	public static String getFileName(String filePath) {
		if (StringUtils.isBlank(filePath)) {
			return "";
		}
		// With no slash, lastIndexOf gives -1, so +1 is 0 and the whole string is returned.
		return filePath.substring(filePath.lastIndexOf('/') + 1);
	}

	/**
	 * 文件扩展名（不带"."），没有时为""
	 */
	public static String getFileFormat(String fileName) {
		if (StringUtils.isBlank(fileName)) {
			return "";
		}
		int point = fileName.lastIndexOf('.');
		// An extension counts only when the last dot comes after the last slash: "a/b.png" gives
		// "png", "dir.v/file" gives "", and "file" with no dot gives "".
		return point < fileName.lastIndexOf('/') + 1 ? "" : fileName.substring(point + 1);
	}

	/**
	 * 记日志：追加到应用私有目录下的 errorlog.txt
	 */
	public static void saveErrorLog(String tag, String msg) {
		Log.e(TAG, tag + ": " + msg);
		FileWriter writer = null;
		try {
			File file = new File(AppContext.getInstance().getFilesDir(), "errorlog.txt");
			// Append mode keeps earlier entries in the file.
			writer = new FileWriter(file, true);
			writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())
					+ " " + tag + ": " + msg + "\n");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Any exception from closing is swallowed, so logging never throws to the caller.
			try {
				writer.close();
			} catch (Exception e) {
			}
		}
	}
}
