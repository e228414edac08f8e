/*
 * Screenshot editor. It loads the image named by the "file_path" extra into mMainBitmap, which is
 * the committed result that each applied edit replaces. mMode tracks the current tool, and the
 * bottom pager holds one page per mode with the same index. The title-bar button saves while mMode
 * is 0 and otherwise calls apply(). apply maps the overlay panel's screen-space edit into bitmap
 * pixels using the main image's on-screen rect. Both apply and back return to the main menu
 * through backToMain, which hides the panels, clears drawn strokes and text, and shows the updated
 * bitmap. Saving writes a JPEG and returns its path as the result.
 */
package com.android.allin.screenshot;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.screenshot.fragment.EditToolFragment;
import com.android.allin.screenshot.fragment.MainMenuFragment;
import com.android.allin.screenshot.tools.view.BottomGallaryPager;
import com.android.allin.screenshot.tools.view.CropImageView;
import com.android.allin.screenshot.tools.view.DrawingView;
import com.android.allin.screenshot.tools.view.DrawtextItem;
import com.android.allin.screenshot.tools.view.DrawtextView;
import com.android.allin.screenshot.tools.view.RotateImageView;
import com.android.allin.screenshot.tools.view.imagezoom.ImageViewTouchBase;
import com.android.allin.utils.Myutils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 截图编辑：裁剪、旋转、涂鸦、加文字，保存后把新图片的路径交回（extra "file_path"）
 */
public class ScreenshotActivity extends BaseActivity implements View.OnClickListener {

