/*
 * Works out once, when the class is first loaded, whether external storage is mounted. If it is,
 * it builds an image cache folder under the storage root, named by UrlList.project, and creates
 * it. The class exposes both the result and the path.
 */
package com.android.allin.utils;

import android.os.Environment;

import java.io.File;

public class ImageSetter {
    public final static int SD_AVALIABLE = 0;
    public final static int SD_NONE = 1;

    private static int status = 0;
    /**
     * Ends with a separator. Stays null when storage is not mounted, which is when status is
     * SD_NONE.
     */
    private static String imgCacheDir;

    static {
        String sdState = Environment.getExternalStorageState();
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            imgCacheDir = Environment.getExternalStorageDirectory()
                    + File.separator + UrlList.project + File.separator;
            status = ImageSetter.SD_AVALIABLE;
            File f = new File(imgCacheDir);
            if (!f.exists()) {
                f.mkdirs();
            }

        } else {
            status = ImageSetter.SD_NONE;
        }
    }

    public static int getStatus() {
        return status;
    }

    public static String getImgCacheDir() {
        return imgCacheDir;
    }
}
