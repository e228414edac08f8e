package com.android.allin.diywidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点一下在开和关之间切换，并回调 OnChangedListener；setChecked 只改状态，不回调。
 * 开为绿色底、滑块在右，关为灰色底、滑块在左，不可用时变淡。
 */
public class WiperSwitch extends View implements View.OnClickListener {

    public interface OnChangedListener {
        void OnChanged(WiperSwitch wiperSwitch, boolean checkState);
    }

    private boolean checked;
    private OnChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public WiperSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The switch listens to its own clicks. Setting another click listener on it would stop
        // the toggle and the callback.
        setOnClickListener(this);
    }

    /**
     * This only changes state, so syncing from data does not call the listener back.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A disabled switch fades to 40% opacity.
        setAlpha(enabled ? 1f : 0.4f);
    }

    @Override
    public void onClick(View v) {
        // State flips before the callback, so the listener receives the new value.
        checked = !checked;
        invalidate();
        if (listener != null) {
            listener.OnChanged(this, checked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 52×30 dp. resolveSize lets an exact or at-most spec from the parent
        // override it.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        paint.setColor(checked ? Color.parseColor("#4CD964") : Color.parseColor("#CCCCCC"));
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The knob is 2 px smaller than half the height. Its centre sits h/2 in from the right end
        // when on and from the left end when off.
        float r = h / 2 - 2;
        canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, r, paint);
    }
}
