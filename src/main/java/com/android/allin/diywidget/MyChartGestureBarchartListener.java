package com.android.allin.diywidget;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 堆积图拖动时，圆形数值标记跟着当前统计点走，并移走上次松手时显示的各段数值
 */
public class MyChartGestureBarchartListener implements OnChartGestureListener {

    /** 取当前统计点 */
    public interface GetCurrentEntry {
        Entry getCurrent();
    }

    private BarChart barchart;
    private float density;
    private ArrayList<Entry> yTotal;
    private CircleView circleview;
    private List<TextView> texts;
    private RelativeLayout rl;
    private GetCurrentEntry currentEntry;

    public MyChartGestureBarchartListener(BarChart barchart, float density, ArrayList<Entry> yTotal,
            CircleView circleview, List<TextView> texts, RelativeLayout rl) {
        this.barchart = barchart;
        this.density = density;
        this.yTotal = yTotal;
        this.circleview = circleview;
        this.texts = texts;
        this.rl = rl;
    }

    public void setCurrentEntry(GetCurrentEntry currentEntry) {
        this.currentEntry = currentEntry;
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        for (int i = 0; i < texts.size(); i++) {
            rl.removeViewInLayout(texts.get(i));
        }
        if (yTotal.size() == 0 || currentEntry == null || currentEntry.getCurrent() == null) {
            return;
        }
        // 圆圈放在当前点左边 30dp，上下位置与松手时的算法一致
        PointF p = barchart.getPosition(currentEntry.getCurrent(), YAxis.AxisDependency.LEFT);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (p.x - 30f * density);
        params.topMargin = (int) p.y - circleview.getHeight()
                + (int) (50 * rl.getResources().getDisplayMetrics().density + 0.5f);
        circleview.setLayoutParams(params);
        // 点被拖出图表时隐藏圆圈
        circleview.setVisibility(p.x < 0 || p.x > barchart.getWidth() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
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
}
