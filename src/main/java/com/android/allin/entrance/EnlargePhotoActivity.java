/*
 * Shows one image, taken from the "image_url" intent extra, in a pinch-zoom view. A tap closes the
 * screen, and a long press saves a copy under DCIM/camera on external storage. The save uses the
 * high-definition bitmap already stored locally when one can be read; otherwise it downloads the
 * image to the target path.
 */
package com.android.allin.entrance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.android.allin.R;
import com.android.allin.diywidget.PinchImageView;
import com.android.allin.net.AppClient;
import com.android.allin.utils.FileUtils;
import com.android.allin.utils.ImageUtils;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.UrlList;

import java.io.File;

/**
 * 笔记点击放大界面
 */
public class EnlargePhotoActivity extends Activity {
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enlargephoto_activity);
        Intent intent = getIntent();
        imageUrl = intent.getStringExtra("image_url");
        initview();
    }

    private void initview() {
        PinchImageView photo = findViewById(R.id.iv_photo);
        // With a blank URL nothing is loaded and no long-press action is set, but the tap-to-close
        // listener below is still attached.
        if (StringUtils.isNotBlank(imageUrl)) {
            AppClient.getNetBitmapForEnlarge(imageUrl, photo);
            // Read once here, before any long press, from the local high-definition path keyed by
            // the URL's file name; when this gives null, the long press downloads instead.
            final Bitmap bitmap = ImageUtils.getBitmapByPath(getSdHighDefinitionImgPath(FileUtils.getFileName(imageUrl)));
            photo.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    String loc = Environment.getExternalStorageDirectory() + File.separator + "DCIM"
                            + File.separator + "camera";
                    File f = new File(loc);
                    if (!f.exists()) {
                        f.mkdir();
                    }
                    String s = imageUrl.substring(imageUrl.lastIndexOf("/"));
                    String locationpath = loc + File.separator + s;
                    if (bitmap != null) {
                        ImageUtils.saveBitmapTOSd(locationpath, bitmap);
                        ImageUtils.scanPhoto(EnlargePhotoActivity.this, locationpath);
                    } else {
                        ImageUtils.downLoadImagToSd(EnlargePhotoActivity.this, imageUrl, locationpath);
                    }
                    Myutils.toshow(EnlargePhotoActivity.this, "图片保存在" + locationpath);
                    // Returning false leaves the long press unconsumed, so when the finger lifts
                    // the click listener can still run and close the screen.
                    return false;
                }
            });
        }
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 获取高清原图路径
     */
    public static String getSdHighDefinitionImgPath(String fileName) {
        // Uses external storage when FileUtils.checkSaveLocationExists is true, and the system
        // root directory otherwise, with the same project and higndefinition subfolders.
        return FileUtils.checkSaveLocationExists() ? Environment.getExternalStorageDirectory() + File.separator
                + UrlList.project + File.separator + "higndefinition" + File.separator
                + fileName : Environment.getRootDirectory() + File.separator
                + UrlList.project + File.separator + "higndefinition" + File.separator
                + fileName;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
