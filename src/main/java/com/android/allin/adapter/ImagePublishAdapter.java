package com.android.allin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.allin.R;
import com.android.allin.bean.ImageItem;
import com.android.allin.utils.ImageDisplayer;

import java.util.List;

/**
 * 写心得时的图片格子：已选的图片之后多一格添加按钮，满9张时不再显示
 */
public class ImagePublishAdapter extends BaseAdapter {

	private static final int MAX_IMAGE_SIZE = 9;
	private Context context;
	private List<ImageItem> mDataList;

	public ImagePublishAdapter(Context context, List<ImageItem> dataList) {
		this.context = context;
		this.mDataList = dataList;
	}

	@Override
	public int getCount() {
		int size = getDataSize();
		// 最后一格是添加按钮
		return size < MAX_IMAGE_SIZE ? size + 1 : size;
	}

	private int getDataSize() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return position < getDataSize() ? mDataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_publish, null);
			imageView = (ImageView) convertView.findViewById(R.id.item_grid_image);
			convertView.setTag(imageView);
		} else {
			imageView = (ImageView) convertView.getTag();
		}
		if (position == getDataSize()) {
			imageView.setScaleType(ImageView.ScaleType.CENTER);
			imageView.setBackgroundResource(R.drawable.camera_bg);
			imageView.setImageResource(android.R.drawable.ic_input_add);
		} else {
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundResource(0);
			imageView.setImageResource(R.drawable.camera_bg);
			ImageDisplayer.getInstance(context).displayBmp(imageView, null, mDataList.get(position).getSourcePath());
		}
		return convertView;
	}
}
