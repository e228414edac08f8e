/*
 * Draws a filled circle with an inner disc when no drawable is set, then centers an optional text
 * over the result; the paint and the text bounds are created on the first draw that needs them and
 * reused on later draws.
 */
package com.android.allin.diywidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TextCircleView extends ImageView {
	private Paint paint;
	private String mText;
	private Rect bound;

	public TextCircleView(Context context) {
		super(context);
	}

	public TextCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextCircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// Skips all drawing while the view has no width or height.
		if (width != 0 && height != 0) {
			if (paint == null) {
				paint = new Paint();
			}
			if (this.getDrawable() == null) {
				paint.setAntiAlias(true);
				canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
				paint.setColor(Color.GREEN);
				// Views wider than 10 px get a green disc 3 px smaller than the first circle,
				// leaving a ring; at width 40 the radii are 20 and 17.
				if (getWidth() > 10) {
					canvas.drawCircle(width / 2, getHeight() / 2, width / 2 - 3, paint);
				} else {
					canvas.drawCircle(width / 2, getHeight() / 2, width / 2, paint);
				}
			}
			if (mText != null) {
				if (bound == null) {
					bound = new Rect();
					paint.setTextSize(15);
					paint.getTextBounds(mText, 0, mText.length(), bound);
				}
				paint.setColor(Color.BLACK);
				// Centers the text from the measured bounds: with a 60 by 60 view and 30 by 12
				// bounds, drawing starts at x 15 with the baseline at y 36.
				canvas.drawText(mText, getWidth() / 2 - bound.width() / 2, getHeight() / 2 + bound.height() / 2, paint);
			}
		}
	}

	public void setText(String mText) {
		this.mText = mText;
		// postInvalidate schedules the redraw, so this can be called off the UI thread.
		postInvalidate();
	}

	/**
	 * Null becomes empty, and longer text is cut to maxLength characters, so "abcdef" with 4
	 * stores "abcd".
	 */
	public void setText(String mText, Integer maxLength) {
		if (mText == null) {
			mText = "";
		}
		if (mText.length() > maxLength) {
			this.mText = mText.substring(0, maxLength);
		} else {
			this.mText = mText;
		}
		postInvalidate();
	}
}
