/*
 * Grid of local images in which each cell holds one ImageView stored as the view's tag. All
 * drawing goes through showImage, which a subclass can override per position, as
 * ImagePublishAdapter does for its add-button cell. A null list gives zero cells.
 */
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
 * 还在上传的心得的图片：每格一张本地图片
 */
public class ImageListGridViewAdapter extends BaseAdapter {

	private Context context;
	private List<ImageItem> listData;

	public ImageListGridViewAdapter(Context context, List<ImageItem> listData) {
		this.context = context;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		return listData == null ? 0 : listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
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
		// Drawing is kept in showImage so a subclass can replace it for particular positions.
		showImage(imageView, position);
		return convertView;
	}

	/** 先放占位图，再显示第 position 张本地图片 */
	void showImage(ImageView imageView, int position) {
		imageView.setImageResource(R.drawable.camera_bg);
		// listData.get needs position to be below the list size, so a subclass that adds extra
		// cells must handle them before calling this.
		ImageDisplayer.getInstance(context).displayBmp(imageView, null, listData.get(position).getSourcePath());
	}
}
