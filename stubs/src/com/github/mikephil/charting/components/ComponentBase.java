// Stand-in for MPAndroidChart's v2 API (com.github.mikephil.charting), which no registry serves: a plain
// renderer written from the app's own calls, holding only the members that the app uses.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.utils.Utils;

/** What axes and the legend share: whether they show, and their text. Sizes are given in dp. */
public abstract class ComponentBase {

	protected boolean mEnabled = true;
	protected int mTextColor = Color.BLACK;
	protected float mTextSize = Utils.convertDpToPixel(10f);
	protected Typeface mTypeface;

	public boolean isEnabled() {
		return mEnabled;
	}

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	public int getTextColor() {
		return mTextColor;
	}

	public void setTextColor(int color) {
		mTextColor = color;
	}

	public float getTextSize() {
		return mTextSize;
	}

	public void setTextSize(float size) {
		// Unclamped; the library first limits the size to 6 to 24 dp.
		mTextSize = Utils.convertDpToPixel(size);
	}

	public Typeface getTypeface() {
		return mTypeface;
	}

	public void setTypeface(Typeface tf) {
		mTypeface = tf;
	}
}
