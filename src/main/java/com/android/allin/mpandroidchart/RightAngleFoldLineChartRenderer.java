package com.android.allin.mpandroidchart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.CircleBuffer;
import com.github.mikephil.charting.buffer.LineBuffer;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.LineScatterCandleRadarDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.LineDataProvider;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public class RightAngleFoldLineChartRenderer extends LineChartRenderer {

	private static String TAG = "RightAngleFold";
	
	//是否现实指示圆
	private boolean isHighlightIndicatorCircles = false;
	//高亮圆的颜色
	private int highlightIndicatorCircleColor = Color.GREEN;
	
	public RightAngleFoldLineChartRenderer(LineDataProvider chart,
			ChartAnimator animator, ViewPortHandler viewPortHandler) {
		super(chart, animator, viewPortHandler);
	}
	@Override
	public void drawHighlighted(Canvas c, Highlight[] indices) {
		for (int i = 0; i < indices.length; i++) {
       	 	
           LineDataSet set = mChart.getLineData()
                                              .getDataSetByIndex(indices[i].getDataSetIndex());

           if (set == null || !set.isHighlightEnabled())
               continue;

           int xIndex = indices[i].getXIndex(); // get the x-position

           // Skip highlights beyond the x range revealed by the animation and entries marked as
           // blank. The literal here must match BLANK_POINT.
           if (xIndex <= mChart.getXChartMax() * mAnimator.getPhaseX() && !"notDraw".equals(set.getEntryForXIndex(xIndex).getData())) {

               final float yVal = set.getYValForXIndex(xIndex);
               if (Float.isNaN(yVal))
                   continue;

               float y = yVal * mAnimator.getPhaseY();
               
               float[] pts = new float[] {xIndex, y};

               Transformer trans = mChart.getTransformer(set.getAxisDependency());

               trans.pointValuesToPixel(pts);
               
               drawHighlightLines(c, pts, set);
           }
       }
	}
	@Override
	protected void drawHighlightLines(Canvas c, float[] pts, LineScatterCandleRadarDataSet set) {

		super.drawHighlightLines(c, pts, set);
		
        // draw the indicator
		if(isHighlightIndicatorCircles()){
			float r = Utils.convertDpToPixel(4f);
			// The bitmap is built on first use and then reused, so it keeps the colour that was
			// set at that moment. A size of 2.1 * r leaves a margin for the stroke around a circle
			// of radius r. For example, r = 8px gives (int) 16.8 = 16px.
			if(circleBitmap == null){
				Bitmap.Config conf = Bitmap.Config.ARGB_4444; // see other conf types  
		        Bitmap bmp = Bitmap.createBitmap((int)(2.1 *r), (int)(2.1 *r), conf); // this creates a MUTABLE bitmap  
		        Canvas canvas = new Canvas(bmp);
		        Paint p = new Paint();
		        p.setColor(highlightIndicatorCircleColor);
		        p.setAntiAlias(true);  
		        p.setStrokeWidth(2);  
		        p.setStyle(Paint.Style.FILL_AND_STROKE);  
		        canvas.drawCircle(r,
		        		r,
		        		r, p);  
		        circleBitmap = bmp;
			}
	        // Offset by r so the circle's centre lands on the highlight point.
	        c.drawBitmap(circleBitmap, pts[0]-r, pts[1]-r, null);
		}
		
	}
	
	Bitmap circleBitmap = null;
	
    @Override
    public void initBuffers() {

        LineData lineData = mChart.getLineData();
        mLineBuffers = new RightAngleFoldLineBuffer[lineData.getDataSetCount()];
        mCircleBuffers = new CircleBuffer[lineData.getDataSetCount()];

        for (int i = 0; i < mLineBuffers.length; i++) {

            LineDataSet set = lineData.getDataSetByIndex(i);
            // Each segment between neighbouring entries takes four floats (x1, y1, x2, y2), and n
            // entries make n - 1 segments. For example, 5 entries give 16 floats.
            mLineBuffers[i] = new RightAngleFoldLineBuffer(set.getEntryCount() * 4 - 4);
            // Each circle takes two floats (x, y), one per entry.
            mCircleBuffers[i] = new CircleBuffer(set.getEntryCount() * 2);
        }
    }
    
    /**
     * Entries whose data equals this marker keep their x position but get no line, circle or
     * highlight.
     */
    public static final String BLANK_POINT = "notDraw";
    
    /**
     * Draws a simple line chart to the given canvas.
     *
     * @param c the canvas
     * @param dataSet the dataSet containing the actual y-points to draw
     * @param entries the entries of the dataSet
     */
    @Override
    protected void drawLinear(Canvas c, LineDataSet dataSet, List<Entry> entries) {

        final int dataSetIndex = mChart.getLineData().getIndexOfDataSet(dataSet);
        final int INIT_DIVIDR = 4;
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();

        mRenderPaint.setStyle(Paint.Style.STROKE);

        Canvas canvas = null;

        if (dataSet.isDashedLineEnabled()) {
            // Dashed lines are drawn onto the shared off-screen bitmap canvas, and all other lines
            // go straight to c.
            canvas = mBitmapCanvas;
        } else {
            canvas = c;
        }
        // If every entry is blank, neither loop breaks, so the viewport bounds are used as they
        // are.
        int minX = mMinX;
        int maxX = mMaxX;
        //find out the first no-blank-point 第一个不是空白数据点
        for (int i = 0; i < dataSet.getEntryCount(); ++i) {
        	Entry entry = dataSet.getEntryForXIndex(i);
        	if (!BLANK_POINT.equals(entry.getData())) {
        		minX = i;
        		break;
        	}
        }
        Entry firstNotNullPoint = dataSet.getEntryForXIndex(minX);
        //find out the last  no-blank-point  
        for (int i = dataSet.getEntryCount() - 1; i >= 0; --i) {
        	Entry entry = dataSet.getEntryForXIndex(i);
        	if (!BLANK_POINT.equals(entry.getData())) {
        		maxX = i;
        		break;
        	}
        }
        Entry lastNotNullPoint = dataSet.getEntryForXIndex(maxX);
        
        // Both ends are the same entry when only one non-blank point exists.
        boolean isFirstEntry = firstNotNullPoint == lastNotNullPoint;
        
		// Step back one entry so that a single point still yields a segment with two ends. The
		// result is clamped at 0.
		int xLeft = Math.max(dataSet.getEntryPosition(firstNotNullPoint) - (isFirstEntry ? 1 : 0), 0);  //if its first entry,so get previous one.

		// always take at least one more value to the right
		int xRight = Math.min(Math.max(xLeft + 2, dataSet.getEntryPosition(lastNotNullPoint) + 1),
				entries.size());

		// This is the float count for the segments between xLeft and xRight. For example, xLeft =
		// 2 and xRight = 7 give 5 entries, 4 segments and 16 floats.
		final int INIT_COUNT = (xRight - xLeft)*INIT_DIVIDR - INIT_DIVIDR;
		
		LineBuffer buffer = mLineBuffers[dataSetIndex];
		buffer.setPhases(phaseX, phaseY);
		buffer.limitFrom(xLeft);
		buffer.limitTo(xRight);
		buffer.feed(entries);
		trans.pointValuesToPixel(buffer.buffer);
		int colorIndex = 0;
		// With more than one colour, each segment is coloured by its own entry and drawn as a
		// straight line, not a right angle.
		if (dataSet.getColors().size() > 1) {

			for (int j = 0; j < INIT_COUNT; j += INIT_DIVIDR) {
				colorIndex = j/INIT_DIVIDR;
				// Points are fed in x order, so once a segment starts right of the viewport, every
				// later one does too.
				if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j]))
					break;

				// make sure the lines don't do shitty things outside
				// bounds
				if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])
						|| ((!mViewPortHandler
								.isInBoundsTop(buffer.buffer[j + 1]) && !mViewPortHandler
								.isInBoundsBottom(buffer.buffer[j + INIT_DIVIDR - 1])) && ( !mViewPortHandler
									.isInBoundsTop(buffer.buffer[j + 1]) && !mViewPortHandler
									.isInBoundsBottom(buffer.buffer[j + INIT_DIVIDR - 1]))))
					continue;

				// get the color that is set for this line-segment
				mRenderPaint.setColor(dataSet.getColor(colorIndex + xLeft));
				canvas.drawLine(buffer.buffer[j], buffer.buffer[j + 1],
						buffer.buffer[j + 2], buffer.buffer[j + INIT_DIVIDR - 1], mRenderPaint);
			}
		} else {

			mRenderPaint.setColor(dataSet.getColor());

			// This walks only the segments fed for the current animation phase, never more than
			// INIT_COUNT.
			int fedCount = Math.min(INIT_COUNT,
					(int) Math.ceil((xRight - xLeft) * phaseX) * INIT_DIVIDR - INIT_DIVIDR);
			for (int j = 0; j < fedCount; j += INIT_DIVIDR) {

				float x1 = buffer.buffer[j];
				float y1 = buffer.buffer[j + 1];
				float x2 = buffer.buffer[j + 2];
				float y2 = buffer.buffer[j + INIT_DIVIDR - 1];
				// draw a right angle: horizontal first, then vertical
				if (y1 == y2) {
					// Equal heights need a single horizontal stroke.
					canvas.drawLine(x1, y1, x2, y2, mRenderPaint);

				} else {

					canvas.drawLine(x1, y1, x2, y1, mRenderPaint);
					canvas.drawLine(x2, y1, x2, y2, mRenderPaint);

				}

			}
		}

		// mRenderPaint is shared with other draw calls, so no path effect may be left on it.
		mRenderPaint.setPathEffect(null);

		if (dataSet.isDrawFilledEnabled() && entries.size() > 0) {
			drawLinearFill(c, dataSet, entries, xLeft, xRight, trans);
		}  
    }
    /**
     * Draws a cubic line.
     *
     * @param c
     * @param dataSet
     * @param entries
     */
    @Override
    protected void drawCubic(Canvas c, LineDataSet dataSet, List<Entry> entries) {
    	// Blank entries are dropped, so the curve runs straight through gaps instead of breaking
    	// at them.
    	List<Entry> entries1 =new ArrayList<Entry>();
    	for(Entry entrie : entries) {
    		if(BLANK_POINT.equals(entrie.getData())) {
    			continue;
    		}
    		entries1.add(entrie);
    	}
    	// With nothing dropped, the parent's curve drawing gives the same result.
    	if(entries1.size() == entries.size()) {
    		super.drawCubic(c, dataSet, entries);
    		return;
    	}
    	if(entries1.isEmpty()) {
    		return;
    	}

    	Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

        Entry entryFrom = entries1.get(0);
        Entry entryTo = entries1.get(entries1.size() - 1);

        int minx = 0;
        int maxx = entries1.size();
        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();
        float intensity = dataSet.getCubicIntensity();

        cubicPath.reset();

        // This is the number of points revealed by the animation. For example, 10 points at phaseX
        // 0.45 give ceil(4.5) = 5.
        int size = (int) Math.ceil((maxx - minx) * phaseX + minx);

        // A curve needs at least two points.
        if (size - minx >= 2) {
        	Entry item = entries1.get(minx);
        	Entry prevDx = entries1.get(0) ;
        	Entry prevDy = entries1.get(0);
        	Entry curDx = entries1.get(minx);
        	Entry nextDx = entries1.get(1);
            
            cubicPath.moveTo(item.getXIndex(), item.getVal() * phaseY);
            float prevDxXIndex = (float) (item.getXIndex() - prevDx.getXIndex()) * intensity;
            float prevDxVal = (float) (item.getVal() - prevDy.getVal()) * intensity;
            float curDxXIndex = (float) (nextDx.getXIndex() - curDx.getXIndex()) * intensity;
            float curDxVal = (float) (nextDx.getVal() - curDx.getVal()) * intensity;
            cubicPath.cubicTo(prevDx.getXIndex() + prevDxXIndex, (prevDy.getVal() + prevDxVal) * phaseY,
            		curDx.getXIndex() - curDxXIndex,
            		(curDx.getVal() - curDxVal) * phaseY, curDx.getXIndex(), curDx.getVal() * phaseY);

            // The bound of entries1.size() - 1 keeps j + 1 inside the list.
            for (int j = 1+minx, count = Math.min(size, entries1.size() - 1); j < count; j++) {
            	prevDx = entries1.get(j == 1 ? 0 : j - 2);
            	prevDy = entries1.get(j - 1);
            	item = entries1.get(j);
                nextDx = entries1.get(j + 1);

                prevDxXIndex = (float) (item.getXIndex() - prevDx.getXIndex()) * intensity;
                prevDxVal = (float) (item.getVal() -  prevDx.getVal()) * intensity;
                curDxXIndex = (float) (nextDx.getXIndex() - prevDy.getXIndex()) * intensity;
                curDxVal = (float) (nextDx.getVal() - prevDy.getVal()) * intensity;
                cubicPath.cubicTo( prevDy.getXIndex() + prevDxXIndex,
                		( prevDy.getVal() + prevDxVal) * phaseY,
                		item.getXIndex() - curDxXIndex,
                		( item.getVal() - curDxVal) * phaseY,
                		item.getXIndex(),
                		item.getVal() * phaseY);
            }
            // The last segment is added only once the animation has revealed every point.
            if (size > entries1.size() - 1) {
            	Entry prev = entries1.get(entries1.size() >= 3 ? entries1.size() - 3 : entries1.size() - 2);
            	Entry current = entries1.get(entries1.size() - 2);
                Entry next = entries1.get(entries1.size() - 1);

                prevDxXIndex = (float) (next.getXIndex() - prev.getXIndex()) * intensity;
                prevDxVal = (float) (next.getVal() - prev.getVal()) * intensity;
                curDxXIndex = (float) (next.getXIndex() - current.getXIndex()) * intensity;
                curDxVal = (float) (next.getVal() - current.getVal()) * intensity;

                cubicPath.cubicTo(current.getXIndex() + prevDxXIndex,
                		(current.getVal() + prevDxVal) * phaseY,
                		next.getXIndex() - curDxXIndex,
                		(next.getVal() - curDxVal) * phaseY,
                		next.getXIndex(),
                		next.getVal() * phaseY);
            }
        }

        if (dataSet.isDrawFilledEnabled()) {

            cubicFillPath.reset();
            // The copy must be taken before pathValueToPixel below, so the fill path is still in
            // value coordinates when it is handed over with trans.
            cubicFillPath.addPath(cubicPath);

            drawCubicFill(mBitmapCanvas, dataSet, cubicFillPath, trans, entryFrom.getXIndex(), entries1.get(Math.max(size, 1) - 1).getXIndex() + 1);
        }

        mRenderPaint.setColor(dataSet.getColor());

        mRenderPaint.setStyle(Paint.Style.STROKE);

        trans.pathValueToPixel(cubicPath);

        mBitmapCanvas.drawPath(cubicPath, mRenderPaint);

        mRenderPaint.setPathEffect(null);
    }
    @Override
    public void drawData(Canvas c) {
    	super.drawData(c);  
    }
    @Override
    protected void drawCircles(Canvas c) {

        mRenderPaint.setStyle(Paint.Style.FILL);

        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();

        List<LineDataSet> dataSets = mChart.getLineData().getDataSets();

        for (int i = 0; i < dataSets.size(); i++) {

            LineDataSet dataSet = dataSets.get(i);

            if (!dataSet.isVisible() || !dataSet.isDrawCirclesEnabled())
                continue;

            mCirclePaintInner.setColor(dataSet.getCircleHoleColor());

            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

            List<Entry> entries = dataSet.getYVals();
            // mMinX can be negative, so it is clamped to the first x index.
            int minx = mMinX<0?0:mMinX;
            
            Entry firstNotNullPoint = dataSet.getEntryForXIndex(minx);
            Entry lastNotNullPoint = dataSet.getEntryForXIndex(mMaxX);
            
            boolean isFirstEntry = firstNotNullPoint == lastNotNullPoint;
            
    		int xLeft = Math.max(dataSet.getEntryPosition(firstNotNullPoint) - (isFirstEntry ? 1 : 0), 0);  //if its first entry,so get previous one.

    		// always take at least one more value to the right
    		int xRight = Math.min(Math.max(xLeft + 2, dataSet.getEntryPosition(lastNotNullPoint) + 1),
                    entries.size());
        
    		CircleBuffer buffer = mCircleBuffers[i];
    		buffer.setPhases(phaseX, phaseY);
            buffer.limitFrom(xLeft);
            buffer.limitTo(xRight);            
            buffer.feed(entries);

            trans.pointValuesToPixel(buffer.buffer);

            float halfSize = dataSet.getCircleSize()/2f;

            // This is the float count for the circles revealed by the animation. For example,
            // xLeft = 0, xRight = 10 and phaseX 0.5 give ceil(5) * 2 = 10.
            int iSize =  (int) Math.ceil((xRight - xLeft) * phaseX) * 2;
            for (int j = 0; j < iSize; j += 2) {

            	int k = j/2;
            	// Blank entries get no circle, but their slot in the buffer is still stepped over.
            	if(BLANK_POINT.equals(entries.get(k + xLeft).getData())) {
            		continue;
            	}
                float x = buffer.buffer[j];
                float y = buffer.buffer[j + 1];

                if (!mViewPortHandler.isInBoundsRight(x))
                    break;

                // make sure the circles don't do shitty things outside
                // bounds
                if (!mViewPortHandler.isInBoundsLeft(x) || !mViewPortHandler.isInBoundsY(y))
                    continue;

                // The buffer starts at xLeft, so the colour index is shifted by the same amount.
                final int circleColor = dataSet.getCircleColor(k + xLeft);

                mRenderPaint.setColor(circleColor);
                c.drawCircle(x, y, dataSet.getCircleSize(), mRenderPaint);
                // The hole is only visible when its colour differs from the circle's colour.
                if (dataSet.isDrawCircleHoleEnabled() &&
                        circleColor != mCirclePaintInner.getColor())
                    c.drawCircle(x, y, halfSize, mCirclePaintInner);
            }
        }
    }
	public boolean isHighlightIndicatorCircles() {
		return isHighlightIndicatorCircles;
	}
	public void setHighlightIndicatorCircles(boolean isHighlightIndicatorCircles) {
		this.isHighlightIndicatorCircles = isHighlightIndicatorCircles;
	}
	public int getHighlightIndicatorCircleColor() {
		return highlightIndicatorCircleColor;
	}
	public void setHighlightIndicatorCircleColor(
			int highlightIndicatorCircleColor) {
		this.highlightIndicatorCircleColor = highlightIndicatorCircleColor;
	}
	
}
