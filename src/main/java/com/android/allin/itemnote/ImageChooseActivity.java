/*
 * Lets the user pick up to a limit of images from a grid and passes the picks to the screen that
 * opened it. initView reads the image list, title, limit and ids from the launching intent, and
 * initData then builds the grid and button from those fields. Taps on cells add or remove entries
 * in selectedImgs and refresh the counter. The finish button either stores the picks in a static
 * field on FormItemImgActivity or sends them to NewNoteActivity, then closes this screen.
 */
package com.android.allin.itemnote;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.allin.ProgressActivity;
import com.android.allin.R;
import com.android.allin.adapter.ImageGridAdapter;
import com.android.allin.bean.ImageItem;
import com.android.allin.form.FormItemImgActivity;
import com.android.allin.utils.ImageFetcher;
import com.android.allin.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ImageChooseActivity extends ProgressActivity{
	private List<ImageItem> mDataList = new ArrayList<ImageItem>();
	/**
	 * Keyed by imageId, and insertion-ordered, so the result lists images in the order they were
	 * tapped; a repeated imageId replaces the earlier entry.
	 */
	private HashMap<String,ImageItem> selectedImgs = new LinkedHashMap<String, ImageItem>();
	private String mBucketName;
	private TextView mBucketNameTv;
	private GridView mGridView;
	private ImageGridAdapter mAdapter;
	private Button mFinishBtn;
	
	private TextView cancelTv;
	private int availableSize;
	private String item_id,user_id,istextitem,titleName,callback,form_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initData, because initData uses mDataList, mBucketName and
		// availableSize set there.
		setContentView(R.layout.act_image_choose);
		super.onCreate(savedInstanceState);
		initGoBackView();
		initView();
		initData();
	}
	
	@SuppressWarnings("unchecked")
	public void initView(){
		// The list comes from the "image_list" extra, or else is loaded for the "buck_id" bucket,
		// or else is empty, so the adapter never gets null.
		mDataList=(List<ImageItem>)getIntent().getSerializableExtra("image_list");
		if(mDataList==null){
			String buck_Id = getIntent().getStringExtra("buck_id");
			if(StringUtils.isNotBlank(buck_Id)){
				mDataList= ImageFetcher.getInstance(getApplicationContext()).buildImagesBucketList(buck_Id);
			}
		}
		if(mDataList==null){
			mDataList=new ArrayList<ImageItem>();
		}
		mBucketName = getIntent().getStringExtra("buck_name");
		if(TextUtils.isEmpty(mBucketName)){
			mBucketName="请选择";
		}
		// Defaults to 9 when the caller gives no limit.
		availableSize = getIntent().getIntExtra("can_add_image_size", 9);
		user_id=getIntent().getStringExtra("user_id");
		item_id=getIntent().getStringExtra("item_id");
		istextitem=getIntent().getStringExtra("istextitem");
		titleName=getIntent().getStringExtra("titleName");
		callback=getIntent().getStringExtra("callback");
		form_id=getIntent().getStringExtra("form_id");
	}

	public void initData(){
		mBucketNameTv = (TextView)findViewById(R.id.title);
		mBucketNameTv.setText(mBucketName);
		mGridView = (GridView)findViewById(R.id.gridview);
		mGridView.setSelector(new ColorDrawable(0));
		mAdapter = new ImageGridAdapter(this,mDataList);
		mGridView.setAdapter(mAdapter);
		mFinishBtn = (Button) findViewById(R.id.finish_btn);
		cancelTv=(TextView)findViewById(R.id.action);
		// Shows selected count over the limit, for example 0/9 on first open.
		mFinishBtn.setText("完成(" + selectedImgs.size() + "/" + availableSize + ")");
		mAdapter.notifyDataSetChanged();
		initListener();
	}
	
	private void initListener(){
		mFinishBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only this exact callback string takes the static-field path; any other value,
				// including null, starts NewNoteActivity with the picks as an extra.
				if("FormItemImgActivity".equals(callback)){
					FormItemImgActivity.selectImg=new ArrayList<ImageItem>(selectedImgs.values());
				}else{
					Intent intent = new Intent(ImageChooseActivity.this, NewNoteActivity.class);
					intent.putExtra("item_id", item_id);
					intent.putExtra("image_list", new ArrayList<ImageItem>(selectedImgs.values()));
					intent.putExtra("user_id",user_id);
					intent.putExtra("titleName", titleName);
					startActivity(intent); 
				}
				ImageChooseActivity.this.finish();
			}
		});

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = mDataList.get(position);
				String path = item.getSourcePath();
				// The extension check is case-sensitive: all-lowercase or all-uppercase passes,
				// but a mixed-case name such as ".Jpg" is rejected.
				if(path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg")
						|| path.endsWith(".PNG") || path.endsWith(".JPG") || path.endsWith(".JPEG")){
					if(item.isSelected){
						item.isSelected = false;
						selectedImgs.remove(item.imageId);
					}else{
						// The limit is checked only when adding; with availableSize 9 and 9
						// already chosen, a tenth tap shows a toast and changes nothing, while
						// deselecting always works.
						if(selectedImgs.size() >= availableSize){
							Toast.makeText(ImageChooseActivity.this, "最多选择" + availableSize + "张图片", 0).show();
							return;
						}
						item.isSelected = true;
						selectedImgs.put(item.imageId, item);
					}
					// Updates the counter, for example 3/9 after three picks, and redraws the
					// grid.
					mFinishBtn.setText("完成(" + selectedImgs.size() + "/" + availableSize + ")");
					mAdapter.notifyDataSetChanged();
				}else{
					Toast.makeText(ImageChooseActivity.this, "请选择以png,jpg,jpeg结尾的图片", Toast.LENGTH_LONG).show();
				}
			}
		});
		cancelTv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Any value other than "true" or "false", including null, makes the cancel tap do
				// nothing; "true" opens NewNoteActivity without an image list.
				if("false".equals(istextitem)){
					ImageChooseActivity.this.finish();
				}else if("true".equals(istextitem)){
					Intent intent = new Intent(ImageChooseActivity.this, NewNoteActivity.class);
					intent.putExtra("item_id", item_id);
					intent.putExtra("user_id",user_id);
					intent.putExtra("titleName", titleName);
					startActivity(intent); 
					ImageChooseActivity.this.finish();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
}
