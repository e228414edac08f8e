/*
 * Builds and drives a personal-center screen: a header with avatar, user name and login id, rows
 * that open other activities, a contact-list privacy switch, an account switch action, and an
 * avatar change flow. Tapping the avatar opens a popup that starts either a gallery pick (request
 * 2) or a camera capture (request 1). Both results go to the system crop activity (request 0), and
 * its output is uploaded to the server. The fields protraitPath, protraitFile and cropUri carry
 * the current image file between these steps, and FILE_SAVEPATH, set in initdata, must be set
 * before any temporary file is made.
 */
package com.android.allin.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.allin.AppContext;
import com.android.allin.AppManager;
import com.android.allin.HomeActivity;
import com.android.allin.R;
import com.android.allin.bean.ResultPacket;
import com.android.allin.diywidget.CircleImageView;
import com.android.allin.entrance.NewChangeAccountActivity;
import com.android.allin.net.AppClient;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.personui.ChangePwdActivity;
import com.android.allin.personui.MyDataActivity;
import com.android.allin.personui.MyMessageActivity;
import com.android.allin.personui.SettingActivity;
import com.android.allin.qrcode.QrCodePersonalActivity;
import com.android.allin.service.NettyService;
import com.android.allin.service.RunningServiceChecker;
import com.android.allin.service.SynckeyService;
import com.android.allin.utils.FileUtils;
import com.android.allin.utils.ImageUtils;
import com.android.allin.utils.KeyValue;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.PermissionUtil;
import com.android.allin.utils.ShowPopuWindow;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.UrlList;
import com.android.allin.widget.SupportPopupWindow;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 个人中心
 */
public class NewMainPersonalCenterFragment extends BaseFragment implements OnClickListener {
	/**
	 * Inflated once and kept across onCreateView calls, so initView runs only the first time the
	 * view is built.
	 */
	private View view;
	private RelativeLayout ll_mydata, ll_update_pwd, ll_setting, ll_mymsg, rl_scanncode;
	private TextView tv_username,tv_id,mTvLoginout;
	private CircleImageView iv_head_pic;
	private ImageView icon_remind_red;
	private AppContext appContext = AppContext.getInstance();
	/**
	 * Directory path ending in a file separator, so appending a file name gives a full path;
	 * static, and reassigned on every initdata call.
	 */
	private static String FILE_SAVEPATH;
	/**
	 * The image file of the current avatar step; getCameraTempFile sets it first,
	 * getUploadTempFile replaces it with the crop output, and uploadNewPhoto reads it.
	 */
	private File protraitFile;
	private Bitmap protraitBitmap;
	private String protraitPath;
	/**
	 * Used as both the width and the height of the thumbnail that is loaded from the cropped file.
	 */
	private static final int CROP = 200;
	/**
	 * Uri of the latest temporary file; the camera branch of onActivityResult crops this Uri.
	 */
	private Uri cropUri;
	
