/*
 * Lets a user write a note for an item, attach up to nine images from the camera or the gallery,
 * mention other users with "@", and submit it. The text and the mentioned user ids are saved as a
 * draft in SharedPreferences on every keystroke and restored in initData. The static mDataList
 * holds the attached images and is shared with the grid adapter. Images are added by
 * onActivityResult after a camera capture or passed in through the launching intent. On submit the
 * note is first stored locally through DbDao and then sent with SendNote when a network is
 * available. A failed, cancelled or offline send leaves the local record marked with status "0".
 */
package com.android.allin.itemnote;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.allin.ProgressActivity;
import com.android.allin.R;
import com.android.allin.adapter.ImagePublishAdapter;
import com.android.allin.bean.ImageItem;
import com.android.allin.bean.Note;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.WaterMark;
import com.android.allin.db.DbDao;
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.DateUtils;
import com.android.allin.utils.KeyValue;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.PermissionUtil;
import com.android.allin.utils.ShowDialog;
import com.android.allin.utils.ShowPopuWindow;
import com.android.allin.utils.ShowPopuWindow.ICoallBack;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.UrlList;
import com.android.allin.utils.WaterMarkForPicture;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

@SuppressLint("InlinedApi")
public class NewNoteActivity extends ProgressActivity {
	/**
	 * Request code for SelectUserActivity, opened when the text ends with "@"; its result adds a
	 * mention in onActivityResult.
	 */
	public static final int LIST_SELECT_USER = 0x12;
	/**
	 * Request code for the camera capture started in takePhoto.
	 */
	private static final int TAKE_PICTURE = 0x000000;
	// 存放拍照图片的临时文件的路径
	private static String path = "";
	/**
	 * Result code set on every path that closes this screen after a back press or a submit.
	 */
	public static int resultCode_insert_note = 100;
	/**
	 * Static, so the attached images outlive this instance; the upload path clears it once the
	 * send outcome is known.
	 */
	public static List<ImageItem> mDataList = new ArrayList<ImageItem>();
	/**
	 * Camera shots from this session, serialized into the note's take_photo_list and then cleared.
	 */
	public static List<ImageItem> takePhotoList = new ArrayList<ImageItem>();
	private TextView main_bt_confirm_newnote;
	private ImageView main_bt_goback_newnote;
	private GridView gridview_image;
	private ImagePublishAdapter mAdapter;
	private EditText note_context_newnote;
	private ShowDialog showDialog;
	public String item_id;
	public String user_id;
	public String titleName;
	/**
	 * Draft file; keys are item_id+user_id for the text and the same key plus "designate" for the
	 * mentioned user ids.
	 */
	private final String PREFERENCE_NAME = "newnotedraft";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_note_newnote);
		super.onCreate(savedInstanceState);
		AppUtils.setTitle(this);
		initView();
		initData();
	}
	public void initView() {
		showDialog = new ShowDialog(NewNoteActivity.this);
		main_bt_goback_newnote = (ImageView) findViewById(R.id.main_bt_goback_newnote);
		main_bt_goback_newnote.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Only the back button sets isBack; the submit paths return an intent with no
				// extras.
				intent.putExtra("isBack", true);
				NewNoteActivity.this.setResult(resultCode_insert_note, intent);
				finish();
			}
		});
		main_bt_confirm_newnote = (TextView) findViewById(R.id.main_bt_confirm_newnote);
		main_bt_confirm_newnote.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String context = note_context_newnote.getText().toString();
				// A note is rejected only when the text is blank and there are no images; either
				// one alone is enough.
				if (StringUtils.isBlank(context) && (mDataList.size() == 0)) {
					Myutils.toshow(NewNoteActivity.this, "请填写心得内容或添加图片");
				} else {
					upLoadImagesAndContext(context,mDataList);
					// Clearing the text fires mTextWatcher, which overwrites the saved draft with
					// an empty text and with the mention list that upLoadImagesAndContext has
					// already cleared.
					note_context_newnote.setText("");
				}
			}
		});
		
		gridview_image = (GridView) findViewById(R.id.gridview_image);
		// A transparent selector hides the default press highlight on grid cells.
		gridview_image.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mAdapter = new ImagePublishAdapter(this, mDataList);
		gridview_image.setAdapter(mAdapter);
		gridview_image.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap just past the last image opens the camera/gallery popup; any lower
				// position opens the zoom view for that image.
				if (position == getDataSize()) {
					// Hides the keyboard so it does not cover the popup.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
					new PopupWindows(NewNoteActivity.this, gridview_image);
				} else {
					Intent intent = new Intent(NewNoteActivity.this,ImageZoomActivity.class);
					intent.putExtra("image_list", "NewNoteActivity");
					intent.putExtra("current_img_position", position);
					startActivity(intent);
				}
			}
		});
		// The listeners above read this field only when they fire, which is after initView has
		// assigned it.
		note_context_newnote = (EditText) findViewById(R.id.note_context_newnote);
		note_context_newnote.addTextChangedListener(mTextWatcher);
		note_context_newnote.setFocusable(true);
		note_context_newnote.setFocusableInTouchMode(true);
		note_context_newnote.requestFocus();

	}

	/**
	 * Treats a null list as empty.
	 */
	private int getDataSize() {
		return mDataList == null ? 0 : mDataList.size();
	}

	public void initData() {
		item_id = getIntent().getStringExtra("item_id");
		user_id = getIntent().getStringExtra("user_id");
		titleName = getIntent().getStringExtra("titleName");
		SharedPreferences shd = getSharedPreferences(PREFERENCE_NAME,
				MODE_PRIVATE);
		// Whether a draft exists depends on the text key alone; the mention ids are restored only
		// when it does, and the cursor is placed at the end of the restored text.
		if (shd.getString(item_id+user_id, null)==null) {
			note_context_newnote.setText("");
		} else {
			String ss=shd.getString(item_id+user_id+"designate", null);
			if (StringUtils.isNotBlank(ss)) {
				listUserId=JSONArray.parseArray(ss, String.class);
			}
			note_context_newnote.setText(shd.getString(item_id+user_id, null));
			note_context_newnote.setSelection(shd.getString(item_id+user_id, null)
					.length());
		}
		// Images from the intent are appended, so any already in the static list are kept.
		List<ImageItem> list = (List<ImageItem>) getIntent()
				.getSerializableExtra("image_list");
		if (list != null) {
			mDataList.addAll(list);
		}
	}

	/** 监听手机屏幕旋转 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	/** 上传笔记 */
	private void upLoadImagesAndContext(String content, final List<ImageItem> list) {
		showDialog.showProgressDialog("正在上传", "请稍后。。",true);
		Note note = new Note();
		String designate = "";
		// designate stays "" when nobody was mentioned; otherwise it is a JSON array of user ids.
		if (listUserId.size()>0) {
			List<String> listd=new ArrayList<String>();
			for (int i=0;i<listUserId.size();i++) {
				listd.add(listUserId.get(i));
			}
			designate=JSONArray.toJSONString(listd);
		}
		
		// Mention state is reset before the text is cleared at the call site, so the draft written
		// by the watcher no longer carries these ids.
		listUserId.clear();
		hashMap.clear();
		// One random UUID serves as both id and identification; the callbacks use it to delete the
		// local record or change its status.
		final String id = UUID.randomUUID().toString();
		note.setHead_pic(appContext.getProperty(null, KeyValue.user_head_pic));
		note.setId(id);
		note.setItem_id(item_id);
		note.setUser_id(user_id);
		note.setSwitchboard_identity_id(appContext.getSwitchboardIdentityId());
		note.setCreater_at(DateUtils.currentDateTime());
		note.setContent(content);
		note.setImg(JSONArray.toJSONString(list));
		note.setDesignate(designate);
		note.setResend(false);
		note.setIdentification(id);
		note.setStatus(1);
		// The second list is not read; the JSON holds one entry per image.
		note.setWatermaker(getJsonStringWaterMaker(list,takePhotoList));
		note.setTake_photo_list(JSONArray.toJSONString(takePhotoList));
		takePhotoList.clear();
		// The note is saved before sending, so a failed send leaves it stored locally; only a
		// server success deletes it.
		DbDao.saveNewItemNote(this, note);
		// Network type 0 counts as no connection: the note is marked offline and the screen closes
		// without sending.
		if (appContext.getNetworkType() == 0) {
			Myutils.toshow(this, "网络不佳，心得已离线");
			DbDao.updataNoteByStatus(id,"0",this);
			list.clear();
			Intent intent=new Intent();
			setResult(resultCode_insert_note, intent);
			showDialog.dismissProgressDialog();
			finish();
		} else {
			SendNote.sendNewNote(list, content,id, item_id,
					designate, note.getIdentification(), false,new CommonCallback<String>() {
					@Override
					public void onSuccess(String result) {
						ResultPacket rp=JSONObject.parseObject(result,ResultPacket.class);
						// On success the local record is removed, and so is each image's copy
						// under the upload_photos folder.
						if (rp.getStatus()) {
							DbDao.deleteSingleNoteById(appContext, id);
							for (int j = 0; j < list.size(); j++) {
								String src = list.get(j).sourcePath;
								// The name keeps its leading slash, e.g. "/x/y/c.jpg" gives
								// "/c.jpg"; java.io.File collapses the doubled separator.
								String name=src.substring(src.lastIndexOf("/"));
								String uri=Environment.getExternalStorageDirectory() + File.separator + UrlList.project + File.separator
										+ "upload_photos" + File.separator+name;
								File f=new File(uri);
								if (f.exists()) {
									f.delete();
								}
							}
							list.clear();
							Myutils.toshow(NewNoteActivity.this, "心得上传成功~");
						}else {
							DbDao.updataNoteByStatus(id, "0",appContext);
							list.clear();
							// The server's message is shown when the packet has a response time or
							// an object; otherwise a generic offline message is shown.
							if(rp.getResponsetime()!=null || rp.getObj()!=null){
								Myutils.toshow(NewNoteActivity.this, rp.getMsg());
							}else {
								Myutils.toshow(NewNoteActivity.this, "上传失败，心得已离线onSuccess");
							}
						}
						// Reached after both outcomes: the dialog closes and the caller gets
						// resultCode_insert_note.
						showDialog.dismissProgressDialog();
						Intent intent=new Intent();
						setResult(resultCode_insert_note, intent);
						finish();
					}
					@Override
					public void onError(Throwable arg0, boolean arg1) {
						Myutils.toshow(NewNoteActivity.this, "上传失败，心得已离线onError");
						DbDao.updataNoteByStatus(id, "0",appContext);
						list.clear();
						showDialog.dismissProgressDialog();
						Intent intent=new Intent();
						setResult(resultCode_insert_note, intent);
						finish();
					}
					@Override
					public void onCancelled(CancelledException arg0) {
						DbDao.updataNoteByStatus(id, "0",appContext);
					}
					@Override
					public void onFinished() {
					}
				});
		}
	}
	/**
	 * Each WaterMark carries only the item id, so for three images the result is a three-element
	 * array.
	 */
	private String getJsonStringWaterMaker(List<ImageItem> list,List<ImageItem> takeList){
		List<WaterMark> lists =new ArrayList<WaterMark>();
		for (int i = 0; i < list.size(); i++) {
			WaterMark wk=new WaterMark();
			wk.setItemId(item_id);
			lists.add(wk);
		}
		String ss=JSONArray.toJSONString(lists);
		return ss;
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// path is kept so the photo file can still be found if this activity is recreated while
		// the camera app is open.
		outState.putString("takephotopath", path);
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		path = savedInstanceState.getString("takephotopath");
	}
	private HashMap<String, String> hashMap = new HashMap<String, String>();
	private List<String> listUserId = new ArrayList<String>();

	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Each text change commits both draft keys synchronously, so the draft is current even
			// if the screen is closed right away.
			SharedPreferences shd = getSharedPreferences(PREFERENCE_NAME,
					MODE_PRIVATE);
			SharedPreferences.Editor editor = shd.edit();
			editor.putString(item_id+user_id,
					s.toString());
			editor.putString(item_id+user_id+"designate",
					JSONArray.toJSONString(listUserId));
			editor.commit();
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The selection screen opens when the trimmed text ends with "@", e.g. "hi @" or "hi @
			// ".
			String str = s.toString();
			if (StringUtils.isBlank(str)) {
				return;
			}
			String str2 = str.trim();
			if (StringUtils.isBlank(str2)) {
				return;
			}
			if (str2.endsWith("@")) {
				Intent intent = new Intent(NewNoteActivity.this,
						SelectUserActivity.class);
				// Without an item id no selection screen is opened.
				if (item_id==null) {
					return;
				}
				intent.putExtra("item_id", item_id);
				startActivityForResult(intent, LIST_SELECT_USER);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the grid so images added while another screen was on top are shown.
		notifyDataChanged();
	}

	/**
	 * 得到图片剩余的选择数量
	 */
	private int getAvailableSize() {
		// For example, 7 images leave 2 slots; more than 9 is clamped to 0.
		int availSize = 9 - mDataList.size();
		if (availSize >= 0) {
			return availSize;
		}
		return 0;
	}

	public void takePhoto() {
		//判断SD卡是否已挂载。
		String storageState = Environment.getExternalStorageState();
		// The photo is written to external storage, so nothing is started unless that storage is
		// mounted.
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			String savePath = "";
			savePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/myimage/";
			File saveDir = new File(savePath);
			if (!saveDir.exists()) {
				saveDir.mkdirs();
			}
			SimpleDateFormat timeStampFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			// The name has one-second resolution, so two shots within the same second share a file
			// name.
			String filename = "hnc_" + timeStampFormat.format(new Date())
					+ ".jpg";
			Uri imageUri = Uri.fromFile(new File(savePath, filename));
			// Stored before the camera starts so that onActivityResult can find the file.
			path = savePath + filename;
			try {
				Intent getImageByCamera = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
						imageUri);
				startActivityForResult(getImageByCamera, TAKE_PICTURE);
				//判断相机能否开启的代码块
			} catch (Throwable e) {
				// The permission hint popup is shown only when the system gives no rationale for
				// the camera permission.
				boolean isneed=this.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
				if (! isneed) {
					ShowPopuWindow showPop=new ShowPopuWindow(this, "您还没有开启照相功能！", Html.fromHtml("如需开启到手机<font color=green>安全中心</font>-<font color=green>权限管理</font>开启"),1);
					showPop.ShowPopuWinNoButton();
					showPop.setonClick(new ICoallBack() {
						@Override
						public void onOkClick(PopupWindow pop) {
							pop.dismiss();
						}
						@Override
						public void onCancleClick(PopupWindow pop) {
							pop.dismiss();
						}
					});
					return;
				}
			}
		} else {
			Myutils.toshow(this,"无法保存照片，请检查SD卡是否挂载");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// resultCode is not checked; a photo is added only if the file exists and fewer than nine
		// images are attached.
		case TAKE_PICTURE:
			// 点击拍照返回
			if (mDataList.size() < 9 && StringUtils.isNotBlank(path)
					&& new File(path).exists()) {
				ImageItem image = new ImageItem();
				// 添加水印
				String temp = WaterMarkForPicture.waterMarkForPicture(path, titleName, appContext.getUser_name(), NewNoteActivity.this);
				image.sourcePath = temp;
				// 添加拍照时间信息
				image.setTakePhoteTime(Myutils.getTime());
				mDataList.add(image);
				// Added to both lists so the upload can tell camera shots apart in
				// take_photo_list.
				takePhotoList.add(image);
			}
			break;
		case LIST_SELECT_USER:
			
			if (resultCode==RESULT_OK) {
				String strid = (String) data.getSerializableExtra("user_id");
				String strname = (String) data.getSerializableExtra("user_name");
				
				// If the user deleted "@name" from the text, the old entry is dropped so that user
				// can be mentioned again.
				if (!(note_context_newnote.getText().toString().contains("@"+strname))) {
					hashMap.remove(strid);
					listUserId.remove(strid);
				}
				// A user still mentioned in the text is rejected with a toast, and the text is
				// left unchanged.
				String ss=hashMap.get(strid);
				if(StringUtils.isNotBlank(ss)){
					Myutils.toshow(this, "你已经@"+strname);
					return;
				}
				hashMap.put(strid, strname);
				listUserId.add(strid);
				// The name and a space are appended after the typed "@"; the watcher then saves
				// the draft, and since the text no longer ends with "@" the selection screen does
				// not reopen.
				note_context_newnote.setText(note_context_newnote.getText() + strname
						+ " ");
				note_context_newnote.setSelection(note_context_newnote
						.getText().length());
			
			}
			break;
		default:
			break;
		}
	}

	private void notifyDataChanged() {
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Full-screen chooser shown from its constructor at the bottom of the given view; tapping the
	 * backdrop or cancel dismisses it.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {

			View view = View
					.inflate(mContext, R.layout.item_popupwindows, null);

			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			update();

			RelativeLayout parents = (RelativeLayout) view
					.findViewById(R.id.parent);
			TextView item_popupwindows_camera = (TextView) view
					.findViewById(R.id.item_popupwindows_camera);
			TextView item_popupwindows_Photo = (TextView) view
					.findViewById(R.id.item_popupwindows_Photo);
			TextView item_popupwindows_cancel = (TextView) view
					.findViewById(R.id.item_popupwindows_cancel);
			parents.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					dismiss();
				}
			});
			item_popupwindows_camera.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// Starts the camera, then closes the chooser; the photo arrives through
					// onActivityResult.
					takePhoto();
					dismiss();
				}
			});
			item_popupwindows_Photo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Gallery access needs the read-storage permission; without it only a hint
					// popup is shown.
					if (!PermissionUtil.selfPermissionGranted(NewNoteActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
						ShowPopuWindow showPop=new ShowPopuWindow(NewNoteActivity.this, "您还没有开启读取内存权限！", Html.fromHtml("如需开启到手机<font color=green>安全中心</font>-<font color=green>权限管理</font>开启"),1);
						showPop.ShowPopuWinNoButton();
						showPop.setonClick(new ICoallBack() {
							@Override
							public void onOkClick(PopupWindow pop) {
								pop.dismiss();
							}
							@Override
							public void onCancleClick(PopupWindow pop) {
								pop.dismiss();
								
							}
						});
					}else {
						// This screen finishes after starting the gallery, so the typed text
						// survives only through the saved draft and the images through the static
						// list.
						Intent intent = new Intent(NewNoteActivity.this,ImageBucketChooseActivity.class);
						intent.putExtra("can_add_image_size", getAvailableSize());
						intent.putExtra("item_id", item_id);
						intent.putExtra("user_id", user_id);
						intent.putExtra("istextitem", "true");
						intent.putExtra("titleName", titleName);
						startActivity(intent);
						dismiss();
						finish();
					}
				}
			});
			item_popupwindows_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}
}
