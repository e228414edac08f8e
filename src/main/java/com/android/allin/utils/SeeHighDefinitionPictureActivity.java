/*
 * Reuses the photo-enlarging screen for a high-resolution image: it copies the highDefinitionUrl
 * extra into image_url on the same intent, then calls the parent's onCreate.
 */
package com.android.allin.utils;

import android.os.Bundle;

import com.android.allin.entrance.EnlargePhotoActivity;

/**
 * 查看高清原图：同笔记点击放大界面，原图地址在"highDefinitionUrl"
 */
public class SeeHighDefinitionPictureActivity extends EnlargePhotoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("image_url", getIntent().getStringExtra("highDefinitionUrl"));
		super.onCreate(savedInstanceState);
	}
}
