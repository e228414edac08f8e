/*
 * Turns the app's data beans into MPAndroidChart LineData and gives line charts a fixed look. Each
 * builder makes one list of x-axis labels plus one or two datasets, and each Entry's x index
 * points into that label list. The showRegionChart variants take such a LineData and configure a
 * MyLineChart; they read the entry counts of datasets 0 and 1, so they expect at least two
 * datasets. Every member is static and no state is shared between calls; the last overload passes
 * stacked data on to MyChartUtils to draw a bar chart.
 */
package com.android.allin.lincharts;

import android.graphics.Color;
import android.view.View;

import com.android.allin.bean.ChartData;
import com.android.allin.bean.ItemData;
import com.android.allin.bean.PilingupData;
import com.android.allin.bean.ValueDate;
import com.android.allin.bean.Xy;
import com.android.allin.mpandroidchart.MyLineChart;
import com.android.allin.mpandroidchart.MyLineDataSet;
import com.android.allin.utils.DateUtils;
import com.android.allin.utils.MyChartUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShowLineChartUtils {
	 /**
	  * Builds a single dataset of count random points labelled "1" to "count"; with count 0 both
	  * lists stay empty, so the chart has no points.
	  */
	 public static LineData getLineData(int count, float range) {  
	        ArrayList<String> xValues = new ArrayList<String>();  
	        for (int i = 0; i < count; i++) {  
	            // x轴显示的数据，这里默认使用数字下标显示  
	            xValues.add("" + (i+1));  
	        }  
	        // y轴的数据  
	        ArrayList<Entry> yValues = new ArrayList<Entry>();  
	        for (int i = 0; i < count; i++) {  
	            // Math.random() returns a value in [0, 1), so every point lies in that band; Entry
	            // here takes (y value, x index).
	            float value = (float) (Math.random());  
	            yValues.add(new Entry(value, i));  
	        }  
	        // create a dataset and give it a type  
	        LineDataSet set1 = new LineDataSet(yValues,"");  
	        set1.setLineWidth(1.75f); // 线宽  
	        set1.setCircleSize(3f);// 显示的圆形大小  
	        set1.setColor(Color.RED);// 显示颜色  
	        set1.setCircleColor(Color.WHITE);// 圆形的颜色  
	        set1.setHighLightColor(Color.WHITE); // 高亮的线的颜色  
	        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();  
	        dataSets.add(set1); // add the datasets  
	        // create a data object with the datasets  
	        LineData data = new LineData(xValues, dataSets);  
	        return data;  
	    }  
	 
	 /**
	  * Returns null for a null or empty list; otherwise collects the distinct x timestamps of
	  * every series, sorts them and uses them as shared labels, but only the first two series
	  * become datasets, so any later series adds labels without points.
	  */
	 public static LineData getLineTongBiData(List<ChartData> mChartDataList) {
		 if(mChartDataList == null){
			 return null;
		 }
		 if(mChartDataList.size() == 0){
			 return null;
		 }


		 List<Long> mxValue = new ArrayList<Long>();
		 for(ChartData mChartData:mChartDataList){
			 if(mChartData != null){
				 if(mChartData.getData() != null){
					 for(Xy mXy:mChartData.getData()){
						 Long mDate = mXy.getX();
						 // A timestamp seen in more than one series, or twice in one series, keeps
						 // a single label slot, so both series line up on the same x index for the
						 // same time.
						 if(!mxValue.contains(mDate)){
							 mxValue.add(mDate);
						 }
					 }
				 }
			 }
		 }

		 ArrayList<String> xValues = new ArrayList<String>();  
		 // The sort must come before the indexOf lookups below, because each x index is the
		 // position in sorted order; e.g. series A at x {300, 100} and series B at {200} give
		 // [100, 200, 300], so A's point at 300 gets index 2.
		 Collections.sort(mxValue);
		 for(long mdatetime:mxValue){
			 String mtime = DateUtils.formatDate(mdatetime);
			 xValues.add(mtime );  
		 }
	         // y轴的数据  
	      ArrayList<Entry> yValueSort1 = new ArrayList<Entry>();  
	      ArrayList<Entry> yValueSort2 = new ArrayList<Entry>();  

	      ChartData sort1Chart = mChartDataList.get(0);
	      if(sort1Chart != null){
	    	  List<Xy> xYs = sort1Chart.getData();
	    	  if(xYs != null){
	         for (Xy xy:xYs) {  
	            yValueSort1.add( new Entry(xy.getY().floatValue(), mxValue.indexOf(xy.getX())));
	         }
	    	  }
	      }
	      // With only one series, set2 is still built from an empty list, so the result always
	      // holds two datasets, as showRegionChart expects.
	      if(mChartDataList.size() > 1){
	      ChartData sort2Chart = mChartDataList.get(1);
	      if(sort2Chart != null){
	    	  List<Xy> xYs = sort2Chart.getData();
	    	  if(xYs != null){
		 for (Xy xy:xYs) {  
	            yValueSort2.add(new Entry(xy.getY().floatValue(), mxValue.indexOf(xy.getX())));
		 }
	    	  }
	      }
	      }
	        // create a dataset and give it a type  
	        LineDataSet set1 = new LineDataSet(yValueSort1, "测试折线图");  
	        set1.setLineWidth(2.0f); // 线宽  
	        set1.setCircleSize(3f);// 显示的圆形大小  
	        // ARGB value with alpha 0xFF, so the green is fully opaque; it is shared by line and
	        // circle colours below.
	        int green_color = 0xFF1ED1A0;
	        set1.setColor(green_color);// 显示颜色  
	        set1.setCircleColor(Color.WHITE);// 圆形的颜色  
	        set1.setHighLightColor(Color.WHITE); // 高亮的线的颜色  
	        set1.setDrawCircles(false);
	        set1.setDrawCubic(true);
	        set1.setCubicIntensity(0.3f);
	        set1.setDrawFilled(true);
	        LineDataSet set2 = new LineDataSet(yValueSort2, "测试折线图");  
	        set2.setLineWidth(0.8f); // 线宽  
	        set2.setCircleSize(3f);// 显示的圆形大小  
	        set2.setColor(Color.GREEN);// 显示颜色  
	        set2.setCircleColor(green_color);// 圆形的颜色  
	        set2.setHighLightColor(Color.RED); // 高亮的线的颜色 	    
	        set2.setDrawCircles(false);
	        set2.setDrawCubic(false);
	        set2.setDrawCircles(false);
	        set2.setDrawCubic(true);
	        set2.setCubicIntensity(0.3f);
	        set2.setDrawFilled(true);
	      set2.setFillColor(Color.GREEN);
	        List<LineDataSet> dataSets = new ArrayList<LineDataSet>();  
	        dataSets.add(set1); // add the datasets  
	        dataSets.add(set2);  
	        // create a data object with the datasets  
	        LineData data = new LineData(xValues, dataSets);  
	        return data;  
	    } 
	 /**
	  * Lays actual values at x indexes 0..n-1 and forecast values at n..n+m-1, with the labels
	  * simply concatenated. Returns null when mItemDatas is null; a null forecast list counts as
	  * empty. Example: 3 actual and 2 forecast points give 5 labels, set1 at indexes 0,1,2 and
	  * set2 at 2,3,4.
	  */
	 public static LineData switchItemDatatoLineData(List<ValueDate> mItemDatas,List<ValueDate> mForecastItemDatas,ArrayList<Entry> allValues,int position){
		 if(mItemDatas == null){
			 return null;
		 }
		 if(mForecastItemDatas == null){
			 mForecastItemDatas = new ArrayList<ValueDate>();
		 }
		 ArrayList<String> xValues = new ArrayList<String>();
		 ArrayList<Entry> yValueSort1 = new ArrayList<Entry>();
		 ValueDate mLastItem = null;
		 for(int i=0;i<mItemDatas.size();i++){
			 mLastItem = mItemDatas.get(i);
			 xValues.add(mLastItem.getDate());
			 yValueSort1.add(new Entry(Float.valueOf(mLastItem.getValue()), i));
		 }
		 ArrayList<Entry> yValueForecast = new ArrayList<Entry>();
		 // Repeats the last actual point at index n-1 as the forecast's first point, so the dashed
		 // line starts where the solid one ends; when mItemDatas is empty there is no such point.
		 if(mLastItem != null){
			 yValueForecast.add(new Entry(Float.valueOf(mLastItem.getValue()), mItemDatas.size()-1));
		 }
		 for(int i=0;i<mForecastItemDatas.size();i++){
			 mLastItem = mForecastItemDatas.get(i);
			 xValues.add(mLastItem.getDate());
			 yValueForecast.add(new Entry(Float.valueOf(mLastItem.getValue()), mItemDatas.size()+i));
		 }
		 // 把当前项和预测项的所有点交给调用方
		 if(allValues != null){
			 // allValues works as an output list: it is emptied, then filled with every actual
			 // point followed by every forecast point, so the joining point appears twice (3
			 // actual plus 2 forecast give 6 entries).
			 allValues.clear();
			 allValues.addAll(yValueSort1);
			 allValues.addAll(yValueForecast);
		 }
		 MyLineDataSet set1 = new MyLineDataSet(yValueSort1, "测试折线图");  
		 // Both datasets get the same position value, so their shared MyLineDataSet setting stays
		 // in step.
		 set1.setValuesinterval(position);
		 set1.setLineWidth(2.0f); // 线宽  
	        set1.setCircleSize(3f);// 显示的圆形大小  
	        int green_color = 0xFF1ED1A0;
	        set1.setColor(green_color);// 显示颜色  
	        set1.setCircleColor(Color.WHITE);// 圆形的颜色  
	        // Highlighting is turned off on both datasets in this variant, so tapping marks no
	        // point.
	        set1.setHighlightEnabled(false);// 设置高亮显示
	        set1.setDrawCircles(false);
	        set1.setDrawCubic(true);
	        set1.setCubicIntensity(0.3f);
	        set1.setDrawFilled(true);
	        
	        MyLineDataSet set2 = new MyLineDataSet(yValueForecast, "测试折线图");  
	        set2.setValuesinterval(position);
	        set2.setLineWidth(0.8f); // 线宽  
	        set2.setCircleSize(3f);// 显示的圆形大小  
	        set2.setColor(green_color);// 显示颜色  
	        set2.setCircleColor(green_color);// 圆形的颜色  
	        set2.setHighLightColor(Color.RED); // 高亮的线的颜色 	    
	        set2.setDrawCircles(false);
	        set2.setDrawCubic(false);
	        set2.setHighlightEnabled(false);
	        set2.setDrawCubic(true);
	        // Dash length 8, gap 4, phase 0, which draws the forecast line dashed so it stands
	        // apart from the solid actual line.
	        set2.enableDashedLine(8f,4f,0f);
	        List<LineDataSet> dataSets = new ArrayList<LineDataSet>();  
	        dataSets.add(set1); // add the datasets  
	        dataSets.add(set2);  
	        // create a data object with the datasets  
	        LineData data = new LineData(xValues, dataSets);  
	        return data;  
	    } 
	 
	 /**
	  * Same layout as the ValueDate variant, but labels come from DateUtils.simpledayFormat of
	  * each item date, no combined point list is returned, and highlighting stays enabled.
	  */
	 public static LineData switchItemDatatoLineData(List<ItemData> mItemDatas,List<ItemData> mForecastItemDatas, int position) {
		 if(mItemDatas == null){
			 return null;
		 }
		 if(mForecastItemDatas == null){
			 mForecastItemDatas = new ArrayList<ItemData>();
		 }


		 
		 ArrayList<String> xValues = new ArrayList<String>();
//		 按顺序添加当前项的数据
		 ArrayList<Entry> yValueSort1 = new ArrayList<Entry>();  
		 ItemData mLastItem = null;
		 for(int i=0;i<mItemDatas.size();i++){
			 mLastItem = mItemDatas.get(i);
			 xValues.add(DateUtils.simpledayFormat(mLastItem.getItem_date()));
			 yValueSort1.add(new Entry(Float.valueOf(mLastItem.getItem_value()), i));
		 }
		 
//		 按顺序添加预测项的数据
		 ArrayList<Entry> yValueForecast = new ArrayList<Entry>();
		 if(mLastItem != null){
//			 从最后一项的下面开始连接到预测数据
			 yValueForecast.add(new Entry(Float.valueOf(mLastItem.getItem_value()), mItemDatas.size()-1));
		 }
		 for(int i=0;i<mForecastItemDatas.size();i++){
			 mLastItem = mForecastItemDatas.get(i);
			 xValues.add(DateUtils.simpledayFormat(mLastItem.getItem_date()));
			 yValueForecast.add(new Entry(Float.valueOf(mLastItem.getItem_value()), mItemDatas.size()+i));
		 }
		 
	     // create a dataset and give it a type   
	        MyLineDataSet set1 = new MyLineDataSet(yValueSort1, "测试折线图");  
		 set1.setValuesinterval(position);
	        set1.setLineWidth(2.0f); // 线宽  
	        set1.setCircleSize(3f);// 显示的圆形大小  
	        int green_color = 0xFF1ED1A0;
	        set1.setColor(green_color);// 显示颜色  
	        set1.setCircleColor(Color.WHITE);// 圆形的颜色  
	        set1.setHighLightColor(Color.WHITE); // 高亮的线的颜色  
	        set1.setDrawCircles(false);
	        set1.setDrawCubic(true);
	        set1.setCubicIntensity(0.3f);
	        set1.setDrawFilled(true);
	        
	        MyLineDataSet set2 = new MyLineDataSet(yValueForecast, "测试折线图");  
		 set2.setValuesinterval(position);
	        set2.setLineWidth(0.8f); // 线宽  
	        set2.setCircleSize(3f);// 显示的圆形大小  
	        set2.setColor(green_color);// 显示颜色  
	        set2.setCircleColor(green_color);// 圆形的颜色  
	        set2.setHighLightColor(Color.RED); // 高亮的线的颜色 	    
	        set2.setDrawCircles(false);
	        set2.setDrawCubic(false);
	        set2.setDrawCubic(true);
	        set2.enableDashedLine(8f,4f,0f);
	        List<LineDataSet> dataSets = new ArrayList<LineDataSet>();  
	        dataSets.add(set1); // add the datasets  
	        dataSets.add(set2);  
	        // create a data object with the datasets  
	        LineData data = new LineData(xValues, dataSets);  
	        return data;  
	    } 
	 
	 public static void showRegionChart(MyLineChart mLineChart, LineData mData,int backgroundcolor) {  

	        // no description text  
	       mLineChart.setDrawBorders(false);  
	       mLineChart.setDrawGridBackground(false);
	       mLineChart.setDescription("");  
	       mLineChart.setNoDataTextDescription("还没有数据，戳我进来路数据吧~"); 
		// Reads the entry counts of datasets 0 and 1, so mData must hold at least two datasets;
		// e.g. 10 actual plus 3 forecast entries give 13, and 13 / 7.5 ≈ 1.73.
		int minimaData = mData.getDataSetByIndex(0).getEntryCount()+mData.getDataSetByIndex(1).getEntryCount();
	       mLineChart.setScaleMinima((float)minimaData/7.5f, 1f);
	       // With start-at-zero off, the left axis can begin near the lowest value rather than at
	       // 0, which keeps small changes visible.
	       mLineChart.getAxisLeft().setStartAtZero(false);
	       // enable touch gestures  
	       mLineChart.setTouchEnabled(true);  
	      mLineChart.setScaleMinima(1f, 1f);
	      mLineChart.setDragEnabled(true);
	      mLineChart.setScaleEnabled(false);
	      // Auto-scaling refits the y range to the points in view as the chart is dragged.
	      mLineChart.setAutoScaleMinMaxEnabled(true);
	      mLineChart.setPinchZoom(false);
	      mLineChart.setBackgroundColor(backgroundcolor);
	       // Data is set after the chart settings and before animateX, because the 2500 ms x-axis
	       // animation plays over the data already set.
	       mLineChart.setData(mData);   // 数据
	        Legend mLegend = mLineChart.getLegend();  
	       mLegend.setEnabled(false);
	       mLineChart.animateX(2500); // 立即执行的动画,x轴 可以设置各种动画
	       YAxis right = mLineChart.getAxisRight();
	        right.setEnabled(false);
	        XAxis xAxis = mLineChart.getXAxis();
	        xAxis.setPosition(XAxisPosition.BOTTOM);
	       // Alpha 0x00 makes the x grid colour fully transparent.
	       xAxis.setGridColor(0x00FFFFFF);
	       YAxis left = mLineChart.getAxisLeft();
	       left.setValueFormatter(new YAxisValueFormatter() {
				
				@Override
				public String getFormattedValue(float value, YAxis yAxis) {
					// "#.##" keeps at most two decimals and drops trailing zeros, so 3.456 shows
					// as "3.46" and 2.0 shows as "2".
					DecimalFormat df=new DecimalFormat("#.##");
					return String.valueOf(df.format(value));
				}
			});
	       
	       left.setDrawGridLines(false);
	       right.setDrawGridLines(false);
	       xAxis.setDrawGridLines(false);
	    }
	 
	 
	 /**
	  * Same set-up as the three-argument form, except that touch, dragging and y auto-scaling all
	  * follow isClickLineChart; false gives a chart that does not react to touch.
	  */
	 public static void showRegionChart(MyLineChart mLineChart, LineData mData,int backgroundcolor,boolean isClickLineChart) {  

	        // no description text  
	       mLineChart.setDrawBorders(false);  
	       mLineChart.setDrawGridBackground(false);
	       mLineChart.setDescription("");  
	       mLineChart.setNoDataTextDescription("还没有数据，戳我进来路数据吧~"); 
		int minimaData = mData.getDataSetByIndex(0).getEntryCount()+mData.getDataSetByIndex(1).getEntryCount();
	       mLineChart.setScaleMinima((float)minimaData/7.5f, 1f);
	       mLineChart.getAxisLeft().setStartAtZero(false);
	       // touch gestures follow isClickLineChart
	       mLineChart.setTouchEnabled(isClickLineChart);  
	      mLineChart.setScaleMinima(1f, 1f);
	      mLineChart.setDragEnabled(isClickLineChart);
	      mLineChart.setScaleEnabled(false);
	      mLineChart.setAutoScaleMinMaxEnabled(isClickLineChart);
	      mLineChart.setPinchZoom(false);
	      mLineChart.setBackgroundColor(backgroundcolor);
	       mLineChart.setData(mData);   // 数据
	        Legend mLegend = mLineChart.getLegend();  
	       mLegend.setEnabled(false);
	       mLineChart.animateX(2500); // 立即执行的动画,x轴 可以设置各种动画
	       YAxis right = mLineChart.getAxisRight();
	        right.setEnabled(false);
	        XAxis xAxis = mLineChart.getXAxis();
	        xAxis.setPosition(XAxisPosition.BOTTOM);
	       xAxis.setGridColor(0x00FFFFFF);
	       YAxis left = mLineChart.getAxisLeft();
	       left.setValueFormatter(new YAxisValueFormatter() {
				
				@Override
				public String getFormattedValue(float value, YAxis yAxis) {
					DecimalFormat df=new DecimalFormat("#.##");
					return String.valueOf(df.format(value));
				}
			});
	       
	       left.setDrawGridLines(false);
	       right.setDrawGridLines(false);
	       xAxis.setDrawGridLines(false);
	    }
	 /**
	  * Uses a white background with touch enabled.
	  */
	 public static void showRegionChart(MyLineChart mLineChart, LineData mData) {  
		 showRegionChart(mLineChart, mData,Color.WHITE);
	 }
	 /**
	  * Uses a white background and leaves touch to isClickLineChart.
	  */
	 public static void showRegionChart(MyLineChart mLineChart, LineData mData,boolean isClickLineChart) {  
		 showRegionChart(mLineChart, mData,Color.WHITE,isClickLineChart);
	 }
	 /**
	  * Does the same as the three-argument showRegionChart, with the caller's background colour.
	  */
	 public static void showChartYear(MyLineChart mLineChart, LineData mData,int backgroundcolor) {  
		 showRegionChart(mLineChart, mData,backgroundcolor);
	 }
	 /**
	  * Builds BarData from the stacked data through MyChartUtils with fresh empty lists, draws it
	  * with showDuijiChart, then calls invalidate to redraw and makes the chart visible.
	  */
	 public static void showRegionChart(BarChart mLineChart, PilingupData mData) {

		 BarData barData = MyChartUtils.getBarData(mData, new ArrayList<>(), null, new ArrayList<>());
		 MyChartUtils.showDuijiChart(mLineChart, barData, mData, false);
		 mLineChart.invalidate();
		 mLineChart.setVisibility(View.VISIBLE);
	    }

}
