package com.android.allin.diywidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 搜索输入框：单行，有文字时右侧显示一个清除按钮，点它清空输入（调用方的 TextWatcher 随之恢复完整列表）。
 */
public class SearchEditText extends EditText {

    /**
     * Both the clear button's place and its tap area are measured from the right padding. The
     * padding is set once in the constructor, so changing it later moves both.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int clearSize;

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        clearSize = (int) (20 * getResources().getDisplayMetrics().density);
        // The right padding grows by clearSize so the text stops before the clear button. It stays
        // wider even while the button is hidden.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + clearSize, getPaddingBottom());
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    private boolean showsClear() {
        return getText().length() > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showsClear()) {
            // Scroll offsets are added because the canvas is in scrolled content coordinates. The
            // centre lands in the middle of the added strip: width minus the original right
            // padding minus clearSize/2.
            float cx = getScrollX() + getWidth() - getPaddingRight() + clearSize / 2f;
            float cy = getScrollY() + getHeight() / 2f;
            // For example, at density 2 clearSize is 40, the circle radius is 18 and each arm of
            // the cross is 9.
            float r = clearSize / 2f - 2;
            paint.setColor(Color.parseColor("#BBBBBB"));
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(Color.WHITE);
            float a = r / 2;
            canvas.drawLine(cx - a, cy - a, cx + a, cy + a, paint);
            canvas.drawLine(cx - a, cy + a, cx + a, cy - a, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clearing happens only on release. Down and move events before it still reach EditText.
        if (event.getAction() == MotionEvent.ACTION_UP && showsClear()
                && event.getX() > getWidth() - getPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
