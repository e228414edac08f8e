/*
 * Full-screen pager for a list of image URLs passed in the launching intent as a JSON array
 * string, opening at the "position" extra. initView builds the adapter, which creates one zoomable
 * view per URL and starts loading every image at once. A row of dots under the pager marks the
 * current page, and the page-change listener updates it through setCurrentDot. Tapping an image
 * closes the screen; a long press saves it into DCIM/camera.
 */
package com.android.allin.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.diywidget.TouchImageView;

import java.io.File;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 包含点点的多图轮播页
 */

public class ImageViewPageActivity extends BaseActivity  {
    private ViewPager viewPager;
    /**
     * Index of the page whose dot is lit; it starts from the intent extra and only setCurrentDot
     * changes it.
     */
    private int currentPosition;
    private MyPageAdapter adapter;
    /**
     * Stays null when there is only one image, since no dots are set up then.
     */
    private ImageView[] dots;
    private int imagewsize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_image_viewpager);
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpagerimage);
        currentPosition = getIntent().getIntExtra("position", 0);
        JSONArray jsonArray = JSONArray.parseArray(getIntent()
                .getStringExtra("jsonArray"));
        imagewsize = jsonArray.size();
        // Dots are set up only for two or more images; a single image gets no indicator.
        if (imagewsize > 1) {
            initDots(jsonArray.size());
        }
        viewPager.setOnPageChangeListener(pageChangeListener);
        adapter = new MyPageAdapter(jsonArray);
        viewPager.setAdapter(adapter);
        // The adapter must be set before setCurrentItem, otherwise the pager has no pages to move
        // to.
        viewPager.setCurrentItem(currentPosition);
    }

    /**
     * 初始化下标索引的点点，主要用于判断当前图片是第多少张
     */
    private void initDots(int size) {
        // The dot views are existing children of ll_point, taken by index, so the layout needs at
        // least size children; any extra children are left as they are.
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_point);
        dots = new ImageView[size];
        for (int i = 0; i < size; i++) {
            dots[i] = (ImageView) ll.getChildAt(i);
            dots[i].setEnabled(false);
            dots[i].setVisibility(View.VISIBLE);
        }

        // Example: three images opened at position 1 leave dots 0 and 2 disabled and dot 1
        // enabled.
        dots[currentPosition].setEnabled(true);
    }

    private void setCurrentDot(int position) {
        // Ignores negative positions, positions past imagewsize and reselecting the page already
        // current.
        if (position < 0 || position > imagewsize || currentPosition == position) {
            return;
        }
        // Moving from page 1 to page 2 enables dot 2, disables dot 1, then records 2 as current;
        // the old index is read before it is overwritten.
        dots[position].setEnabled(true);
        dots[currentPosition].setEnabled(false);
        currentPosition = position;
    }

    /**
     * Builds every page view up front, so all images begin loading when the adapter is created
     * rather than when a page is first shown. Views stay in mViews, and the pager only attaches
     * and detaches them.
     */
    class MyPageAdapter extends PagerAdapter {
        private ArrayList<TouchImageView> mViews = new ArrayList<TouchImageView>();
        private JSONArray jsonArray;// 所有图片的链接地址放在jsonarray里面
        public MyPageAdapter(JSONArray jsonArray) {
            this.jsonArray = jsonArray;
            getAllImages();
        }

        public void getAllImages() {
            // Each element's toString is used as its URL; every view fills the pager with
            // MATCH_PARENT (-1) in both directions.
            for (int i = 0; i < jsonArray.size(); i++) {
                TouchImageView imageView = new TouchImageView(
                        ImageViewPageActivity.this);
                if (i == currentPosition) {
                    downlaodImage(jsonArray.get(i).toString(), imageView, i);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                    mViews.add(imageView);
                } else {
                    downlaodImage(jsonArray.get(i).toString(), imageView, i);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                    mViews.add(imageView);
                }
            }
        }

        private void downlaodImage(String mediaData, final TouchImageView imageView, final int position) {
            // Blank entries get no load, leaving an empty view at that index so page positions
            // still line up with the array.
            if(StringUtils.isNotBlank(mediaData)){
                // Swaps the skeletonize path segment for the plain one before loading; strings
                // without that segment pass through unchanged.
                String filePath=mediaData.replace("itemnote_picture_skeletonize","itemnote_picture");
                Bitmap bitmap = ImageUtils.getBitmapByPath(SeeHighDefinitionPictureActivity.getSdHighDefinitionImgPath(FileUtils.getFileName(filePath)));
                ImageOptions imageOptions = new ImageOptions.Builder()
                        .setIgnoreGif(false)
                        .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                        .build();
                // xUtils loads into the view asynchronously with FIT_CENTER scaling and GIFs
                // allowed; only a failure is reported, as a toast.
                x.image().bind(imageView, filePath, imageOptions,new Callback.CommonCallback<Drawable>() {
                    @Override
                    public void onSuccess(Drawable result) {

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Myutils.toshow(ImageViewPageActivity.this,"图片已经搬家了~");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });


            }
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Reuses the view built in getAllImages and returns that same view as the page key,
            // which is what isViewFromObject compares.
            TouchImageView iv = mViews.get(position);
            ((ViewPager) container).addView(iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Saving applies the same segment swap as loading and names the copy after the
                    // part of the original path from its last slash.
                    String path=jsonArray.get(position).toString();
                    String filePath=path.replace("itemnote_picture_skeletonize","itemnote_picture");
                    String fileName=path.substring(path.lastIndexOf("/"));
                    String targetPath= Environment.getExternalStorageDirectory() + File.separator  + "DCIM" + File.separator
                            + "camera" ;
                    File file=new File(targetPath);
                    if(!file.exists()){
                        file.mkdir();
                    }
                    String pathFile=targetPath+File.separator+fileName;
                    Bitmap bitmap = ImageUtils.getBitmapByPath(SeeHighDefinitionPictureActivity.getSdHighDefinitionImgPath(FileUtils.getFileName(filePath)));
                    // If the local high-definition copy decodes, it is written out and passed to
                    // the media scanner; otherwise the image is fetched from filePath straight to
                    // pathFile.
                    if(bitmap!=null){
                        ImageUtils.saveBitmapTOSd(pathFile,bitmap);
                        ImageUtils.scanPhoto(ImageViewPageActivity.this,pathFile);
                    }else {
                        ImageUtils.downLoadImagToSd(ImageViewPageActivity.this,filePath,pathFile);
                    }
                    Myutils.toshow(ImageViewPageActivity.this,"图片保存在"+pathFile);
                    // Returning true consumes the gesture, so the click listener does not fire.
                    return true;
                }
            });
            return iv;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Only detaches the view; it stays in mViews, so a later instantiateItem reattaches it
            // without loading it again.
            if (mViews.size() >= position + 1) {
                ((ViewPager) container).removeView(mViews.get(position));
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page whenever notifyDataSetChanged is
            // called.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return jsonArray.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * 页面轮播时，在此方法里更新手机下面的索引图标
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        // Field initializers run at construction, before onCreate, so this listener already exists
        // when initView registers it; only page selection is handled.
        public void onPageSelected(int arg0) {
            setCurrentDot(arg0);
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    };
}
