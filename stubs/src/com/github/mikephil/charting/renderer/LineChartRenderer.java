// Stand-in for MPAndroidChart's v2 API (com.github.mikephil.charting), which no registry serves: a plain
// renderer written from the app's own calls, holding only the members that the app uses.
package com.github.mikephil.charting.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.CircleBuffer;
import com.github.mikephil.charting.buffer.LineBuffer;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.LineScatterCandleRadarDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.LineDataProvider;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Draws line data sets: straight (drawLinear, through a LineBuffer) or smoothed (drawCubic), with an
 * optional fill, circles, value labels and highlight lines. Dashed and smoothed lines go to an
 * off-screen bitmap (mBitmapCanvas) that is laid over the chart after all data sets.
 */
public class LineChartRenderer extends DataRenderer {

	protected LineDataProvider mChart;
	protected Paint mCirclePaintInner = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected Bitmap mDrawBitmap;
	protected Canvas mBitmapCanvas;
	protected Path cubicPath = new Path();
	protected Path cubicFillPath = new Path();
	protected LineBuffer[] mLineBuffers;
	protected CircleBuffer[] mCircleBuffers;
	/** The lowest and highest x index in view, set on each drawData. */
	protected int mMinX, mMaxX;

	public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
		super(animator, viewPortHandler);
		mChart = chart;
		mCirclePaintInner.setStyle(Paint.Style.FILL);
		mCirclePaintInner.setColor(Color.WHITE);
		mFillPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void initBuffers() {
		LineData lineData = mChart.getLineData();
		mLineBuffers = new LineBuffer[lineData.getDataSetCount()];
		mCircleBuffers = new CircleBuffer[lineData.getDataSetCount()];
		for (int i = 0; i < mLineBuffers.length; i++) {
			LineDataSet set = lineData.getDataSetByIndex(i);
			mLineBuffers[i] = new LineBuffer(set.getEntryCount() * 4 - 4);
			mCircleBuffers[i] = new CircleBuffer(set.getEntryCount() * 2);
		}
	}

	@Override
	public void drawData(Canvas c) {
		int width = (int) mViewPortHandler.getChartWidth();
		int height = (int) mViewPortHandler.getChartHeight();
		if (width <= 0 || height <= 0) {
			return;
		}
		if (mDrawBitmap == null || mDrawBitmap.getWidth() != width || mDrawBitmap.getHeight() != height) {
			mDrawBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			mBitmapCanvas = new Canvas(mDrawBitmap);
		}
		mDrawBitmap.eraseColor(Color.TRANSPARENT);
		mMinX = mChart.getLowestVisibleXIndex();
		mMaxX = mChart.getHighestVisibleXIndex();
		for (LineDataSet set : mChart.getLineData().getDataSets()) {
			if (!set.isVisible() || set.getEntryCount() == 0) {
				continue;
			}
			mRenderPaint.setStrokeWidth(set.getLineWidth());
			mRenderPaint.setPathEffect(set.getDashPathEffect());
			if (set.isDrawCubicEnabled()) {
				drawCubic(c, set, set.getYVals());
			} else {
				drawLinear(c, set, set.getYVals());
			}
			mRenderPaint.setPathEffect(null);
		}
		c.drawBitmap(mDrawBitmap, 0, 0, null);
	}

	protected void drawLinear(Canvas c, LineDataSet dataSet, List<Entry> entries) {
		Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
		LineBuffer buffer = mLineBuffers[mChart.getLineData().getIndexOfDataSet(dataSet)];
		buffer.setPhases(mAnimator.getPhaseX(), mAnimator.getPhaseY());
		// This stub feeds every entry from the first one, whereas MPAndroidChart limits the buffer
		// to the entries in the visible x range.
		buffer.limitFrom(0);
		buffer.limitTo(entries.size());
		buffer.feed(entries);
		trans.pointValuesToPixel(buffer.buffer);
		mRenderPaint.setStyle(Paint.Style.STROKE);
		mRenderPaint.setColor(dataSet.getColor());
		Canvas canvas = dataSet.isDashedLineEnabled() ? mBitmapCanvas : c;
		canvas.drawLines(buffer.buffer, 0, buffer.size(), mRenderPaint);
		mRenderPaint.setPathEffect(null);
		if (dataSet.isDrawFilledEnabled() && entries.size() > 0) {
			drawLinearFill(c, dataSet, entries, 0, entries.size(), trans);
		}
	}

