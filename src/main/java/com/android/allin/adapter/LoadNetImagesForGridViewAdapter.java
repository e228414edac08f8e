/*
 * Shows a grid of images, one cell per entry of a fastjson JSONArray, and uses the string form of
 * each entry as the image address. Each cell is inflated from item_publish once and its ImageView
 * is cached in a ListItems holder set as the tag. On every bind MyImageLoad is asked to load that
 * cell's URL into it.
 */
package com.android.allin.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.android.allin.R;
import com.android.allin.utils.MyImageLoad;

public class LoadNetImagesForGridViewAdapter extends BaseAdapter {

	private Context context;
	private JSONArray jsonArray;

	private MyImageLoad myImageLoad;

	public LoadNetImagesForGridViewAdapter(Context context,JSONArray jsonArray) {
		this.context = context;
		this.jsonArray = jsonArray;
		
		// The loader gets the camera_bg resource twice, once decoded as a bitmap and once as a
		// drawable.
		myImageLoad = new MyImageLoad(context, BitmapFactory.decodeResource(context.getResources(), R.drawable.camera_bg), context.getResources().getDrawable(R.drawable.camera_bg));

	}

	@Override
	public int getCount() {
		// A null array counts as empty, so the grid shows no cells.
		if (jsonArray == null) {
			return 0;
		}
		return jsonArray.size();
	}

	
	static class ListItems {
		public ImageView imageView;
	}
	
	@Override
	public Object getItem(int position) {
		if (jsonArray == null) {
			return null;
		}
		return jsonArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItems holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_publish, null);
			holder = new ListItems();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.item_grid_image);

			convertView.setTag(holder);
		} else {
			holder = (ListItems) convertView.getTag();
		}
		
		String url = jsonArray.get(position).toString();
		
		myImageLoad.loadBitmap(url, holder.imageView);
		return convertView;
	}
}
