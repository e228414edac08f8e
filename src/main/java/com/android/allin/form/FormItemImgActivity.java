/*
 * Lets the user attach one photo to a form item, from the camera or the album picker, then uploads
 * it and returns the server URL (or a Base64 copy if the upload cannot be done) to the caller
 * through setResult. The static path field holds the current image: takePhoto, onActivityResult,
 * onResume, the delete button and a prefilled image_list all write it, and upLoadImagesAndContext
 * reads it. Camera paths are also saved in SharedPreferences so onActivityResult can recover them
 * if the static has been reset. Album choices are read from the public static selectImg list in
 * onResume, not from an activity result.
 */
package com.android.allin.form;

import android.Manifest.permission;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.AppContext;
import com.android.allin.ProgressActivity;
import com.android.allin.R;
import com.android.allin.bean.ImageItem;
import com.android.allin.bean.ItemAssist;
import com.android.allin.bean.ResultPacket;
import com.android.allin.itemnote.ImageBucketChooseActivity;
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.ImageDisplayer;
import com.android.allin.utils.ImageUtils;
import com.android.allin.utils.ImageUtilsXh;
import com.android.allin.utils.MyUploadImagesHttpUtils;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.PermissionUtil;
import com.android.allin.utils.ShowDialog;
import com.android.allin.utils.ShowPopuWindow;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.UrlList;
import com.android.allin.utils.UrlListV2;
import com.android.allin.utils.WaterMarkForPicture;
import com.android.allin.widget.ShadowContainer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 表单填写中的照片
 */
public class FormItemImgActivity extends ProgressActivity {

    private static final String TAG = "FormItemImgActivity";
    /**
     * Public and static, so it outlives this instance; this class only clears it and reads its
     * first element in onResume, so any selection arrives from outside the class.
     */
    public static ArrayList<ImageItem> selectImg;//相册选择返回的图片
    /**
     * Request code for the camera intent, matched in onActivityResult.
     */
    private static final int TAKE_PICTURE = 0;
    /**
     * Static, so it is shared by every instance and survives activity recreation but not process
     * restart, where it goes back to the empty string. Null and blank both mean "no image": upload
     * refuses to run and the overwrite confirmation is skipped.
     */
    private static String path = "";//声明一个拍照地址
    private String form_id;
    private String form_item_id;
    private String form_item_name;
    private LinearLayout iv_form_item_tip;
    private ImageView iv_form_item_img;
    private String user_id;
    private String markingcopygroup;
    /**
     * Anchor view for the full-screen overwrite confirmation popups.
     */
    private LinearLayout ll_linearlayout;

