/*
 * Reads every image row from the media store, newest modified first, and groups the rows into
 * albums keyed by folder id. Albums keep the order in which their first image was met. The
 * grouping is cached in the shared instance after the first load. getImagesBucketList can force a
 * reload, while buildImagesBucketList loads only when nothing is cached yet. Both return new
 * lists, so callers can change them without touching the cache.
 */
package com.android.allin.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.android.allin.bean.ImageBucket;
import com.android.allin.bean.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从媒体库读出相册（按文件夹分组）和其中的图片
 */
public class ImageFetcher {

	/**
	 * The order matters: loadBuckets reads by index, 0 image id, 1 path, 2 folder id, 3 folder
	 * name.
	 */
	private static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

	private static ImageFetcher instance;
	private Context context;
	// 文件夹id -> 相册，按读到的先后
	private Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
	private boolean loaded = false;

	private ImageFetcher(Context context) {
		this.context = context.getApplicationContext();
	}

	public static ImageFetcher getInstance(Context context) {
		if (instance == null) {
			instance = new ImageFetcher(context);
		}
		return instance;
	}

	private void loadBuckets() {
		// Clearing first means a reload replaces the albums instead of adding duplicate images.
		buckets.clear();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				COLUMNS, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String bucketId = cursor.getString(2);
					ImageBucket bucket = buckets.get(bucketId);
					if (bucket == null) {
						bucket = new ImageBucket();
						bucket.bucketId = bucketId;
						bucket.bucketName = cursor.getString(3);
						bucket.imageList = new ArrayList<ImageItem>();
						buckets.put(bucketId, bucket);
					}
					ImageItem item = new ImageItem();
					item.imageId = cursor.getString(0);
					item.sourcePath = cursor.getString(1);
					bucket.imageList.add(item);
					// count is kept equal to the list size after each image is added.
					bucket.count = bucket.imageList.size();
				}
			} finally {
				cursor.close();
			}
		}
		// Set even when the query returns no cursor, so an empty result is cached until a refresh.
		loaded = true;
	}

	/**
	 * 所有相册；refresh为true或还没读过时重新读媒体库
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !loaded) {
			loadBuckets();
		}
		return new ArrayList<ImageBucket>(buckets.values());
	}

	/**
	 * 某个相册里的图片
	 */
	public List<ImageItem> buildImagesBucketList(String bucketId) {
		if (!loaded) {
			loadBuckets();
		}
		ImageBucket bucket = buckets.get(bucketId);
		// An unknown folder id gives an empty list, not null.
		return bucket == null ? new ArrayList<ImageItem>() : new ArrayList<ImageItem>(bucket.imageList);
	}
}
