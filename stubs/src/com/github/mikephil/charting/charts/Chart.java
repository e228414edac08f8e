// Stand-in for MPAndroidChart's v2 API (com.github.mikephil.charting), which no registry serves: a plain
// renderer written from the app's own calls, holding only the members that the app uses.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * A chart with an x axis of labels and a left and a right y axis. It holds the data and settings,
 * fits the axes to the data (or to the app's fixed bounds), draws the axes itself and the data
 * through mRenderer, and on touch selects the value under a tap or drags a zoomed chart along x.
 * It draws at once: animations and zoom gestures are not played.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

	private static final int Y_LABEL_COUNT = 6;

	protected T mData;
	protected ChartAnimator mAnimator;
	protected ViewPortHandler mViewPortHandler;
	protected DataRenderer mRenderer;
	protected XAxis mXAxis;
	protected YAxis mAxisLeft, mAxisRight;
	protected Legend mLegend;
	protected Transformer mLeftAxisTransformer, mRightAxisTransformer;
	protected Highlight[] mIndicesToHighlight;
	/** How far the x range reaches past the first and last index (half a bar for bar charts). */
	protected float mXOffset = 0f;
	protected float mXChartMin, mXChartMax;
	private final float[] mYChartMin = new float[2], mYChartMax = new float[2];

	/**
	 * The description starts empty here, so none is drawn unless the app sets one;
	 * MPAndroidChart's chart starts with a default description text that it draws in the corner.
	 */
	private String mDescription = "";
	private String mNoDataTextDescription;
	private boolean mTouchEnabled = true, mDragEnabled = true, mHighlightEnabled = true;
	private boolean mScaleXEnabled = true, mScaleYEnabled = true, mPinchZoom, mAutoScaleMinMax;
	private boolean mDragDeceleration = true, mDrawMarkerViews = true;
	private boolean mDrawGridBackground = true, mDrawBorders = false;
	private int mMaxVisibleCount = 100;
	private Paint mGridBackgroundPaint, mBorderPaint, mAxisPaint, mTextPaint;
	private OnChartValueSelectedListener mSelectionListener;
	private OnChartGestureListener mGestureListener;
	private ChartTouchListener mChartTouchListener;

	public Chart(Context context) {
		super(context);
		init();
	}

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public Chart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/** Sets up the parts of the chart; a subclass may put its own renderer in after super.init(). */
	protected void init() {
		mAnimator = new ChartAnimator();
		mViewPortHandler = new ViewPortHandler();
		mXAxis = new XAxis();
		mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
		mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
		// The legend is only held: this stub never draws it, unlike MPAndroidChart, which draws a
		// legend by default.
		mLegend = new Legend();
		mLeftAxisTransformer = new Transformer(mViewPortHandler);
		mRightAxisTransformer = new Transformer(mViewPortHandler);
		mGridBackgroundPaint = new Paint();
		mGridBackgroundPaint.setColor(0xfff0f0f0);
		mBorderPaint = new Paint();
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(0xff000000);
		mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mChartTouchListener = new TouchListener(ViewConfiguration.get(getContext()).getScaledTouchSlop());
	}

	public void setData(T data) {
		mData = data;
		mIndicesToHighlight = null;
		prepare();
		if (mRenderer != null && data != null) {
			mRenderer.initBuffers();
		}
		invalidate();
	}

	public T getData() {
		return mData;
	}

	/** Drops the data and its highlight; the chart shows its no-data text. */
	public void clear() {
		mData = null;
		mIndicesToHighlight = null;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		mViewPortHandler.setChartDimens(w, h);
		prepare();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/** Fits the axes to the data, places the content rectangle and sets the transformers. */
	protected void prepare() {
		if (mData == null) {
			return;
		}
		mXChartMin = -mXOffset;
		mXChartMax = mData.getXValCount() - 1 + mXOffset;
		for (int a = 0; a < 2; a++) {
			mYChartMin[a] = Float.MAX_VALUE;
			mYChartMax[a] = -Float.MAX_VALUE;
		}
		for (DataSet<? extends Entry> set : mData.getDataSets()) {
			int a = set.getAxisDependency().ordinal();
			for (Entry e : set.getYVals()) {
				mYChartMin[a] = Math.min(mYChartMin[a], e.getVal());
				mYChartMax[a] = Math.max(mYChartMax[a], e.getVal());
			}
		}
		for (int a = 0; a < 2; a++) {
			if (mYChartMin[a] > mYChartMax[a]) {
				// an axis without data takes the other's range, or 0..1 when neither has any
				mYChartMin[a] = mYChartMin[1 - a] <= mYChartMax[1 - a] ? mYChartMin[1 - a] : 0f;
				mYChartMax[a] = mYChartMin[1 - a] <= mYChartMax[1 - a] ? mYChartMax[1 - a] : 1f;
			}
		}
		fitAxis(mAxisLeft);
		fitAxis(mAxisRight);
		float dp = Utils.convertDpToPixel(1f);
		float xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? mXAxis.getTextSize() + 6 * dp : 0f;
		boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
		mViewPortHandler.restrainViewPort(axisOffset(mAxisLeft), 10 * dp + (bottom ? 0 : xLabels),
				axisOffset(mAxisRight), 10 * dp + (bottom ? xLabels : 0));
		float deltaX = Math.max(mXChartMax - mXChartMin, 1f);
		mLeftAxisTransformer.prepareMatrix(mXChartMin, deltaX, mYChartMin[0], mYChartMax[0] - mYChartMin[0]);
		mRightAxisTransformer.prepareMatrix(mXChartMin, deltaX, mYChartMin[1], mYChartMax[1] - mYChartMin[1]);
	}

	/** Widens the data range by a tenth each way, from zero if the axis starts there, or takes the app's bounds. */
	private void fitAxis(YAxis axis) {
		int a = axis.getAxisDependency().ordinal();
		float min = mYChartMin[a], max = mYChartMax[a];
		if (axis.isStartAtZeroEnabled()) {
			min = Math.min(min, 0f);
			max = Math.max(max, 0f);
		}
		float space = max > min ? (max - min) * 0.1f : Math.max(Math.abs(max) * 0.1f, 1f);
		boolean zero = axis.isStartAtZeroEnabled();
		mYChartMin[a] = !Float.isNaN(axis.getAxisMinValue()) ? axis.getAxisMinValue() : zero && min == 0f ? 0f : min - space;
		mYChartMax[a] = !Float.isNaN(axis.getAxisMaxValue()) ? axis.getAxisMaxValue() : zero && max == 0f ? 0f : max + space;
		if (mYChartMax[a] <= mYChartMin[a]) {
			mYChartMax[a] = mYChartMin[a] + 1f;
		}
	}

	private float axisOffset(YAxis axis) {
		float offset = Utils.convertDpToPixel(10f);
		if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
			return offset;
		}
		int a = axis.getAxisDependency().ordinal();
		mTextPaint.setTextSize(axis.getTextSize());
		return offset + Math.max(mTextPaint.measureText(axis.getValueFormatter().getFormattedValue(mYChartMin[a], axis)),
				mTextPaint.measureText(axis.getValueFormatter().getFormattedValue(mYChartMax[a], axis)));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		if (mData == null) {
			// With no data this stub draws only the no-data description, centred in the view;
			// MPAndroidChart also draws its own no-data text there.
			if (!TextUtils.isEmpty(mNoDataTextDescription)) {
				mTextPaint.setColor(0xff999999);
				mTextPaint.setTextSize(Utils.convertDpToPixel(12f));
				canvas.drawText(mNoDataTextDescription, getWidth() / 2f, getHeight() / 2f, mTextPaint);
			}
			return;
		}
		prepare();
		if (mDrawGridBackground) {
			canvas.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
		}
		drawXAxis(canvas);
		drawYAxis(canvas, mAxisLeft, mLeftAxisTransformer, mViewPortHandler.contentLeft(), Paint.Align.RIGHT, -1);
		drawYAxis(canvas, mAxisRight, mRightAxisTransformer, mViewPortHandler.contentRight(), Paint.Align.LEFT, 1);
		if (mDrawBorders) {
			canvas.drawRect(mViewPortHandler.getContentRect(), mBorderPaint);
		}
		int save = canvas.save();
		canvas.clipRect(mViewPortHandler.getContentRect());
		mRenderer.drawData(canvas);
		if (mHighlightEnabled && mIndicesToHighlight != null) {
			mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
		}
		mRenderer.drawExtras(canvas);
		canvas.restoreToCount(save);
		mRenderer.drawValues(canvas);
		if (!TextUtils.isEmpty(mDescription)) {
			mTextPaint.setTextAlign(Paint.Align.RIGHT);
			mTextPaint.setColor(0xff000000);
			mTextPaint.setTextSize(Utils.convertDpToPixel(9f));
			canvas.drawText(mDescription, getWidth() - Utils.convertDpToPixel(10f),
					getHeight() - Utils.convertDpToPixel(10f), mTextPaint);
		}
	}

	private void applyTextStyle(com.github.mikephil.charting.components.ComponentBase axis) {
		mTextPaint.setColor(axis.getTextColor());
		mTextPaint.setTextSize(axis.getTextSize());
		mTextPaint.setTypeface(axis.getTypeface());
	}

	/** The axis line, and a label (and grid line) at every step'th x index in view. */
	private void drawXAxis(Canvas c) {
		if (!mXAxis.isEnabled()) {
			return;
		}
		ViewPortHandler v = mViewPortHandler;
		boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
		float y = bottom ? v.contentBottom() : v.contentTop();
		if (mXAxis.isDrawAxisLineEnabled()) {
			mAxisPaint.setColor(mXAxis.getAxisLineColor());
			mAxisPaint.setStrokeWidth(mXAxis.getAxisLineWidth());
			c.drawLine(v.contentLeft(), y, v.contentRight(), y, mAxisPaint);
		}
		applyTextStyle(mXAxis);
		List<String> xVals = mData.getXVals();
		int step = mXAxis.getLabelsToSkip() + 1;
		if (step <= 0) {
			float widest = 0f;
			for (String x : xVals) {
				widest = Math.max(widest, mTextPaint.measureText(x));
			}
			widest += mXAxis.getSpaceBetweenLabels() * mTextPaint.measureText("0");
			float perIndex = v.contentWidth() * v.getScaleX() / Math.max(mXChartMax - mXChartMin, 1f);
			step = Math.max(1, (int) Math.ceil(widest / perIndex));
		}
		float labelY = bottom ? y + mXAxis.getTextSize() + Utils.convertDpToPixel(3f) : y - Utils.convertDpToPixel(4f);
		float[] pt = new float[2];
		for (int i = 0; i < xVals.size(); i += step) {
			pt[0] = i;
			pt[1] = 0f;
			mLeftAxisTransformer.pointValuesToPixel(pt);
			if (!v.isInBoundsLeft(pt[0]) || !v.isInBoundsRight(pt[0])) {
				continue;
			}
			if (mXAxis.isDrawGridLinesEnabled()) {
				mAxisPaint.setColor(mXAxis.getGridColor());
				c.drawLine(pt[0], v.contentTop(), pt[0], v.contentBottom(), mAxisPaint);
			}
			if (mXAxis.isDrawLabelsEnabled()) {
				String label = mXAxis.getValueFormatter() == null ? xVals.get(i)
						: mXAxis.getValueFormatter().getXValue(xVals.get(i), i, v);
				c.drawText(label, pt[0], labelY, mTextPaint);
			}
		}
	}

	/** The axis line, and labels (and grid lines) at evenly spaced values from bottom to top. */
	private void drawYAxis(Canvas c, YAxis axis, Transformer trans, float x, Paint.Align align, int side) {
		if (!axis.isEnabled()) {
			return;
		}
		ViewPortHandler v = mViewPortHandler;
		if (axis.isDrawAxisLineEnabled()) {
			mAxisPaint.setColor(axis.getAxisLineColor());
			mAxisPaint.setStrokeWidth(axis.getAxisLineWidth());
			c.drawLine(x, v.contentTop(), x, v.contentBottom(), mAxisPaint);
		}
		applyTextStyle(axis);
		mTextPaint.setTextAlign(align);
		int a = axis.getAxisDependency().ordinal();
		float[] pt = new float[2];
		for (int i = 0; i < Y_LABEL_COUNT; i++) {
			if (i == Y_LABEL_COUNT - 1 && !axis.isDrawTopYLabelEntryEnabled()) {
				break;
			}
			// Labels sit at six evenly spaced values taken straight from the fitted range. For
			// example, data up to 100 on an axis that starts at zero fits to 0..110, so the labels
			// read 0, 22, 44, 66, 88 and 110. MPAndroidChart rounds its label step to a round
			// number instead, so its labels and grid lines can fall elsewhere.
			float value = mYChartMin[a] + (mYChartMax[a] - mYChartMin[a]) * i / (Y_LABEL_COUNT - 1);
			pt[1] = value;
			trans.pointValuesToPixel(pt);
			if (axis.isDrawGridLinesEnabled()) {
				mAxisPaint.setColor(axis.getGridColor());
				c.drawLine(v.contentLeft(), pt[1], v.contentRight(), pt[1], mAxisPaint);
			}
			if (axis.isDrawLabelsEnabled()) {
				c.drawText(axis.getValueFormatter().getFormattedValue(value, axis),
						x + side * Utils.convertDpToPixel(4f), pt[1] + axis.getTextSize() / 3f, mTextPaint);
			}
		}
	}

	public Transformer getTransformer(YAxis.AxisDependency axis) {
		return axis == YAxis.AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
	}

	/** The pixel position of an entry on the chart. */
	public PointF getPosition(Entry e, YAxis.AxisDependency axis) {
		float[] pts = new float[] {e.getXIndex(), e.getVal()};
		getTransformer(axis).pointValuesToPixel(pts);
		return new PointF(pts[0], pts[1]);
	}

	/** The value at a pixel height on the given axis. */
	public float getYValueByTouchPoint(float x, float y, YAxis.AxisDependency axis) {
		float[] pts = new float[] {x, y};
		getTransformer(axis).pixelsToValue(pts);
		return pts[1];
	}

	/** The x index nearest to the pixel, and the data set whose value there lies nearest to it; null outside the data. */
	public Highlight getHighlightByTouchPoint(float x, float y) {
		if (mData == null) {
			return null;
		}
		float[] pts = new float[] {x, y};
		mLeftAxisTransformer.pixelsToValue(pts);
		int xIndex = Math.round(pts[0]);
		if (xIndex < 0 || xIndex >= mData.getXValCount()) {
			return null;
		}
		int best = -1;
		float bestDistance = Float.MAX_VALUE;
		for (int i = 0; i < mData.getDataSetCount(); i++) {
			DataSet<? extends Entry> set = mData.getDataSetByIndex(i);
			float[] p = new float[] {xIndex, set.getYValForXIndex(xIndex)};
			if (!set.isVisible() || Float.isNaN(p[1])) {
				continue;
			}
			getTransformer(set.getAxisDependency()).pointValuesToPixel(p);
			if (Math.abs(p[1] - y) < bestDistance) {
				bestDistance = Math.abs(p[1] - y);
				best = i;
			}
		}
		return best < 0 ? null : new Highlight(xIndex, best);
	}

	public Entry getEntryByTouchPoint(float x, float y) {
		Highlight h = getHighlightByTouchPoint(x, y);
		return h == null ? null : mData.getDataSetByIndex(h.getDataSetIndex()).getEntryForXIndex(h.getXIndex());
	}

	/** Highlights the value without telling the selection listener; an index outside the data clears the highlight. */
	public void highlightValue(int xIndex, int dataSetIndex) {
		if (mData == null || xIndex < 0 || xIndex >= mData.getXValCount() || mData.getDataSetByIndex(dataSetIndex) == null) {
			mIndicesToHighlight = null;
		} else {
			mIndicesToHighlight = new Highlight[] {new Highlight(xIndex, dataSetIndex)};
		}
		invalidate();
	}

	/** A tap: highlights the value under it and tells the selection listener. */
	private void selectByTouch(float x, float y) {
		Highlight h = mHighlightEnabled ? getHighlightByTouchPoint(x, y) : null;
		DataSet<? extends Entry> set = h == null ? null : mData.getDataSetByIndex(h.getDataSetIndex());
		if (set == null || !set.isHighlightEnabled()) {
			mIndicesToHighlight = null;
			if (mSelectionListener != null) {
				mSelectionListener.onNothingSelected();
			}
		} else {
			mIndicesToHighlight = new Highlight[] {h};
			if (mSelectionListener != null) {
				mSelectionListener.onValueSelected(set.getEntryForXIndex(h.getXIndex()), h.getDataSetIndex(), h);
			}
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mTouchEnabled || mData == null) {
			return super.onTouchEvent(event);
		}
		// Only taps and one-finger drags along x are handled in this stub; MPAndroidChart's touch
		// listener also zooms by pinch and double tap, and lets a drag fling on.
		return mChartTouchListener.onTouch(this, event);
	}

	private class TouchListener extends ChartTouchListener {

		private final float mTouchSlop;
		private float mDownX, mDownY, mLastX;

		TouchListener(float touchSlop) {
			mTouchSlop = touchSlop;
		}

		@Override
		public boolean onTouch(View v, MotionEvent me) {
			switch (me.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = mLastX = me.getX();
				mDownY = me.getY();
				mLastGesture = ChartGesture.NONE;
				if (mGestureListener != null) {
					mGestureListener.onChartGestureStart(me, mLastGesture);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mLastGesture == ChartGesture.NONE && Math.hypot(me.getX() - mDownX, me.getY() - mDownY) > mTouchSlop) {
					mLastGesture = ChartGesture.DRAG;
				}
				if (mLastGesture == ChartGesture.DRAG && mDragEnabled) {
					float dX = me.getX() - mLastX;
					mViewPortHandler.translate(dX);
					invalidate();
					if (mGestureListener != null) {
						mGestureListener.onChartTranslate(me, dX, 0f);
					}
				}
				mLastX = me.getX();
				break;
			case MotionEvent.ACTION_UP:
				if (mLastGesture == ChartGesture.NONE) {
					mLastGesture = ChartGesture.SINGLE_TAP;
					selectByTouch(me.getX(), me.getY());
					if (mGestureListener != null) {
						mGestureListener.onChartSingleTapped(me);
					}
					performClick();
				}
				if (mGestureListener != null) {
					mGestureListener.onChartGestureEnd(me, mLastGesture);
				}
				break;
			}
			return true;
		}
	}

	public float getXChartMax() {
		return mXChartMax;
	}

	public float getYChartMax() {
		return Math.max(mYChartMax[0], mYChartMax[1]);
	}

	public int getLowestVisibleXIndex() {
		float[] pts = new float[] {mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom()};
		mLeftAxisTransformer.pixelsToValue(pts);
		return Math.max((int) Math.floor(pts[0]), 0);
	}

	public int getHighestVisibleXIndex() {
		float[] pts = new float[] {mViewPortHandler.contentRight(), mViewPortHandler.contentBottom()};
		mLeftAxisTransformer.pixelsToValue(pts);
		return Math.min((int) Math.ceil(pts[0]), mData == null ? 0 : mData.getXValCount() - 1);
	}

	public int getMaxVisibleCount() {
		return mMaxVisibleCount;
	}

	public XAxis getXAxis() {
		return mXAxis;
	}

	public YAxis getAxisLeft() {
		return mAxisLeft;
	}

	public YAxis getAxisRight() {
		return mAxisRight;
	}

	public Legend getLegend() {
		return mLegend;
	}

	/** Shows the data at once; the stand-in plays no animation. */
	public void animateX(int durationMillis) {
		// The durationMillis argument is ignored and the chart is redrawn at once, with the
		// animator's phases left at 1. MPAndroidChart instead animates the x phase from 0 to 1
		// over that duration.
		invalidate();
	}

	/** The chart opens zoomed along x to at least scaleX; y is not zoomed. */
	public void setScaleMinima(float scaleX, float scaleY) {
		// The scaleY argument is ignored here; MPAndroidChart sets a minimum y scale as well.
		mViewPortHandler.setMinimumScaleX(scaleX);
		invalidate();
	}

	public void fitScreen() {
		mViewPortHandler.fitScreen();
		invalidate();
	}

	public void setDescription(String desc) {
		mDescription = desc;
	}

	public void setNoDataTextDescription(String text) {
		mNoDataTextDescription = text;
	}

	public void setDrawBorders(boolean enabled) {
		mDrawBorders = enabled;
	}

	public void setDrawGridBackground(boolean enabled) {
		mDrawGridBackground = enabled;
	}

	public void setGridBackgroundColor(int color) {
		mGridBackgroundPaint.setColor(color);
	}

	public void setTouchEnabled(boolean enabled) {
		mTouchEnabled = enabled;
	}

	public void setDragEnabled(boolean enabled) {
		mDragEnabled = enabled;
	}

	public void setHighlightEnabled(boolean enabled) {
		mHighlightEnabled = enabled;
	}

	/** Zoom settings are held; the stand-in has no zoom gesture. */
	public void setScaleEnabled(boolean enabled) {
		mScaleXEnabled = enabled;
		mScaleYEnabled = enabled;
	}

	public void setScaleXEnabled(boolean enabled) {
		mScaleXEnabled = enabled;
	}

	public void setScaleYEnabled(boolean enabled) {
		mScaleYEnabled = enabled;
	}

	public void setPinchZoom(boolean enabled) {
		mPinchZoom = enabled;
	}

	/** Held; the stand-in fits the y axes to all the data, not to the part in view. */
	public void setAutoScaleMinMaxEnabled(boolean enabled) {
		mAutoScaleMinMax = enabled;
	}

	/** Held; a drag stops with the finger. */
	public void setDragDecelerationEnabled(boolean enabled) {
		mDragDeceleration = enabled;
	}

	/** Held; the app sets no marker view. */
	public void setDrawMarkerViews(boolean enabled) {
		mDrawMarkerViews = enabled;
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
		mSelectionListener = l;
	}

	public void setOnChartGestureListener(OnChartGestureListener l) {
		mGestureListener = l;
	}
}