	/** Fills below the straight line through the entries at positions minx..maxx-1. */
	protected void drawLinearFill(Canvas c, LineDataSet dataSet, List<Entry> entries, int minx, int maxx,
			Transformer trans) {
		if (maxx - minx < 1) {
			return;
		}
		float[] pts = new float[(maxx - minx) * 2];
		for (int i = minx, j = 0; i < maxx; i++, j += 2) {
			pts[j] = entries.get(i).getXIndex();
			pts[j + 1] = entries.get(i).getVal() * mAnimator.getPhaseY();
		}
		trans.pointValuesToPixel(pts);
		float bottom = mViewPortHandler.contentBottom();
		Path fill = new Path();
		fill.moveTo(pts[0], bottom);
		for (int j = 0; j < pts.length; j += 2) {
			fill.lineTo(pts[j], pts[j + 1]);
		}
		fill.lineTo(pts[pts.length - 2], bottom);
		fill.close();
		drawFilledPath(c, fill, dataSet.getFillColor());
	}

	protected void drawCubic(Canvas c, LineDataSet dataSet, List<Entry> entries) {
		Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
		float phaseY = mAnimator.getPhaseY();
		float k = dataSet.getCubicIntensity();
		// Smoothing here always starts at the first entry, whereas MPAndroidChart starts it near
		// the lowest visible entry.
		int size = Math.min((int) Math.ceil(entries.size() * mAnimator.getPhaseX()), entries.size());
		cubicPath.reset();
		if (size < 2) {
			return;
		}
		Entry first = entries.get(0);
		cubicPath.moveTo(first.getXIndex(), first.getVal() * phaseY);
		for (int j = 1; j < size; j++) {
			// the tangent at each end runs parallel to the line joining its two neighbours
			Entry before = entries.get(Math.max(j - 2, 0));
			Entry prev = entries.get(j - 1);
			Entry cur = entries.get(j);
			Entry next = entries.get(Math.min(j + 1, size - 1));
			cubicPath.cubicTo(prev.getXIndex() + (cur.getXIndex() - before.getXIndex()) * k,
					(prev.getVal() + (cur.getVal() - before.getVal()) * k) * phaseY,
					cur.getXIndex() - (next.getXIndex() - prev.getXIndex()) * k,
					(cur.getVal() - (next.getVal() - prev.getVal()) * k) * phaseY,
					cur.getXIndex(), cur.getVal() * phaseY);
		}
		if (dataSet.isDrawFilledEnabled()) {
			cubicFillPath.reset();
			cubicFillPath.addPath(cubicPath);
			drawCubicFill(mBitmapCanvas, dataSet, cubicFillPath, trans, first.getXIndex(),
					entries.get(size - 1).getXIndex() + 1);
		}
		mRenderPaint.setColor(dataSet.getColor());
		mRenderPaint.setStyle(Paint.Style.STROKE);
		trans.pathValueToPixel(cubicPath);
		mBitmapCanvas.drawPath(cubicPath, mRenderPaint);
		mRenderPaint.setPathEffect(null);
	}

	/** Fills below a curve given in values that runs from x index from to x index to-1. */
	protected void drawCubicFill(Canvas c, LineDataSet dataSet, Path spline, Transformer trans, int from, int to) {
		float[] ends = new float[] {to - 1, 0f, from, 0f};
		trans.pointValuesToPixel(ends);
		trans.pathValueToPixel(spline);
		float bottom = mViewPortHandler.contentBottom();
		spline.lineTo(ends[0], bottom);
		spline.lineTo(ends[2], bottom);
		spline.close();
		drawFilledPath(c, spline, dataSet.getFillColor());
	}

	private void drawFilledPath(Canvas c, Path path, int fillColor) {
		// The alpha is fixed at 85 in this stub, whereas MPAndroidChart takes it from the data
		// set's fill alpha, whose default is 85.
		mFillPaint.setColor((fillColor & 0x00ffffff) | (85 << 24));
		c.drawPath(path, mFillPaint);
	}

