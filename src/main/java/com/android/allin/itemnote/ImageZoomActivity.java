/*
 * Shows the picked images full screen in a pager, one zoomable view per page, and lets the user
 * delete the current one. The list it pages over is the very list object held statically by
 * NewNoteActivity, so a delete made here is already applied when that screen comes back. The same
 * item is also taken out of NewNoteActivity's takePhotoList. The title shows the current page as a
 * 1-based position over the count, and it is refreshed on every page change and after each delete.
 */
package com.android.allin.itemnote;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.bean.ImageItem;
import com.android.allin.diywidget.TouchImageView;
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.ImageDisplayer;
import com.android.allin.utils.KeyValue;

import java.util.List;

/**
 * 已选图片的大图浏览，可删除当前这张；图片列表是NewNoteActivity的mDataList（"image_list"即指它）
 */
public class ImageZoomActivity extends BaseActivity implements View.OnClickListener {
	private List<ImageItem> mDataList = NewNoteActivity.mDataList;
	private ViewPager vp_image;
	private TextView tv_text;
	private PagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_zoom);
		AppUtils.setTitle(this);
		tv_text = (TextView) findViewById(R.id.tv_text);
		findViewById(R.id.main_bt_goback).setOnClickListener(this);
		TextView tv_function = (TextView) findViewById(R.id.tv_function);
		tv_function.setText(R.string.s1_delete);
		tv_function.setVisibility(View.VISIBLE);
		tv_function.setOnClickListener(this);
		vp_image = (ViewPager) findViewById(R.id.vp_image);
		adapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return mDataList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TouchImageView imageView = new TouchImageView(ImageZoomActivity.this);
				ImageDisplayer.getInstance(ImageZoomActivity.this).displayBmp(imageView, null, mDataList.get(position).getSourcePath());
				container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			// 删除后重建所有页
			@Override
			public int getItemPosition(Object object) {
				return POSITION_NONE;
			}
		};
		vp_image.setAdapter(adapter);
		vp_image.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTitle();
			}
		});
		// The start page comes from the extra and defaults to the first image. The title is then
		// set directly, because when the start page is already the current one no selection event
		// arrives.
		vp_image.setCurrentItem(getIntent().getIntExtra(KeyValue.EXTRA_CURRENT_IMG_POSITION, 0));
		showTitle();
	}

	private void showTitle() {
		tv_text.setText((vp_image.getCurrentItem() + 1) + "/" + mDataList.size());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_bt_goback:
			finish();
			break;
		case R.id.tv_function: // 删除当前图片，回到NewNoteActivity时刷新
			// Removing at the current index, for example on page 2 of 3, leaves two images with
			// the pager still on index 1, so the title becomes 2/2 and shows what was the third
			// image. Once the list is empty there is nothing left to page, so the screen closes.
			ImageItem item = mDataList.remove(vp_image.getCurrentItem());
			NewNoteActivity.takePhotoList.remove(item);
			if (mDataList.isEmpty()) {
				finish();
			} else {
				adapter.notifyDataSetChanged();
				showTitle();
			}
			break;
		default:
			break;
		}
	}
}