    /** 0 主菜单，1 裁剪，2 旋转，3 涂鸦，4 文字；与底部页的序号相同 */
    public int mMode = 0;
    /**
     * Each apply assigns a new bitmap here, and save writes whatever is here at that moment.
     */
    public Bitmap mMainBitmap;
    public ImageViewTouchBase mMainImage;
    public CropImageView mCropPanel;
    public RotateImageView mRotatePanel;
    public DrawingView mDrawingPanel;
    public DrawtextView mTextPanel;
    public BottomGallaryPager mBottomGallaryPager;
    public EditToolFragment mRotateFragment;
    public EditToolFragment mDrawingFragment;
    private TextView tv_function;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screenshot);
        String path = getIntent().getStringExtra("file_path");
        // Both a missing extra and a failed decode leave this null. The activity then finishes
        // before any view is set up.
        mMainBitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (mMainBitmap == null) {
            Myutils.toshow(this, getString(R.string.s2_no_picture));
            finish();
            // Returning here leaves tv_function null, which is why invalidateOptionsMenu checks
            // for it.
            return;
        }
        ((TextView) findViewById(R.id.tv_text)).setText(R.string.s2_screenshot);
        findViewById(R.id.main_bt_goback).setOnClickListener(this);
        tv_function = (TextView) findViewById(R.id.tv_function);
        tv_function.setVisibility(View.VISIBLE);
        tv_function.setOnClickListener(this);
        mMainImage = (ImageViewTouchBase) findViewById(R.id.main_image);
        mMainImage.setImageBitmap(mMainBitmap);
        mCropPanel = (CropImageView) findViewById(R.id.crop_panel);
        mRotatePanel = (RotateImageView) findViewById(R.id.rotate_panel);
        mDrawingPanel = (DrawingView) findViewById(R.id.drawing_panel);
        mTextPanel = (DrawtextView) findViewById(R.id.text_panel);

        // Array order must match mMode values 0 to 4, since the pager index and mMode are treated
        // as the same number. The rotate and draw tool pages are also kept in fields as they are
        // created.
        final Fragment[] pages = {MainMenuFragment.newInstance(this), EditToolFragment.newInstance(1),
                mRotateFragment = EditToolFragment.newInstance(2),
                mDrawingFragment = EditToolFragment.newInstance(3), EditToolFragment.newInstance(4)};
        mBottomGallaryPager = (BottomGallaryPager) findViewById(R.id.bottom_gallery);
        // A limit of 4 keeps every page's view alive, so typed text and seek-bar positions survive
        // switching pages.
        mBottomGallaryPager.setOffscreenPageLimit(pages.length - 1);
        mBottomGallaryPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        // Sets the button label now that tv_function exists.
        invalidateOptionsMenu();
    }

    /** 标题栏右侧：主菜单时保存图片，编辑时应用这一步 */
    @Override
    public void invalidateOptionsMenu() {
        super.invalidateOptionsMenu();
        // This can run while tv_function is still unset, for example when onCreate returned early.
        if (tv_function != null) {
            tv_function.setText(mMode == 0 ? R.string.s2_save : R.string.s2_apply);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_bt_goback:
                onBackPressed();
                break;
            case R.id.tv_function:
                if (mMode == 0) {
                    save();
                } else {
                    apply();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While editing, back discards the current edit instead of leaving the screen.
        if (mMode != 0) {
            backToMain();
        } else {
            finish();
        }
    }

    /** 放弃当前编辑，回到主菜单 */
    public void backToMain() {
        mMode = 0;
        mCropPanel.setVisibility(View.GONE);
        mRotatePanel.setVisibility(View.GONE);
        mDrawingPanel.setVisibility(View.GONE);
        // Strokes and texts are cleared here, so anything not applied before this call is lost.
        mDrawingPanel.clearCanvas();
        mTextPanel.clear();
        mTextPanel.setVisibility(View.GONE);
        mMainImage.setVisibility(View.VISIBLE);
        // Setting the bitmap again shows the result of an apply, which replaced mMainBitmap just
        // before this call.
        mMainImage.setImageBitmap(mMainBitmap);
        mMainImage.setDoubleTapEnabled(true);
        mBottomGallaryPager.setCurrentItem(0);
        invalidateOptionsMenu();
    }

    private void apply() {
        // This is the bitmap's on-screen rectangle, and it is the base for every mode's mapping
        // from screen to pixels.
        RectF imageRect = mMainImage.getBitmapRect();
        if (mMode == 1) {
            RectF crop = mCropPanel.getCropRect();
            // This converts screen units to pixels. For example, a 1080px-wide bitmap shown 540
            // wide at left 20 gives scale 2, and a crop left of 120 becomes x = (120 - 20) * 2 =
            // 200.
            float scale = mMainBitmap.getWidth() / imageRect.width();
            // Clamping to 0 and to the remaining width and height keeps the source rectangle
            // inside the bitmap despite rounding.
            int x = Math.max(0, (int) ((crop.left - imageRect.left) * scale));
            int y = Math.max(0, (int) ((crop.top - imageRect.top) * scale));
            int w = Math.min(mMainBitmap.getWidth() - x, (int) (crop.width() * scale));
            int h = Math.min(mMainBitmap.getHeight() - y, (int) (crop.height() * scale));
            // An empty crop leaves the bitmap unchanged.
            if (w > 0 && h > 0) {
                mMainBitmap = Bitmap.createBitmap(mMainBitmap, x, y, w, h);
            }
        } else if (mMode == 2) {
            Matrix matrix = new Matrix();
            // Rotating about the origin is enough here, because createBitmap with a matrix sizes
            // the output to the rotated bounds. A 90° turn of a 1080×1920 image yields 1920×1080.
            matrix.postRotate(mRotatePanel.getRotateAngle());
            mMainBitmap = Bitmap.createBitmap(mMainBitmap, 0, 0, mMainBitmap.getWidth(),
                    mMainBitmap.getHeight(), matrix, true);
        } else if (mMode == 3 || mMode == 4) {
            // 涂鸦层、文字层都在控件坐标里，换算到图片像素上画进去
            Bitmap result = mMainBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(result);
            float scale = result.getWidth() / imageRect.width();
            // Scale first, then translate, so the translate is in screen units. A screen point
            // (vx, vy) lands on pixel ((vx - left) * scale, (vy - top) * scale).
            canvas.scale(scale, scale);
            canvas.translate(-imageRect.left, -imageRect.top);
            if (mMode == 3) {
                // The drawing panel's bitmap is drawn at screen origin 0,0, and the transform
                // above places it over the image.
                canvas.drawBitmap(mDrawingPanel.getBitmap(), 0, 0, null);
            } else {
                // 只画文字，不画选中时的辅助框和按钮
                for (DrawtextItem item : mTextPanel.getBank().values()) {
                    // save/restore limits each item's rotation to that item, so rotations don't
                    // add up across the loop.
                    canvas.save();
                    canvas.rotate(item.mRoatetAngle, item.mHelpBoxF.centerX(), item.mHelpBoxF.centerY());
                    canvas.drawTextOnPath(item.mText, item.mTextPath, 0, 0, item.mTextPaint);
                    canvas.restore();
                }
            }
            mMainBitmap = result;
        }
        backToMain();
    }

    private void save() {
        File dir = getExternalFilesDir(null);
        // Uses internal storage when external files are unavailable. The timestamp gives each save
        // a new file name.
        File file = new File(dir != null ? dir : getFilesDir(), "screenshot_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90, so any transparency in the bitmap is lost.
            mMainBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the screen stays open with the unsaved edits, and no result is set.
            Myutils.toshow(this, getString(R.string.s2_save_failed));
            return;
        }
        Intent intent = new Intent();
        // The caller reads the saved file's absolute path from the same "file_path" key this
        // activity was started with.
        intent.putExtra("file_path", file.getAbsolutePath());
        setResult(RESULT_OK, intent);
        finish();
    }
}
