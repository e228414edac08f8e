/*
 * Moves a CircleView bubble over one fixed LineChart entry while the chart is dragged, and shows
 * that entry's rounded value in the bubble. Only onChartTranslate acts; every other gesture
 * callback is empty. A non-zero flag from setTbFlag hides the bubble and stops translate handling.
 * Handling also stops early when the first point lies right of the left margin or the last point
 * lies past the right edge. On down the entry's screen point is recorded; on move the bubble is
 * placed and the left axis is shown; on up the left axis is hidden again.
 */
package com.android.allin.lincharts;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.allin.diywidget.CircleView;
import com.android.allin.utils.DensityUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import java.util.ArrayList;

public class MyChartGestureListener implements OnChartGestureListener {

    private LineChart mLineChart;
    /**
     * Must hold at least one entry, because the first and last entries are read on every
     * translate.
     */
    private ArrayList<Entry> yTotal;
    private Context context;
    private CircleView circleView;
    private int tbFlag = 0;
    /**
     * Set true on move and false on up. While true, the bubble keeps the y position saved in pf
     * and follows only the entry's x.
     */
    private boolean moved;
    private PointF pf;
    private float density;
    private Entry currentEntry;

    public MyChartGestureListener(Context context, CircleView view, LineChart lineChart, Entry entry, ArrayList<Entry> yTotal) {
        this.context = context;
        this.circleView = view;
        mLineChart = lineChart;
        currentEntry = entry;
        this.yTotal = yTotal;
        // Scales the dp offsets 30 and 12.6 into pixels.
        density = DensityUtils.getDensity(context);
    }

    public void setTbFlag(int tbFlag) {
        this.tbFlag = tbFlag;
        if (tbFlag != 0) {
            circleView.setVisibility(View.GONE);
        } else {
            circleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture
            lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        if (tbFlag != 0) {
            circleView.setVisibility(View.GONE);
            return;
        }
        float axisLineWidth = mLineChart.getAxisLeft().getAxisLineWidth();
        PointF position = mLineChart.getPosition(yTotal.get(0), YAxis.AxisDependency.RIGHT);
        // The threshold is the axis line width plus 30dp. For example, with density 2 and width 1,
        // a first point at x 61 or more ends handling.
        if (position.x >= (axisLineWidth + 30f * density)) {//第一个点，将要出现在最左边了，则不再往左边拖
            return;
        }

        position = mLineChart.getPosition(yTotal.get(yTotal.size() - 1), YAxis.AxisDependency.RIGHT);
        if (position.x >= mLineChart.getWidth()) {//最后一个点，将要出现在最右边了，则不再往右边拖
            return;
        }
        switch (me.getAction()) {

            case MotionEvent.ACTION_DOWN://计算点的位置

                // Saves the entry's on-screen point at touch-down. setCiclreText then uses its y
                // for the vertical position during the drag.
                pf = mLineChart.getPosition(currentEntry, YAxis.AxisDependency.RIGHT);

                break;
            case MotionEvent.ACTION_UP:
                moved = false;
                mLineChart.getAxisLeft().setEnabled(false);
                break;
            case MotionEvent.ACTION_MOVE://计算点的位置
                setCiclreText(currentEntry);
                moved = true;
                mLineChart.getAxisLeft().setEnabled(true);
                mLineChart.invalidate();
                break;
        }
    }

    /**
     * 设置图表放大到可以查看详细信息时，右边圆形区域显示信息
     *
     * @param currentEntry2 统计点
     */
    private void setCiclreText(final Entry currentEntry2) {

        PointF position = mLineChart.getPosition(currentEntry2, YAxis.AxisDependency.RIGHT);
        if (position == null) {
            return;
        }
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places the bubble 30dp left of the point. For example, x 200 at density 2 gives a left
        // margin of 140.
        rl.leftMargin = (int) (position.x - 30f * density);
        // With no saved point, or no drag in progress, the current position replaces pf.
        if (pf == null || !moved) {
            pf = position;
        }
        rl.topMargin = (int) (pf.y - 12.6 * density);
        circleView.setLayoutParams(rl);
        // The value is rounded and cut to four characters. For example, 123456.7 becomes 123457,
        // shown as "1234", and -12345 shows as "-123".
        String s = "" + Math.round(currentEntry2.getVal());
        if (s.length() > 4) {
            s = s.substring(0, 4);
        }
        circleView.setText(s);
    }
}
