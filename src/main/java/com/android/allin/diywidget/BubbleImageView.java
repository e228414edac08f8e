/*
 * Clips the image to a rectangle with 8 dp rounded corners and draws it. While an upload is
 * between its first and last step, it paints a translucent black mask with the percentage centred
 * on it. setProgress stores the value and asks for a redraw.
 */
package com.android.allin.diywidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 聊天气泡里的图片：圆角显示图片，上传时盖一层半透明遮罩并写出进度百分比。
 */
public class BubbleImageView extends ImageView {

    /**
     * 0 means no upload is running; net/AppClient sets the steps of an upload, the last of which
     * is 98 once the message is sent, so the mask shows from 1 to 97.
     */
    private int progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final RectF rect = new RectF();

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate may be called from any thread, so progress updates need not run on the UI
        // thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = 8 * getResources().getDisplayMetrics().density;
        rect.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Saving and restoring limits the clip to this draw.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        if (progress > 0 && progress < 98) {
            // An alpha of 0x88 out of 0xFF keeps the image faintly visible under the mask.
            paint.setColor(0x88000000);
            canvas.drawRect(rect, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
            paint.setTextAlign(Paint.Align.CENTER);
            // ascent is negative, so subtracting half of ascent plus descent centres the glyphs:
            // ascent -30 and descent 8 put the baseline 11 px below the centre.
            canvas.drawText(progress + "%", rect.centerX(), rect.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
        }
        canvas.restore();
    }
}
