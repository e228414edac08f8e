/*
 * Lists the device's image albums and lets the user pick one. Choosing an album marks it selected,
 * opens ImageChooseActivity with that album's id and name plus the extras this screen received,
 * and closes this screen. The action button instead closes it, first opening NewNoteActivity when
 * istextitem is "true" and the callback is not the form-item one.
 */
package com.android.allin.itemnote;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.allin.ProgressActivity;
import com.android.allin.R;
import com.android.allin.adapter.ImageBucketAdapter;
import com.android.allin.bean.ImageBucket;
import com.android.allin.utils.ImageFetcher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 这个是用于进行图片浏览时的activity
 * 
 */
public class ImageBucketChooseActivity extends ProgressActivity {
	/**
	 * Callback value for which the action button only closes this screen, without opening
	 * NewNoteActivity.
	 */
	public static final String CALL_BACK_FORM_ITEM_IMG = "FormItemImgActivity";
	private List<ImageBucket> mDataList = new ArrayList<ImageBucket>();
	private ListView mListView;
	private ImageBucketAdapter mAdapter;
	private ImageFetcher mHelper;
	private int availableSize;
	private String item_id;// 记录item_id 
	private String user_id, callback; 
	private String istextitem, titleName,form_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {  
		setContentView(R.layout.act_image_bucket_choose);
		super.onCreate(savedInstanceState);
		// initView must run before initData: the adapter is built from mDataList, and reassigning
		// that field afterwards would leave the adapter holding the old list.
		initView();
		initData();
		initGoBackView();
	}

 
	public void initView() {
		mHelper = ImageFetcher.getInstance(getApplicationContext());
		mDataList = mHelper.getImagesBucketList(true);
		// When the caller gives no limit, 9 images may be added.
		availableSize = getIntent().getIntExtra("can_add_image_size", 9);
		item_id = getIntent().getStringExtra("item_id");
		user_id = getIntent().getStringExtra("user_id");
		istextitem = getIntent().getStringExtra("istextitem");
		titleName = getIntent().getStringExtra("titleName");
		callback = getIntent().getStringExtra("callback");
		// These extras are not used here except to be passed on to the next screen.
		form_id = getIntent().getStringExtra("form_id");
	}
 
	public void initData() {
		mListView = (ListView) findViewById(R.id.listview);
		mAdapter = new ImageBucketAdapter(this, mDataList);
		mListView.setAdapter(mAdapter);

		((TextView) findViewById(R.id.title)).setText("相册");

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectOne(position);
				
				Intent intent = new Intent(ImageBucketChooseActivity.this,
						ImageChooseActivity.class);
				intent.putExtra("buck_id", (Serializable) mDataList.get(position).bucketId);
				intent.putExtra("buck_name", mDataList.get(position).bucketName);
				intent.putExtra("can_add_image_size", availableSize);
				intent.putExtra("user_id", user_id);
				intent.putExtra("item_id", item_id);
				intent.putExtra("istextitem", istextitem); 
				intent.putExtra("titleName", titleName); 
				intent.putExtra("form_id", form_id); 
				intent.putExtra("callback", callback);
				startActivity(intent);
				// This screen closes after starting the image chooser, so going back from there
				// does not return to the album list.
				ImageBucketChooseActivity.this.finish();
			}
		});

		((TextView)findViewById(R.id.action)).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Only the exact strings "false" and "true" are handled; any other value, null
				// included, leaves the button with no effect.
				if ("false".equals(istextitem)) {
					ImageBucketChooseActivity.this.finish();
				} else if ("true".equals(istextitem)) {
					if(!CALL_BACK_FORM_ITEM_IMG.equals(callback)) {
						Intent intent = new Intent(ImageBucketChooseActivity.this,NewNoteActivity.class);
						intent.putExtra("user_id", user_id);
						intent.putExtra("item_id", item_id);
						intent.putExtra("titleName", titleName);
						startActivity(intent);
					}
					ImageBucketChooseActivity.this.finish();
				}
			}
		});

	}

	/**
	 * 设置选中
	 */
	private void selectOne(int position) {
		// Single selection: only the clicked album is marked, every other one is cleared, and then
		// the list redraws.
		int size = mDataList.size();
		for (int i = 0; i != size; i++) {
			if (i == position) {
				mDataList.get(i).selected = true;
			} else {
				mDataList.get(i).selected = false;
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() { 
		super.onDestroy();
		// The album list is emptied when the screen is destroyed, and System.gc() only asks the
		// runtime to collect.
		mDataList.clear();
		System.gc();
	}
}
