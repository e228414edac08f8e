/*
 * Caches Serializable objects as files in the app's private files directory, one file per key,
 * using Java object streams. saveObject writes a file, readObject reads it back and deletes any
 * file that fails to deserialize, and the string helpers wrap those two calls.
 */
package com.android.allin.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 缓存管理：把可序列化的结果按key存进应用私有文件目录
 */
public class CacheManager {

	/**
	 * 文件名不能含"/"，key中的"/"换成"|"，所以"a/b"和"a|b"是同一份缓存
	 */
	private static File cacheFile(Context context, String key) {
		return new File(context.getFilesDir(), key.replace("/", "|"));
	}

	/**
	 * Overwrites any file already stored under the key, and returns false when opening or writing
	 * fails, for example when the object graph holds a field that is not serializable.
	 */
	public static boolean saveObject(Context context, Serializable ser, String key) {
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(new FileOutputStream(cacheFile(context, key)));
			oos.writeObject(ser);
			oos.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				oos.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns null both when no file exists and when reading fails, so a null result can't tell a
	 * missing entry from a corrupt one.
	 */
	public static Serializable readObject(Context context, String key) {
		if (!isExistDataCache(context, key)) {
			return null;
		}
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(new FileInputStream(cacheFile(context, key)));
			return (Serializable) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			// 读不出来的缓存没有用了，删掉
			clearDataCache(context, key);
			return null;
		} finally {
			try {
				ois.close();
			} catch (Exception e) {
			}
		}
	}

	public static boolean isExistDataCache(Context context, String key) {
		return cacheFile(context, key).exists();
	}

	public static boolean clearDataCache(Context context, String key) {
		return cacheFile(context, key).delete();
	}

	public static boolean saveString(Context context, String value, String key) {
		return saveObject(context, value, key);
	}

	/**
	 * Returns null when the cached object is not a String, for example when the key was saved
	 * through saveObject with another type.
	 */
	public static String readString(Context context, String key) {
		Serializable value = readObject(context, key);
		return value instanceof String ? (String) value : null;
	}
}
