/*
 * Lists photo albums. Each row shows the album's first image as its cover, the album name, the
 * image count followed by 张, and a tick when the album is selected. Covers load through the shared
 * ImageDisplayer. A null list counts as zero rows, while getItem and getView expect a non-null
 * list.
 */
package com.android.allin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.bean.ImageBucket;
import com.android.allin.utils.ImageDisplayer;

import java.util.List;

/**
 * 相册列表：每个相册显示第一张图片、名字、图片数，选中的相册打勾
 */
public class ImageBucketAdapter extends BaseAdapter {

	private Context context;
	private List<ImageBucket> mDataList;

	public ImageBucketAdapter(Context context, List<ImageBucket> dataList) {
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
			convertView = View.inflate(context, R.layout.item_image_bucket, null);
			holder = new ViewHolder();
			holder.iv_bucket_image = (ImageView) convertView.findViewById(R.id.iv_bucket_image);
			holder.tv_bucket_name = (TextView) convertView.findViewById(R.id.tv_bucket_name);
			holder.tv_bucket_count = (TextView) convertView.findViewById(R.id.tv_bucket_count);
			holder.iv_bucket_selected = (ImageView) convertView.findViewById(R.id.iv_bucket_selected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageBucket bucket = mDataList.get(position);
		// 先放回占位图，复用的行不留上一个相册的封面
		holder.iv_bucket_image.setImageResource(R.drawable.camera_bg);
		// An album whose image list is null or empty keeps the placeholder as its cover.
		if (bucket.imageList != null && bucket.imageList.size() > 0) {
			ImageDisplayer.getInstance(context).displayBmp(holder.iv_bucket_image, null,
					bucket.imageList.get(0).getSourcePath());
		}
		holder.tv_bucket_name.setText(bucket.bucketName);
		// The count is joined with the unit text, so 12 shows as 12张.
		holder.tv_bucket_count.setText(bucket.count + "张");
		// INVISIBLE, not GONE, keeps the row layout the same whether the tick shows or not.
		holder.iv_bucket_selected.setVisibility(bucket.selected ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	class ViewHolder {
		public ImageView iv_bucket_image;
		public TextView tv_bucket_name;
		public TextView tv_bucket_count;
		public ImageView iv_bucket_selected;
	}
}