    /**
     * Save button; shown only while an image is present (see updataUI).
     */
    private ShadowContainer save_add_store_list_iteminfo;
    private ShadowContainer mCvTakephoto;
    private RelativeLayout mCvChooseimg;
    private LinearLayout mLlPhoto;
    private ImageView mIvFormItemDel;
    /**
     * Progress dialog, created lazily on the first upload and reused by the Base64 fallback, which
     * therefore depends on it already existing.
     */
    private ShowDialog showDialog;
    /**
     * Read from the intent; when it equals PICTURE_AUTHORITY_ONLY_CAMERA the album button is
     * hidden.
     */
    private Integer picture_authority;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_newaddimg_store);
        super.onCreate(savedInstanceState);
        AppUtils.setTitle(this);

        // A null bundle means a fresh launch, so statics left by an earlier instance are cleared;
        // on recreation they are kept so a photo in progress or an album selection survives.
        if (savedInstanceState == null) {
            selectImg = null;
            path = "";
        }

        initView();

        Log.d(TAG, "this method is onCreate() ");

    }

    /**
     * Wires all click handlers first and reads the intent extras afterwards; this order works
     * because the handlers read the fields only when clicked.
     */
    public void initView() {

        ll_linearlayout = (LinearLayout) findViewById(R.id.ll_linearlayout);

        ImageView main_bt_goback = (ImageView) findViewById(R.id.main_bt_goback);
        main_bt_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        save_add_store_list_iteminfo = (ShadowContainer) findViewById(R.id.cv_save_add_store_list);
        //保存照片
        save_add_store_list_iteminfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                upLoadImagesAndContext();

            }
        });

        iv_form_item_tip = (LinearLayout) findViewById(R.id.ll_default);

        mCvTakephoto = (ShadowContainer) findViewById(R.id.cv_takephoto);
        mCvChooseimg = (RelativeLayout) findViewById(R.id.cv_chooseimg);

        /**
         * 点击拍照
         */
        mCvTakephoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                /**
                 * 已有图片时先确认是否覆盖
                 */
                if (StringUtils.isNotBlank(path)) {

                    final View pop = View.inflate(FormItemImgActivity.this, R.layout.item_popu_deleteandout, null);
                    TextView tv_text = (TextView) pop.findViewById(R.id.tv_text);
                    tv_text.setText("\u8986\u76d6\u4e4b\u524d\u7684\u56fe\u7247\uff0c\u60a8\u786e\u5b9a\u8fd8\u7ee7\u7eed\u5417\uff1f");

                    final PopupWindow pop_del_img = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT
                            , ViewGroup.LayoutParams.MATCH_PARENT);

                    pop_del_img.setOutsideTouchable(true);
                    // A background drawable is set so that touches outside the popup can dismiss
                    // it; ColorDrawable(0) keeps it fully transparent.
                    pop_del_img.setBackgroundDrawable(new ColorDrawable(0));

                    pop_del_img.showAtLocation(ll_linearlayout, Gravity.CENTER, 0, 0);

                    //设置动画
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                    alphaAnimation.setDuration(300);
                    //缩放动画
                    ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 1f,
                            0.3f, 1f, Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(500);

                    AnimationSet set = new AnimationSet(true);
                    set.addAnimation(alphaAnimation);
                    set.addAnimation(scaleAnimation);
                    pop.startAnimation(set);

                    //设置监听
                    ImageView iv_char_cancale = (ImageView) pop.findViewById(R.id.iv_char_cancale);
                    iv_char_cancale.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pop_del_img.dismiss();
                        }
                    });

                    ImageView iv_char_ok = (ImageView) pop.findViewById(R.id.iv_char_ok);
                    iv_char_ok.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pop_del_img.dismiss();
                            takePhoto();
                        }
                    });

                } else {
                    takePhoto();
                }


            }
        });

        /**
         * 点击相册选择
         */
        mCvChooseimg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                //检测  读取内存权限 ，如果未开启，则提示开启
                boolean selfPermissionGranted_read_image = PermissionUtil.selfPermissionGranted(FormItemImgActivity.this, permission.READ_EXTERNAL_STORAGE);
                // The album needs READ_EXTERNAL_STORAGE; without it only an explanatory popup with
                // two dismiss callbacks is shown and the picker is not opened.
                if (!selfPermissionGranted_read_image) {

                    ShowPopuWindow showPopuWindow = new ShowPopuWindow(FormItemImgActivity.this, "\u60a8\u8fd8\u6ca1\u6709\u5f00\u542f\u8bfb\u53d6\u5185\u5b58\u6743\u9650\uff01"
                            , Html.fromHtml("\u5982\u9700\u5f00\u542f\u5230\u624b\u673a<font color=green>\u5b89\u5168\u4e2d\u5fc3</font>-<font color=green>\u6743\u9650\u7ba1\u7406</font>\u5f00\u542f"),  1);
                    showPopuWindow.ShowPopuWinNoButton();
                    showPopuWindow.setonClick(new ShowPopuWindow.ICoallBack() {
                        @Override
                        public void onOkClick(PopupWindow popupWindow) {
                            popupWindow.dismiss();
                        }

                        @Override
                        public void onCancleClick(PopupWindow popupWindow) {
                            popupWindow.dismiss();
                        }
                    });
                } else {

                    // Same overwrite confirmation as the camera path; the picker is launched only
                    // after OK.
                    if (StringUtils.isNotBlank(path)) {

                        final View pop = View.inflate(FormItemImgActivity.this, R.layout.item_popu_deleteandout, null);
                        TextView tv_text = (TextView) pop.findViewById(R.id.tv_text);
                        tv_text.setText("\u8986\u76d6\u4e4b\u524d\u7684\u56fe\u7247\uff0c\u60a8\u786e\u5b9a\u8fd8\u7ee7\u7eed\u5417\uff1f");

                        final PopupWindow pop_del_img = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT
                                , ViewGroup.LayoutParams.MATCH_PARENT);

                        pop_del_img.setOutsideTouchable(true);
                        pop_del_img.setBackgroundDrawable(new ColorDrawable(0));

                        pop_del_img.showAtLocation(ll_linearlayout, Gravity.CENTER, 0, 0);

                        //设置动画
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                        alphaAnimation.setDuration(300);
                        //缩放动画
                        ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 1f,
                                0.3f, 1f, Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation.setDuration(500);

                        AnimationSet set = new AnimationSet(true);
                        set.addAnimation(alphaAnimation);
                        set.addAnimation(scaleAnimation);
                        pop.startAnimation(set);

                        //设置监听
                        ImageView iv_char_cancale = (ImageView) pop.findViewById(R.id.iv_char_cancale);
                        iv_char_cancale.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pop_del_img.dismiss();
                            }
                        });

                        ImageView iv_char_ok = (ImageView) pop.findViewById(R.id.iv_char_ok);
                        iv_char_ok.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pop_del_img.dismiss();
                                //点击后跳转
                                Intent intent1 = new Intent(FormItemImgActivity.this, ImageBucketChooseActivity.class);
                                // Cleared before launching so that onResume, on return, cannot
                                // redisplay a stale earlier selection if the picker returns
                                // nothing.
                                selectImg = null;
                                intent1.putExtra("can_add_image_size", 1);//最多可以添加一张图片
                                intent1.putExtra("item_id", form_item_id);
                                intent1.putExtra("user_id", user_id);
                                intent1.putExtra("form_id", form_id);
                                intent1.putExtra("callback", "FormItemImgActivity");  //为正确返回到此页面，故传递
                                intent1.putExtra("istextitem", "false");  //判断是文本跳转还是相册跳转
                                // Started with startActivity, not for a result: the chosen image
                                // is picked up from selectImg in onResume.
                                startActivity(intent1);
                            }
                        });


                    } else {


                        //点击后跳转
                        Intent intent1 = new Intent(FormItemImgActivity.this, ImageBucketChooseActivity.class);
                        // Same launch as the confirmed branch above, taken when there is no
                        // current image to overwrite.
                        selectImg = null;//将之前的选按钮取消
                        intent1.putExtra("can_add_image_size", 1);//最多可以添加一张图片
                        intent1.putExtra("item_id", form_item_id);
                        intent1.putExtra("user_id", user_id);
                        intent1.putExtra("form_id", form_id);
                        intent1.putExtra("callback", "FormItemImgActivity");  //为正确返回到此页面，故传递
                        intent1.putExtra("istextitem", "false");  //判断是文本跳转还是相册跳转
                        startActivity(intent1);
                    }
                }
            }
        });


        iv_form_item_img = (ImageView) findViewById(R.id.iv_form_item_img);

        //获取传递过来的值
        Intent intent = getIntent();

        form_id = intent.getStringExtra("form_id");
        form_item_id = intent.getStringExtra("form_item_id");
        form_item_name = intent.getStringExtra("form_item_name");
        // Defaults to PICTURE_AUTHORITY_ALBUM_CAMERA when the extra is missing; the int is boxed
        // into the Integer field before the equals comparison.
        picture_authority = intent.getIntExtra("picture_authority", ItemAssist.PICTURE_AUTHORITY_ALBUM_CAMERA);
        if(ItemAssist.PICTURE_AUTHORITY_ONLY_CAMERA.equals(picture_authority)){

            // INVISIBLE rather than GONE, so the button keeps its space in the layout.
            mCvChooseimg.setVisibility(View.INVISIBLE);

        }else{

            mCvChooseimg.setVisibility(View.VISIBLE);

        }
        user_id = intent.getStringExtra("user_id");
        markingcopygroup = intent.getStringExtra("markingcopygroup");

        mLlPhoto = (LinearLayout) findViewById(R.id.ll_photo);
        mIvFormItemDel = (ImageView) findViewById(R.id.iv_form_item_del);

        // An image already attached to this item is passed in as image_list; only its first
        // element is used.
        List<ImageItem> image_list = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
        if (image_list != null && image_list.size() > 0) {

            ImageItem imageItem = image_list.get(0);

            iv_form_item_tip.setVisibility(View.GONE);
            mLlPhoto.setVisibility(View.GONE);
            iv_form_item_img.setVisibility(View.VISIBLE);

            ImageDisplayer.getInstance(this).displayBmp(iv_form_item_img,
                    imageItem.sourcePath, imageItem.sourcePath);

            updataUI(true);

            // Setting path makes the existing image count as current, so Save can upload it and a
            // new photo or album pick asks for confirmation first.
            path = imageItem.getSourcePath();

        }

        // Delete resets the screen to the empty state; path becomes null, which both the upload
        // check and the overwrite check treat like blank.
        mIvFormItemDel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                iv_form_item_tip.setVisibility(View.VISIBLE);
                iv_form_item_img.setVisibility(View.GONE);

                selectImg = null;
                path = null;

                updataUI(false);

            }
        });
    }


    /**
     * 更新UI
     */
    public void updataUI(boolean has_img) {

        // Toggles the two layouts that depend on having an image: with an image, show delete and
        // save and hide the photo row; without one, the reverse.
        if (has_img) {

            mIvFormItemDel.setVisibility(View.VISIBLE);
            mLlPhoto.setVisibility(View.GONE);

            save_add_store_list_iteminfo.setVisibility(View.VISIBLE);


        } else {

            mIvFormItemDel.setVisibility(View.GONE);
            mLlPhoto.setVisibility(View.VISIBLE);

            save_add_store_list_iteminfo.setVisibility(View.GONE);

        }


    }

    /**
     * 更新UI
     */
    public void updataUI() {

        mIvFormItemDel.setVisibility(View.GONE);
        mLlPhoto.setVisibility(View.INVISIBLE);

        save_add_store_list_iteminfo.setVisibility(View.GONE);


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the screen, including after the album picker; the first selected
        // image becomes the current one. selectImg is not cleared here, so later resumes show the
        // same image again until it is nulled by delete, upload or a new pick.
        if (selectImg != null && selectImg.size() > 0) {//如果图片不为空的话
            ImageItem imageItem = selectImg.get(0);
            path = imageItem.sourcePath;

            iv_form_item_tip.setVisibility(View.GONE);
            iv_form_item_img.setVisibility(View.VISIBLE);

            ImageDisplayer.getInstance(this).displayBmp(iv_form_item_img,
                    imageItem.getSourcePath(), imageItem.sourcePath);

            updataUI(true);

        } else {
            Log.d(TAG, "selectImg is null");
        }

    }


    /**
     * 点击拍照按钮
     */
    public void takePhoto() {

        // Photos are written under <external storage>/myimage/, so storage must be mounted;
        // otherwise only an error toast is shown.
        if (Environment.getExternalStorageState().equals(Environment
                .MEDIA_MOUNTED)) { //检查sd卡
            String imageDir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/myimage/";
            File files = new File(imageDir);
            if (!files.exists())//判断文件夹是否存在，不存在就创建
                files.mkdirs();
            // The name is "hnc_" plus a 14-digit timestamp down to the second, so two shots in the
            // same second get the same name and the second file replaces the first.
            String filename = //以当前时间命名拍摄的照片
                    "hnc_" + (new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())) + ".jpg";
            Uri uri = Uri.fromFile(new File(imageDir, filename));//照片文件的Uri
            // path is overwritten here before the permission check, so even when the camera does
            // not start, the previous image path is replaced by this not-yet-existing file.
            path = imageDir+filename;//获取sd卡上的照片的地址

            SharedPreferences.Editor editor = appContext.getSharedPreferences().edit();
            editor.putString("FormItemImgPath",path);
            // commit writes synchronously, so the path is on disk before the camera activity
            // starts; onActivityResult reads it back if the static path was lost while the camera
            // was open.
            editor.commit();

            /*
            * 6.0后，拍照的权限需要添加
            *
            * */
            int selfPermissionGranted = ContextCompat.checkSelfPermission(this, permission.CAMERA);
            if (selfPermissionGranted == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//设定Intent 的 Action 为启动系统相机
                // The camera writes the full-size photo to this file URI instead of returning a
                // thumbnail in the result intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);//设置拍摄好的照片存储位置
                this.startActivityForResult(intent, TAKE_PICTURE);//利用startActivityForResult 进行显式激活相机
            } else {
                boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(permission.CAMERA);
                // When the system would show a rationale, nothing happens here: no popup and no
                // camera. The popup telling the user to enable the permission is shown only when
                // the rationale flag is false.
                if (!shouldShowRequestPermissionRationale) {
                    ShowPopuWindow showPopuWindow = new ShowPopuWindow(FormItemImgActivity.this, "\u60a8\u8fd8\u6ca1\u6709\u5f00\u542f\u7167\u76f8\u529f\u80fd\uff01"
                            , Html.fromHtml("\u5982\u9700\u5f00\u542f\u5230\u624b\u673a<font color=green>\u5b89\u5168\u4e2d\u5fc3</font>-<font color=green>\u6743\u9650\u7ba1\u7406</font>\u5f00\u542f"),  1);
                    showPopuWindow.ShowPopuWinNoButton();
                    showPopuWindow.setonClick(new ShowPopuWindow.ICoallBack() {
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

        } else {
            //失败显示错误,文字为错误字符串
            Myutils.toshow(this, "\u65e0\u6cd5\u4fdd\u5b58\u7167\u7247\uff0c\u8bf7\u68c0\u67e5SD\u5361\u662f\u5426\u6302\u8f7d");
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case TAKE_PICTURE:
                File formItemImg = null;
                // Example of the fallback: if the process was restarted while the camera was open,
                // path is "" again, new File("") does not exist, and the else branch reloads the
                // path from SharedPreferences.
                if(null!=path){

                    formItemImg = new File(path);
                }

                if (formItemImg != null && formItemImg.exists()) {
                    ImageItem imageItem = new ImageItem();
                    // Watermarking produces a new file using the item name and user name; from
                    // here on path points at the watermarked copy, and that copy is what gets
                    // uploaded.
                    String watermark_file_path = WaterMarkForPicture.waterMarkForPicture(path, form_item_name, appContext.getUser_name(),FormItemImgActivity.this);
                    imageItem.sourcePath = watermark_file_path;

                    path = watermark_file_path;

                    // Only sourcePath and the capture time are set on this item; it supplies the
                    // path passed to displayBmp.
                    imageItem.setTakePhoteTime(Myutils.getTime());

                    iv_form_item_tip.setVisibility(View.GONE);
                    iv_form_item_img.setVisibility(View.VISIBLE);

                    ImageDisplayer.getInstance(this).displayBmp(iv_form_item_img,
                            watermark_file_path, imageItem.sourcePath);

                    updataUI(true);


                }else{

                    //path 丢失时从保存的记录中恢复
                    path = appContext.getSharedPreferences().getString("FormItemImgPath","");

                    if (StringUtils.isNotBlank(path)) {

                        File formItemImg1 = new File(path);

                        if (formItemImg1.exists()) {
                            String watermark_file_path = WaterMarkForPicture.waterMarkForPicture(path, form_item_name,
                                    appContext.getUser_name(), FormItemImgActivity.this);

                            // Reassigned before displayBmp, so both display arguments are the same
                            // watermarked path.
                            path = watermark_file_path;

                            iv_form_item_tip.setVisibility(View.GONE);
                            iv_form_item_img.setVisibility(View.VISIBLE);

                            ImageDisplayer.getInstance(this).displayBmp(iv_form_item_img,
                                    watermark_file_path, path);

                            updataUI(true);

                        }else{

                            // The saved file is missing too, so path is nulled and the screen
                            // stays in its no-image state.
                            path = null;

                        }
                    }
                }
                break;
            default:
                break;
        }
    }


    /*
           上传图片
        */
    public void upLoadImagesAndContext() {

        //判断是否已经选择了图片
        if (StringUtils.isBlank(path)) {
            Myutils.toshow(FormItemImgActivity.this, "\u6ca1\u6709\u83b7\u53d6\u5230\u56fe\u7247\u5730\u5740\uff01");
            return;
        }

        if (showDialog == null) {
            showDialog = new ShowDialog(this);
        }
        //添加显示进度条
        showDialog.showProgressDialog("\u6b63\u5728\u4e0a\u4f20", "\u8bf7\u7a0d\u540e\u3002\u3002", true);

        AppContext appContext = AppContext.getInstance();
        String urlHost = UrlList.openapiUrlHost + UrlList.openapiUrlAction;

        // Everything the server needs (method, user id, token, form item id, form id) goes into
        // the query string; the body carries only the file.
        String url = urlHost + "&method=" + UrlListV2.FORM_ITEM_UPLOAD_IMG +
                "&userId=" + appContext.getUser_id() + "&HncToken=" + appContext.getHncToken() + "&" +
                "form_item_id=" + form_item_id + "&form_id=" + form_id;

        RequestParams params = new RequestParams(url);

        params.setMultipart(true);

        // This local path shadows the static field: it names the upload_photos folder under
        // external storage, while the image itself is read through FormItemImgActivity.path.
        String path = Environment.getExternalStorageDirectory() +
                File.separator + UrlList.project + File.separator + "upload_photos";

        File dirFile = new File(path);
        if (!dirFile.exists()) {
            // mkdir creates only the final folder, so the <project> folder under external storage
            // must already exist for this call to succeed.
            dirFile.mkdir();
        }

        String imgName = FormItemImgActivity.path;// 获取图片路径

        if (StringUtils.isBlank(imgName)) {

            // This second blank check returns without dismissing the progress dialog shown above.
            Myutils.toshow(FormItemImgActivity.this, "\u6ca1\u6709\u83b7\u53d6\u5230\u56fe\u7247\u5730\u5740\uff01");
            return;

        }

        Log.d("FormItemImgActivity", imgName);

        // The name keeps its leading slash: for "/sdcard/myimage/a.jpg" it is "/a.jpg", so
        // uploadBuffername becomes ".../upload_photos//a.jpg".
        String name = imgName.substring(imgName.lastIndexOf("/"));// 截取图片路径从最后一个/开始的内容，即文件名

        final String uploadBuffername = path
                + File.separator + name;// 压缩图片的保存路径

        // Writes a compressed copy of the original to uploadBuffername; the returned path is what
        // gets uploaded or Base64-encoded, never the original.
        String bitmap_path = ImageUtilsXh.getThumbnailImage(uploadBuffername, imgName);

        // When getNetworkType() reports 0, the upload is skipped after a toast and the compressed
        // image goes back to the caller as Base64 instead.
        if (appContext.getNetworkType() == 0) {
            Myutils.toshow(this, "\u7f51\u7edc\u4e0d\u4f73\uff0c\u8bf7\u4f60\u4e00\u4f1a\u518d\u4e0a\u4f20");
            upLoadImagesFailToBase64(bitmap_path);
            return;
        }

        // 把数据添加到表单里面
        File file = new File(imgName); // 创建File本地对象
        // Existence is checked on the original image, but the part added to the form is the
        // compressed file at bitmap_path, which also serves as the part name.
        if (file.exists()) {
            //文件存在
            params.addBodyParameter(bitmap_path, new File(bitmap_path));
        } else {
            Myutils.toshow(this, "\u6ca1\u6709\u627e\u5230\u56fe\u7247\uff0c\u8def\u5f84\u51fa\u9519");
            showDialog.dismissProgressDialog();
            return;
        }

        MyUploadImagesHttpUtils uploadImagesHttpUtils = new MyUploadImagesHttpUtils(
                params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {


                // The response is parsed as a ResultPacket with fastjson; on success, getObj()
                // holds the value returned to the caller as "url".
                ResultPacket refundPacket = JSONObject.parseObject(result,
                        ResultPacket.class);

                // Dismissed before the status check, so after a failure the user stays on this
                // screen and can press Save again.
                showDialog.dismissProgressDialog();

                if (refundPacket.getStatus()) {

                    Myutils.toshow(FormItemImgActivity.this,"\u56fe\u7247\u4e0a\u4f20\u6210\u529f!");

                    Intent intent = new Intent();
                    intent.putExtra("url",refundPacket.getObj().toString());
                    intent.putExtra("item_id", form_item_id);
                    // markingcopygroup is passed through unchanged from the launching intent so
                    // the caller can match the result.
                    intent.putExtra("markingcopygroup",markingcopygroup);

                    setResult(RESULT_OK,intent);

                    //将接收数据置空
                    selectImg = null;
                    // Both statics are cleared before finishing so the next launch of this screen
                    // starts empty.
                    FormItemImgActivity.path = null;

                    finish();

                } else {

                    Myutils.toshow(FormItemImgActivity.this, "\u4e0a\u4f20\u5931\u8d25\uff0c\u539f\u56e0" + refundPacket.getMsg());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // Any transport error uses the same Base64 fallback as the offline case.
                upLoadImagesFailToBase64(bitmap_path);

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

        uploadImagesHttpUtils.send();

    }

    /**
     * 上传失败时，将压缩后的图片转为Base64返回
     */
    private void upLoadImagesFailToBase64(final String compressPath) {

        if (null == path) {
            return;
        }

        File file1 = new File(compressPath);
        // Returns without dismissing the progress dialog, which stays visible after the toast.
        if (!file1.exists()) {

            Myutils.toshow(this, "\u6ca1\u6709\u627e\u5230\u56fe\u7247\uff0c\u8def\u5f84\u51fa\u9519");
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Decoding and encoding run on a background thread to keep the UI thread free;
                // only the dialog, the result and finish are posted back with runOnUiThread.
                Bitmap bitmap = BitmapFactory.decodeFile(compressPath);
                final String ImageBase64 = ImageUtils.bitmaptoString(bitmap);
                // When encoding yields null nothing is posted, so the progress dialog stays up and
                // the activity does not finish.
                if (ImageBase64 != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showDialog.dismissProgressDialog();

                            Intent intent = new Intent();
                            intent.putExtra("url",ImageBase64);
                            intent.putExtra("item_id", form_item_id);
                            intent.putExtra("markingcopygroup",markingcopygroup);

                            setResult(RESULT_OK,intent);

                            //将接收数据置空
                            selectImg = null;
                            // Same reset as after a successful upload, so the next launch starts
                            // without a selection or path.
                            path = null;

                            finish();
                        }
                    });
                }
            }
        }).start();

    }
}
