/*
 * Builds the bottom tool page for one edit mode. The mode is stored in the arguments Bundle and
 * read back in onCreateView. Every page's back button calls the host's backToMain. Rotate and draw
 * pages show a seek bar that drives the host's rotate or drawing panel live. The text page adds
 * typed text to the host's text panel. The host must be a ScreenshotActivity whose panel fields
 * are already set.
 */
package com.android.allin.screenshot.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.screenshot.ScreenshotActivity;
import com.android.allin.utils.StringUtils;

/**
 * 裁剪、旋转、涂鸦、文字四种编辑各自的底部工具页：返回，以及旋转角度、画笔粗细或要加的文字
 */
public class EditToolFragment extends Fragment {

    private static final String MODE = "mode";

    /**
     * Assigned only in onCreateView, so it is null until this page's view exists.
     */
    public SeekBar mSeekBar;

    /** mode 与主菜单设置的 mMode 相同：1 裁剪，2 旋转，3 涂鸦，4 文字 */
    public static EditToolFragment newInstance(int mode) {
        EditToolFragment fragment = new EditToolFragment();
        Bundle args = new Bundle();
        args.putInt(MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final int mode = getArguments().getInt(MODE);
        // The cast fails if this page is hosted by any other activity.
        final ScreenshotActivity activity = (ScreenshotActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_screenshot_tool, container, false);
        view.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.backToMain();
            }
        });
        mSeekBar = (SeekBar) view.findViewById(R.id.seek_bar);
        if (mode == 2 || mode == 3) {
            mSeekBar.setVisibility(View.VISIBLE);
            // Rotate goes from 0 to 360 degrees; the drawing stroke goes from 0 to 50.
            mSeekBar.setMax(mode == 2 ? 360 : 50);
            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (mode == 2) {
                        // Progress is passed on as the angle in degrees. apply later reads the
                        // same value back through getRotateAngle.
                        activity.mRotatePanel.rotateImage(progress);
                    } else {
                        // Progress 0 maps to width 1, so the stroke never reaches zero.
                        activity.mDrawingPanel.setPaintStrokeWidth(Math.max(1, progress));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
        if (mode == 4) {
            final EditText et_text = (EditText) view.findViewById(R.id.et_text);
            TextView tv_add = (TextView) view.findViewById(R.id.tv_add);
            et_text.setVisibility(View.VISIBLE);
            tv_add.setVisibility(View.VISIBLE);
            tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = et_text.getText().toString();
                    // Blank input is ignored and kept in the field. After a successful add the
                    // field is cleared for the next text.
                    if (StringUtils.isNotBlank(text)) {
                        activity.mTextPanel.addText(text);
                        et_text.setText("");
                    }
                }
            });
        }
        return view;
    }
}
