/*
 * Adds one add-button cell after the chosen images until there are nine. The count is the number
 * of images plus one while below 9, and just the number of images from 9 on. The button cell
 * returns null from getItem and is drawn centred on the placeholder, while image cells are
 * cropped.
 */
package com.android.allin.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.android.allin.R;
import com.android.allin.bean.ImageItem;

import java.util.List;

/**
 * 写心得时的图片格子：已选的图片之后多一格添加按钮，满9张时不再显示；图片格同 ImageListGridViewAdapter
 */
public class ImagePublishAdapter extends ImageListGridViewAdapter {

	private static final int MAX_IMAGE_SIZE = 9;

	public ImagePublishAdapter(Context context, List<ImageItem> dataList) {
		super(context, dataList);
	}

	@Override
	public int getCount() {
		// For example, 4 images give 5 cells with the button fifth, and 9 images give 9 cells with
		// no button.
		int size = getDataSize();
		// 最后一格是添加按钮
		return size < MAX_IMAGE_SIZE ? size + 1 : size;
	}

	private int getDataSize() {
		// Calls the parent's getCount rather than the override, so it returns the real number of
		// images.
		return super.getCount();
	}

	@Override
	public Object getItem(int position) {
		return position < getDataSize() ? super.getItem(position) : null;
	}

	@Override
	void showImage(ImageView imageView, int position) {
		// Only the position right after the last image is the button. With 9 images, no such
		// position is ever asked for.
		if (position == getDataSize()) {
			imageView.setScaleType(ImageView.ScaleType.CENTER);
			imageView.setBackgroundResource(R.drawable.camera_bg);
			imageView.setImageResource(android.R.drawable.ic_input_add);
		} else {
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The scale type and background are set in both branches because cells are recycled
			// between the button and images.
			imageView.setBackgroundResource(0);
			super.showImage(imageView, position);
		}
	}
}