	private RelativeLayout mRlTitlebar,mRlBackground;
	private ImageView mIvSearch,mIvMaillistSwitch; //打开关闭通讯录、
	private RelativeLayout rl_maillist;  //设为默认通讯录
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// On reuse the cached view is removed from its old parent first, because a view that
			// still has a parent cannot be added to a new container.
			if (view == null) {
				view = inflater.inflate(R.layout.main_fragment_newpersonal_center, null);
				initView();
				initdata();
			} else {
				ViewGroup parent = (ViewGroup) view.getParent();
				if (parent != null) {
					parent.removeView(view);
				}
			}
		return view;
	}

	private void initView() {
		mRlTitlebar = (RelativeLayout) view.findViewById(R.id.rl_titlebar);
		mRlBackground = (RelativeLayout) view.findViewById(R.id.rl_background);
		ImageView iv_menu = (ImageView) view.findViewById(R.id.iv_main_menu);//titlebar
		iv_menu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The menu button does nothing unless the host activity is a HomeActivity.
				if(NewMainPersonalCenterFragment.this.getActivity() instanceof HomeActivity) {
					((HomeActivity)NewMainPersonalCenterFragment.this.getActivity()).clickMenuBtn();
				}	
			}
		});
		
		ll_mymsg = (RelativeLayout) view.findViewById(R.id.ll_mymsg);
		ll_mymsg.setOnClickListener(this); // 消息管理
		ll_mydata = (RelativeLayout) view.findViewById(R.id.ll_mydata);
		ll_mydata.setOnClickListener(this);
		ll_update_pwd = (RelativeLayout) view.findViewById(R.id.ll_update_pwd);
		ll_update_pwd.setOnClickListener(this);
		ll_setting = (RelativeLayout) view.findViewById(R.id.ll_setting);
		ll_setting.setOnClickListener(this);
		
		mIvSearch = (ImageView) view.findViewById(R.id.iv_search);//搜索框
		
		mIvMaillistSwitch = (ImageView) view.findViewById(R.id.iv_maillist_switch);//设为默认通讯录
		mIvMaillistSwitch.setOnClickListener(this);
		rl_maillist = (RelativeLayout) view.findViewById(R.id.rl_maillist);
		
		rl_scanncode = (RelativeLayout) view.findViewById(R.id.rl_scanncode); //二维码
		rl_scanncode.setOnClickListener(this);
		iv_head_pic = (CircleImageView) view.findViewById(R.id.iv_head_pic);
		iv_head_pic.setOnClickListener(this);
		tv_username = (TextView) view.findViewById(R.id.tv_username);
		tv_id = (TextView) view.findViewById(R.id.tv_id);
		icon_remind_red = (ImageView) view.findViewById(R.id.icon_remind_red);
		
		// Identity type "1" shows the QR code and password rows and the full id. Any other type
		// hides both rows and shows the privacy switch state.
		String loginid = appContext.getLoginid();
		String switchboardIdentityType = appContext.getSwitchboardIdentityType(); //获得当前身份类型
		if("1".equals(switchboardIdentityType)){
			rl_scanncode.setVisibility(View.VISIBLE);
			ll_update_pwd.setVisibility(View.VISIBLE);
			tv_id.setText(loginid);
		}else{
			String privacy = appContext.getPrivacy(); //是否开启默认通讯录
			if(AppContext.PRIVACY_OPEN.equals(privacy)){
				mIvMaillistSwitch.setImageResource(R.drawable.icon_on_open);
				// The tag records the switch's current state; onClick reads it to choose the value
				// to send.
				mIvMaillistSwitch.setTag(AppContext.PRIVACY_OPEN);
				// Masks the id when privacy is open, e.g. "13812345678" shows as "138****5678";
				// loginid needs at least seven characters for substring(7).
				tv_id.setText(loginid.substring(0, 3)+"****"+loginid.substring(7));
			}else{
				mIvMaillistSwitch.setImageResource(R.drawable.icon_on_off);
				mIvMaillistSwitch.setTag(AppContext.PRIVACY_CLOSE);
				tv_id.setText(loginid);
			}
			rl_scanncode.setVisibility(View.GONE);
			ll_update_pwd.setVisibility(View.GONE);
		}
		
		mTvLoginout = (TextView) view.findViewById(R.id.tv_loginout); //退出登录
		mTvLoginout.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_mydata:
			startActivity(new Intent(getActivity(), MyDataActivity.class));
			break;
		case R.id.ll_mymsg: // 消息管理
			startActivity(new Intent(getActivity(), MyMessageActivity.class));
			break;
		case R.id.ll_update_pwd: // 修改密码
			startActivity(new Intent(getActivity(), ChangePwdActivity.class));
			break;
		case R.id.ll_setting:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		case R.id.iv_head_pic:
			showpopuwin();
			break;
		case R.id.rl_scanncode: // 二维码
			startActivity(new Intent(getActivity(), QrCodePersonalActivity.class));
			break;
		case R.id.iv_maillist_switch://打开、关闭默认通讯录
			// Any tag other than PRIVACY_OPEN, including null, makes the new value PRIVACY_OPEN.
			String privacy = (String) mIvMaillistSwitch.getTag();
			final String updatePrivacy;
			if(AppContext.PRIVACY_OPEN.equals(privacy)){
				updatePrivacy = AppContext.PRIVACY_CLOSE;
			}else{
				updatePrivacy = AppContext.PRIVACY_OPEN;
			}
			// The icon, the tag, the shown id and the stored privacy change only after the server
			// reports success; a null status counts as failure and shows the server message.
			JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(getActivity(), true,new ExcuteJSONObjectUpdate() {
				@Override
				public void excute(ResultPacket resultPacket) {
					if (resultPacket.getStatus() == null || !resultPacket.getStatus()) {
						Myutils.toshow(getActivity(), resultPacket.getMsg());
						return;
					}
					String loginid = appContext.getLoginid();
					if(AppContext.PRIVACY_OPEN.equals(updatePrivacy)){
						mIvMaillistSwitch.setImageResource(R.drawable.icon_on_open);
						mIvMaillistSwitch.setTag(AppContext.PRIVACY_OPEN);
						tv_id.setText(loginid.substring(0, 3)+"****"+loginid.substring(7));
					}else{
						mIvMaillistSwitch.setImageResource(R.drawable.icon_on_off);
						mIvMaillistSwitch.setTag(AppContext.PRIVACY_CLOSE);
						tv_id.setText(loginid);
					}
					// Saved after the UI update, so the next initView call reads the new value.
					appContext.setPrivacy(updatePrivacy);
				}
			});
			HashMap<String, Object> map = new HashMap<>();
			map.put("method", "V2.User.updatePrivacy");
			map.put("user_id", appContext.getUser_id());
			map.put("privacy", updatePrivacy);
			tasker.execute(map);
			break;
		case R.id.tv_loginout: //账号切换
			// Opens the account switch screen, stops each keep-alive service only if it is
			// running, turns off auto login, and then closes all activities tracked by AppManager.
			startActivity(new Intent(getActivity(), NewChangeAccountActivity.class));
			//停止保活服务
	        if (RunningServiceChecker.isServiceRunning(getActivity(), 
	        		NettyService.class.getName())) {
	        	getActivity().stopService(new Intent(getActivity(), NettyService.class));
	        }
	        if (RunningServiceChecker.isServiceRunning(getActivity(),
	        		SynckeyService.class.getName())) {
	        	getActivity().stopService(new Intent(getActivity(), SynckeyService.class));
	        }
			// Auto login is set to "false" so the saved account is not signed in again
			// automatically.
			appContext.setProperty(null, KeyValue.user_auto, "false");
			AppManager.getAppManager().finishAllActivity();        
			break;
		default:
			break;
		}
	}

	private void showpopuwin() {
		View vView = View.inflate(getActivity(), R.layout.popu_takepic, null);
		// The popup fills the whole window, and the three text options inside it are the only
		// controls.
		final SupportPopupWindow pop = new SupportPopupWindow(vView,WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		pop.setOutsideTouchable(true); 
		pop.setBackgroundDrawable(new ColorDrawable(0)); //因为必须有背景才能点击外部关闭,所以设置一个透明背景
		// Below API 24 the popup is shown as a drop-down anchored to the fragment's view. From API
		// 24 on, it is placed explicitly at the screen position just below its own content.
		if (Build.VERSION.SDK_INT < 24) {
			pop.showAsDropDown(view);
		} else {
			int[] location = new int[2];
			vView.getLocationOnScreen(location);
			int x = location[0];
			int y = location[1];
			pop.showAtLocation(view, Gravity.NO_GRAVITY,0, location[1] + vView.getHeight());
		}
		// Fades the popup content in over 300 ms.
		AlphaAnimation aa = new AlphaAnimation(0, 1);
		aa.setDuration(300);
		vView.startAnimation(aa);
		TextView iv_formphone = (TextView) vView.findViewById(R.id.iv_formphone);
		// Each option closes the popup after starting its action, and cancel only closes it.
		iv_formphone.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startImagePick();
				pop.dismiss();
			}
		});

		TextView iv_makephoto = (TextView) vView.findViewById(R.id.iv_makephoto);
		iv_makephoto.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActionCamera();
				pop.dismiss();
			}
		});

		TextView iv_cancl = (TextView) vView.findViewById(R.id.iv_cancl);
		iv_cancl.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

	/**
	 * 选择图片裁剪
	 */
	@SuppressLint("InlinedApi") 
	private void startImagePick() {
		// 判断读取内存权限
		if (PermissionUtil.selfPermissionGranted(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
			// Request code 2 sends the picked image's Uri to startActionCrop in onActivityResult.
			startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 
					"选择图片"), 2);
		}else{
			// Without read permission the method shows only a hint popup and asks for nothing;
			// both of its buttons just close it.
			ShowPopuWindow sp = new ShowPopuWindow(getActivity(), "您还没有开启读取内存权限！",Html.fromHtml("如需开启到手机<font color=green>安全中心</font>"+"-"+"<font color=green>权限管理</font>开启"), 1);
			sp.ShowPopuWinNoButton();
			sp.setonClick(new ShowPopuWindow.ICoallBack() {
				@Override
				public void onOkClick(PopupWindow popupWindow) {
					popupWindow.dismiss();
				}

				@Override
				public void onCancleClick(PopupWindow popupWindow) {
					popupWindow.dismiss();
				}
			});
		}
	}

	/**
	 * 拍照获取图片
	 */
	private void startActionCamera() {// 判断照相机权限
		if (ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			// The camera writes to the Uri from getCameraTempFile, which is null when external
			// storage is not mounted; request code 1 then leads to cropping.
			Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraTempFile());
			startActivityForResult(imageCaptureIntent, 1);
		} else {//已经拒绝过请求权限
			  // The hint popup shows only when the system says no rationale is needed. When a
			  // rationale is needed, this branch shows nothing and requests nothing.
			  if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) { 
				  ShowPopuWindow sp = new ShowPopuWindow(getActivity(), "您还没有开启照相功能！",Html.fromHtml("如需开启到手机<font color=green>安全中心</font>"+"-"+"<font color=green>权限管理</font>开启"), 1);
				sp.ShowPopuWinNoButton();
				sp.setonClick(new ShowPopuWindow.ICoallBack() {
					@Override
					public void onOkClick(PopupWindow popupWindow) {
						popupWindow.dismiss();
					}

					@Override
					public void onCancleClick(PopupWindow popupWindow) {
						popupWindow.dismiss();
					}
				});
			}
		}
	}

	/**
	 * 临时文件获取
	 */
	private Uri getCameraTempFile() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(FILE_SAVEPATH);
			if (!file.exists()) {
				file.mkdirs();
			}
			
			// The name carries a timestamp to the second (yyyyMMddHHmmss), so two captures in the
			// same second get the same file name.
			String str = "allin_camera_"+new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())+".jpg";
			protraitPath = FILE_SAVEPATH + str;

			protraitFile = new File(FILE_SAVEPATH, str);
			cropUri = Uri.fromFile(protraitFile);
			// Also stored in appContext so the camera result can still find the file when cropUri
			// is null.
			appContext.setPhotoUri(cropUri);
			return cropUri;
		}
		return null;
	}

	@Override
	public void onActivityResult(final int requestCode, int resultCode, final Intent intent) {

		// Request codes: 2 is a gallery pick, 1 is a camera capture, 0 is a crop.
		switch (requestCode) {
		case 2:
			// The gallery branch checks only that the result has data, not resultCode.
			if (intent != null && intent.getData() != null) {
				startActionCrop(intent.getData());
			}
			break;
		case 1:
			if (resultCode != getActivity().RESULT_OK)
				return;
			// If the field is null, the Uri saved in appContext is used. If both are null, nothing
			// is cropped.
			if (cropUri == null) {
				if (appContext.getPhotoUri() != null) {
					cropUri = appContext.getPhotoUri();
					startActionCrop(cropUri);
				}
			} else {
				startActionCrop(cropUri);
			}
			break;
		case 0:
			// Any non-null crop result starts the upload, whatever the resultCode.
			if (intent != null) {
				uploadNewPhoto();
			}
			break;
		}
	}

	/**
	 * 上传服务器并修改刷新UI
	 */
	private void uploadNewPhoto() {

		// protraitPath is the crop output set by getUploadTempFile. If it is blank or the file is
		// missing, protraitBitmap keeps its previous value, and that value is encoded and sent.
		if (!StringUtils.isBlank(protraitPath) && protraitFile.exists()) {
			protraitBitmap = ImageUtils.loadImgThumbnail(protraitPath,CROP,CROP);
			iv_head_pic.setImageBitmap(protraitBitmap);
		}

		// The bitmap is encoded to a string by ImageUtils and sent as the "img" parameter,
		// together with the login id.
		final String photo = ImageUtils.bitmaptoString(protraitBitmap);
		JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(getActivity(), true,
				new ExcuteJSONObjectUpdate() {

					@Override
					public void excute(ResultPacket resultPacket) {

						// On success the returned URL is stored both as a property and as the head
						// picture. Its file name is used to save the bitmap to the SD card and
						// through saveImage, and any exception is only printed.
						if (resultPacket.getStatus() != null && resultPacket.getStatus()) {

							final String filename = FileUtils.getFileName(resultPacket.getUrl());
							try {
								appContext.setProperty(null,KeyValue.user_head_pic, resultPacket.getUrl());
								appContext.setHeadPic(resultPacket.getUrl());
								// 保存头像
								ImageUtils.saveBitmapTOSd(ImageUtils.getUserPhoto(filename), protraitBitmap);
								ImageUtils.saveImage(getActivity(), filename, protraitBitmap);
								iv_head_pic.setImageBitmap(protraitBitmap);
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {
							Myutils.toshow(getActivity(), "上传头像失败");
							return;
						}
					}
				});
		
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("method", UrlList.PICTURE_UPLOAD_HEADPIC);
			map.put("login", appContext.getLoginid());
			map.put("img", photo);
			tasker.execute(map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 */
	private void startActionCrop(Uri uri) {
		// The crop result is written to the new file from getUploadTempFile and comes back as
		// request code 0.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("output", getUploadTempFile(uri));
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);// 黑边
		intent.putExtra("scaleUpIfNeeded", true);// 黑边
		startActivityForResult(intent, 0);
	}

	/**
	 * 剪切临时文件
	 * 
	 * @param uri
	 */
	private Uri getUploadTempFile(Uri uri) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			File file = new File(FILE_SAVEPATH);
			if (!file.exists()) {
				file.mkdirs();
			}
			String timeFormat = new SimpleDateFormat("yyyyMMddHHmmss")
					.format(new Date());

			// The Uri is first resolved as a non-standard Uri; a blank result is then resolved
			// through the content resolver helper.
			String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(uri);

			// 如果是标准Uri
			if (StringUtils.isBlank(thePath)) {
				thePath = ImageUtils.getAbsoluteImagePath(getActivity(), uri);
			}
			String ext = FileUtils.getFileFormat(thePath);
			// The crop file keeps the source extension, falling back to jpg, e.g. a source "a.png"
			// gives "osc_crop_<timestamp>.png".
			ext = StringUtils.isBlank(ext) ? "jpg" : ext;
			String cropFileName = "osc_crop_" + timeFormat + "." + ext;

			// 保存到本地
			protraitPath = FILE_SAVEPATH + cropFileName;
			protraitFile = new File(protraitPath);
			cropUri = Uri.fromFile(protraitFile);
			return cropUri;
		}
		return null;
	}

	// 数据初始化
	private void initdata() {

		// Reloads the avatar from its URL and the user name, then picks the save directory: under
		// external storage if FileUtils reports it exists, otherwise under the system root
		// directory, in both cases project/Portrait/.
		AppClient.getNetBitmap(appContext.getHeadPic(), iv_head_pic);
		tv_username.setText(appContext.user_name);
		Boolean isExist = FileUtils.checkSaveLocationExists();
		if (isExist) {
			FILE_SAVEPATH = Environment.getExternalStorageDirectory()
					+ File.separator + UrlList.project + File.separator
					+ "Portrait" + File.separator;
		} else {

			FILE_SAVEPATH = Environment.getRootDirectory() + File.separator
					+ UrlList.project + File.separator + "Portrait"
					+ File.separator;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs initdata on every resume, so the avatar, the name and FILE_SAVEPATH reflect the
		// current appContext values.
		initdata();
	}

}
