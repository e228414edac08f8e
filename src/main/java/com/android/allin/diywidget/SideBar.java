package com.android.allin.diywidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * 列表右侧的字母索引条：手指按到哪个字母就把它交给 OnTouchingLetterChangedListener，
 * 同时在 setmTextDialog 给出的 TextView 里放大显示这个字母，抬起手时隐藏。
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * The default index is A to Z plus "#", 27 entries in all.
     */
    private List<String> letters = new ArrayList<>(Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"));
    private OnTouchingLetterChangedListener listener;
    private TextView mTextDialog;
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setmTextDialog(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Shows only the given letters, in the set's order (the first letters of the list's entries).
     */
    public void setSideBarb(Set<String> letters) {
        // The set is copied in its own iteration order. choose is reset because the old index may
        // not exist in the new list.
        this.letters = new ArrayList<>(letters);
        choose = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        // Dividing by at least 27 keeps rows at full-alphabet height. A short list then sits at
        // the top instead of stretching, e.g. height 540 with 5 letters gives 20 per row, not 108.
        float cell = (float) getHeight() / Math.max(letters.size(), 27);
        // The text takes 80% of a row, capped at 14sp.
        paint.setTextSize(Math.min(cell * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            // Shifting by half of ascent plus descent centres each glyph vertically in its row.
            canvas.drawText(letters.get(i), getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return false;
        }
        float cell = (float) getHeight() / Math.max(letters.size(), 27);
        // The index can be negative or past the last letter when the finger is above, below or in
        // the empty lower rows. It is range-checked before use.
        int index = (int) (event.getY() / cell);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            setBackgroundColor(Color.TRANSPARENT);
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
        } else {
            setBackgroundColor(0x22000000);
            // The listener fires only when the touched row changes, so dragging inside one row
            // does not repeat the callback.
            if (index != choose && index >= 0 && index < letters.size()) {
                choose = index;
                if (listener != null) {
                    listener.onTouchingLetterChanged(letters.get(index));
                }
                if (mTextDialog != null) {
                    mTextDialog.setText(letters.get(index));
                    mTextDialog.setVisibility(View.VISIBLE);
                }
            }
        }
        invalidate();
        // Returning true keeps move and up events coming, even for touches outside any letter.
        return true;
    }
}