	/** Labels above the points, while fewer values than the chart's visible count are in view. */
	@Override
	public void drawValues(Canvas c) {
		LineData lineData = mChart.getLineData();
		if (lineData.getYValCount() >= mChart.getMaxVisibleCount() * mViewPortHandler.getScaleX()) {
			return;
		}
		for (int i = 0; i < lineData.getDataSetCount(); i++) {
			LineDataSet set = lineData.getDataSetByIndex(i);
			if (!set.isVisible() || !set.isDrawValuesEnabled()) {
				continue;
			}
			applyValueTextStyle(set);
			List<Entry> entries = set.getYVals();
			float[] positions = mChart.getTransformer(set.getAxisDependency()).generateTransformedValuesLine(
					entries, mAnimator.getPhaseX(), mAnimator.getPhaseY(), 0, entries.size());
			for (int j = 0; j < positions.length; j += 2) {
				if (mViewPortHandler.isInBoundsLeft(positions[j]) && mViewPortHandler.isInBoundsRight(positions[j])
						&& mViewPortHandler.isInBoundsY(positions[j + 1])) {
					Entry e = entries.get(j / 2);
					// This stub always lifts the label by 1.75 circle sizes, whereas
					// MPAndroidChart halves that lift for a data set that draws no circles.
					c.drawText(set.getValueFormatter().getFormattedValue(e.getVal(), e, i, mViewPortHandler),
							positions[j], positions[j + 1] - set.getCircleSize() * 1.75f, mValuePaint);
				}
			}
		}
	}

	@Override
	public void drawExtras(Canvas c) {
		drawCircles(c);
	}

	protected void drawCircles(Canvas c) {
		mRenderPaint.setStyle(Paint.Style.FILL);
		List<LineDataSet> dataSets = mChart.getLineData().getDataSets();
		for (int i = 0; i < dataSets.size(); i++) {
			LineDataSet set = dataSets.get(i);
			if (!set.isVisible() || !set.isDrawCirclesEnabled()) {
				continue;
			}
			CircleBuffer buffer = mCircleBuffers[i];
			buffer.setPhases(mAnimator.getPhaseX(), mAnimator.getPhaseY());
			buffer.limitFrom(0);
			buffer.limitTo(set.getEntryCount());
			buffer.feed(set.getYVals());
			mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(buffer.buffer);
			mCirclePaintInner.setColor(set.getCircleHoleColor());
			for (int j = 0; j < buffer.size(); j += 2) {
				float x = buffer.buffer[j];
				float y = buffer.buffer[j + 1];
				if (!mViewPortHandler.isInBoundsLeft(x) || !mViewPortHandler.isInBoundsRight(x)
						|| !mViewPortHandler.isInBoundsY(y)) {
					continue;
				}
				mRenderPaint.setColor(set.getCircleColor(j / 2));
				c.drawCircle(x, y, set.getCircleSize(), mRenderPaint);
				if (set.isDrawCircleHoleEnabled()) {
					c.drawCircle(x, y, set.getCircleSize() / 2f, mCirclePaintInner);
				}
			}
		}
	}

	@Override
	public void drawHighlighted(Canvas c, Highlight[] indices) {
		for (Highlight h : indices) {
			// Unlike MPAndroidChart, this stub does not skip a highlight whose x index lies past
			// the chart's x maximum times the animator's x phase.
			LineDataSet set = mChart.getLineData().getDataSetByIndex(h.getDataSetIndex());
			if (set == null || !set.isHighlightEnabled()) {
				continue;
			}
			float yVal = set.getYValForXIndex(h.getXIndex());
			if (Float.isNaN(yVal)) {
				continue;
			}
			float[] pts = new float[] {h.getXIndex(), yVal * mAnimator.getPhaseY()};
			mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
			drawHighlightLines(c, pts, set);
		}
	}

	/** The vertical and horizontal lines through a highlighted point, as its data set enables them. */
	protected void drawHighlightLines(Canvas c, float[] pts, LineScatterCandleRadarDataSet set) {
		mHighlightPaint.setColor(set.getHighLightColor());
		mHighlightPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
		if (set.isVerticalHighlightIndicatorEnabled()) {
			c.drawLine(pts[0], mViewPortHandler.contentTop(), pts[0], mViewPortHandler.contentBottom(),
					mHighlightPaint);
		}
		if (set.isHorizontalHighlightIndicatorEnabled()) {
			c.drawLine(mViewPortHandler.contentLeft(), pts[1], mViewPortHandler.contentRight(), pts[1],
					mHighlightPaint);
		}
	}
}
