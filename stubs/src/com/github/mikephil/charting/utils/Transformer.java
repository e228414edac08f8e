// Stand-in for MPAndroidChart's v2 API (com.github.mikephil.charting), which no registry serves: a plain
// renderer written from the app's own calls, holding only the members that the app uses.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.Path;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** Turns values (x index, y value) into pixels of the content rectangle, and back. */
public class Transformer {

	private final Matrix mMatrixValueToPx = new Matrix();
	private final ViewPortHandler mViewPortHandler;

	public Transformer(ViewPortHandler viewPortHandler) {
		mViewPortHandler = viewPortHandler;
	}

	public void prepareMatrix(float xMin, float deltaX, float yMin, float deltaY) {
		mMatrixValueToPx.setTranslate(-xMin, -yMin);
		mMatrixValueToPx.postScale(mViewPortHandler.contentWidth() / deltaX,
				-mViewPortHandler.contentHeight() / deltaY);
	}

	private Matrix valueToPixelMatrix() {
		Matrix m = new Matrix(mMatrixValueToPx);
		m.postConcat(mViewPortHandler.getMatrixTouch());
		m.postTranslate(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom());
		return m;
	}

	public void pointValuesToPixel(float[] pts) {
		valueToPixelMatrix().mapPoints(pts);
	}

	public void pathValueToPixel(Path path) {
		path.transform(valueToPixelMatrix());
	}

	public void pixelsToValue(float[] pixels) {
		Matrix inverse = new Matrix();
		valueToPixelMatrix().invert(inverse);
		inverse.mapPoints(pixels);
	}

	/** Pixel positions (x, y pairs) of the entries from..to-1 that the x phase reveals. */
	public float[] generateTransformedValuesLine(List<? extends Entry> entries, float phaseX, float phaseY,
			int from, int to) {
		float[] pts = new float[Math.max((int) Math.ceil((to - from) * phaseX), 0) * 2];
		for (int j = 0; j < pts.length; j += 2) {
			Entry e = entries.get(j / 2 + from);
			pts[j] = e.getXIndex();
			pts[j + 1] = e.getVal() * phaseY;
		}
		pointValuesToPixel(pts);
		return pts;
	}
}
