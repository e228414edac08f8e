/*
 * Grid of local images for picking. Each cell is reset to the placeholder, then asks
 * ImageDisplayer to load the item's source path, and shows a tick when isSelected is true. A null
 * list gives zero cells.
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
 * 选择图片的格子：每格一张本地图片，选中的图片打勾
 */
public class ImageGridAdapter extends BaseAdapter {

	private Context context;
	private List<ImageItem> mDataList;

	public ImageGridAdapter(Context context, List<ImageItem> dataList) {
		this.context = context;
		this.mDataList = dataList;
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_image_grid, null);
			holder = new ViewHolder();
			holder.iv_grid_image = (ImageView) convertView.findViewById(R.id.iv_grid_image);
			holder.iv_grid_selected = (ImageView) convertView.findViewById(R.id.iv_grid_selected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageItem item = mDataList.get(position);
		// Reset first so a recycled cell does not show the previous image while the new one loads.
		holder.iv_grid_image.setImageResource(R.drawable.camera_bg);
		ImageDisplayer.getInstance(context).displayBmp(holder.iv_grid_image, null, item.getSourcePath());
		// Uses GONE here, unlike the album list, which keeps the tick's space with INVISIBLE.
		holder.iv_grid_selected.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
		return convertView;
	}

	class ViewHolder {
		public ImageView iv_grid_image;
		public ImageView iv_grid_selected;
	}
}
