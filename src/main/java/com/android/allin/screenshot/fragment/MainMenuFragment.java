/*
 * Builds the screenshot editor's main menu as a row of icon-and-label buttons and switches the
 * host ScreenshotActivity into the chosen editing mode. The items come from a static list, and
 * initMenuList turns each one into a TextView tagged with its MenuItem. One click listener picks
 * the handler by the item's text resource id. Each handler writes straight into the activity's
 * public fields: it sets mMode, shows the matching panel, moves the bottom pager to the page with
 * the same number as the mode, and calls invalidateOptionsMenu. The activity reference must be
 * set, by newInstance or in onActivityCreated, before any item is clicked.
 */
package com.android.allin.screenshot.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.screenshot.ScreenshotActivity;
import com.android.allin.screenshot.bean.MenuItem;
import com.android.allin.screenshot.tools.view.imagezoom.ImageViewTouchBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面的菜单页面
 */
public class MainMenuFragment extends Fragment {

    public static final String TAG = "MainMenuFragment";

    public static final int INDEX = 0;

    /**
     * Filled once when the class loads. Its order fixes each item's index, 0 to 3, and its
     * left-to-right position. Because the list is static, every fragment instance shares these
     * MenuItem objects and the indexes written into them.
     */
    private static List<MenuItem> sMenuItemList = new ArrayList<MenuItem>();

    static {
        sMenuItemList.add(new MenuItem(R.string.menu_crop,
                R.drawable.ic_bottom_menu_crop));
        sMenuItemList.add(new MenuItem(R.string.menu_rotate,
                R.drawable.ic_bottom_menu_rotate));
        sMenuItemList.add(new MenuItem(R.string.menu_draw,
                R.drawable.ic_bottom_menu_draw));
        sMenuItemList.add(new MenuItem(R.string.menu_text,
                R.drawable.ic_bottom_menu_text));
    }

    private ScreenshotActivity mMainActivity;
    private LinearLayout mMenuListLayout;

    /**
     * The activity is kept in a field rather than in arguments; a fragment recreated by the
     * system takes it from its host in onActivityCreated.
     */
    public static MainMenuFragment newInstance(ScreenshotActivity activity) {
        MainMenuFragment fragment = new MainMenuFragment();
        fragment.mMainActivity = activity;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_image_main_menu, null);
        mMenuListLayout = (LinearLayout) view.findViewById(R.id.menu_list_group);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mMainActivity == null) {
            mMainActivity = (ScreenshotActivity) getActivity();
        }
        // Runs here rather than in onCreateView because the TextViews use mMainActivity as their
        // context, and that may only be set by the host fallback above.
        initMenuList();
    }

    /**
     * The suppression covers setCompoundDrawablesRelativeWithIntrinsicBounds, which Android added
     * in API level 17.
     */
    @SuppressLint("NewApi")
    private void initMenuList() {
        // Clears any buttons already in the group, so a second call does not leave duplicates next
        // to the new ones.
        mMenuListLayout.removeAllViews();
        int padding = getResources().getDimensionPixelOffset(R.dimen.image_edit_drawable_padding);
        int textSize = getResources().getInteger(R.integer.image_edit_text_size);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 on wrap-content children splits the row's leftover width equally among the
        // buttons. The same params object is passed for every child.
        lp.weight = 1;
        int size = sMenuItemList.size();
        for (int i = 0; i < size; i++) {
            TextView tv = new TextView(mMainActivity);
            tv.setTextColor(getResources().getColor(R.color.white26));
            tv.setTextSize(textSize);
            tv.setText(sMenuItemList.get(i).getText());
            tv.setGravity(Gravity.CENTER);
            // The second argument is the top slot, so the icon sits above the label.
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, sMenuItemList.get(i)
                    .getImageId(), 0, 0);
            tv.setCompoundDrawablePadding(padding);
            mMenuListLayout.addView(tv, lp);
            // Storing the item as the tag lets the click listener identify the button without
            // holding the loop index.
            sMenuItemList.get(i).setIndex(i);
            tv.setTag(sMenuItemList.get(i));
            tv.setOnClickListener(new MenuClick());
        }
    }

    private final class MenuClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            MenuItem item = (MenuItem) v.getTag();
            // Compares string resource ids, so an item whose text matches none of these four
            // branches is ignored on click.
            if (item.getText() == R.string.menu_crop) {
                cropClick();
            } else if (item.getText() == R.string.menu_rotate) {
                rotateClick();
            } else if (item.getText() == R.string.menu_draw) {
                drawingClick();
            } else if (item.getText() == R.string.menu_text) {
                textClick();
            }
        }

    }

    private void cropClick() {
        // Mode 1 goes with pager page 1. The crop rectangle starts at whatever getBitmapRect
        // returns right after the bitmap and fit-to-screen display type are applied.
        mMainActivity.mMode = 1;
        mMainActivity.mCropPanel.setVisibility(View.VISIBLE);
        mMainActivity.mMainImage.setImageBitmap(mMainActivity.mMainBitmap);
        mMainActivity.mMainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        mMainActivity.mBottomGallaryPager
                .setCurrentItem(1);
        mMainActivity.mMainImage.setDoubleTapEnabled(false);
        mMainActivity.mCropPanel.setCropRect(mMainActivity.mMainImage.getBitmapRect());
        mMainActivity.invalidateOptionsMenu();
    }

    private void rotateClick() {
        mMainActivity.mMode = 2;
        mMainActivity.mMainImage.setImageBitmap(mMainActivity.mMainBitmap);
        mMainActivity.mMainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        // The panel swap is posted to the image view's queue, so it runs after this click returns.
        // That gives the view a chance to apply the new bitmap and display type before
        // getBitmapRect is read and the view is hidden.
        mMainActivity.mMainImage.post(new Runnable() {

            @Override
            public void run() {
                mMainActivity.mRotatePanel.reset();
                mMainActivity.mRotatePanel.setVisibility(View.VISIBLE);
                mMainActivity.mRotatePanel.addBit(mMainActivity.mMainBitmap,
                        mMainActivity.mMainImage.getBitmapRect());
                mMainActivity.mBottomGallaryPager
                        .setCurrentItem(2);
                mMainActivity.mMainImage.setDoubleTapEnabled(false);
                mMainActivity.mMainImage.setVisibility(View.GONE);
                // The rotation seek bar restarts at 0 each time, matching the panel reset above.
                mMainActivity.mRotateFragment.mSeekBar.setProgress(0);
            }

        });
        mMainActivity.invalidateOptionsMenu();
    }

    private void drawingClick() {
        mMainActivity.mMode = 3;
        mMainActivity.mBottomGallaryPager.setCurrentItem(3);
        mMainActivity.mMainImage.setDoubleTapEnabled(false);
        mMainActivity.mDrawingPanel.setVisibility(View.VISIBLE);
        // Each entry into drawing mode sets the seek bar back to 15, whatever it held before.
        mMainActivity.mDrawingFragment.mSeekBar.setProgress(15);
        mMainActivity.invalidateOptionsMenu();
    }

    private void textClick() {
        mMainActivity.mMode = 4;
        mMainActivity.mTextPanel.setVisibility(View.VISIBLE);
        mMainActivity.mBottomGallaryPager.setCurrentItem(4);
        // Text mode turns double-tap back on, while the crop, rotate and draw handlers turn it
        // off.
        mMainActivity.mMainImage.setDoubleTapEnabled(true);
        mMainActivity.invalidateOptionsMenu();
    }

}
