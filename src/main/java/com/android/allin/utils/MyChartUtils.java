/*
 * Builds MPAndroidChart data objects from the app's bean lists and applies display settings to
 * line, scatter and stacked bar charts. The get methods turn beans into LineData, ScatterData or
 * BarData, placing each point at an x index found by looking up its formatted date in a label
 * list. Some of them also fill caller-supplied lists with the same entries for later lookup. The
 * show methods bind that data to a chart and set touch, scale, axis and legend options. For
 * stacked bars, getBarData widens the bounds kept on PilingupData and the first showDuijiChart
 * overload reads them as the left axis range, so getBarData has to run first.
 */
package com.android.allin.utils;

import android.content.Context;
import android.graphics.Color;
import android.net.ParseException;
import android.util.Log;

import com.android.allin.bean.HuanBiDataBean;
import com.android.allin.bean.PilingupData;
import com.android.allin.bean.PingTuData;
import com.android.allin.bean.ScatteredItemBean;
import com.android.allin.bean.TongBiDataBean;
import com.android.allin.mpandroidchart.MyLineDataSet;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Has only static methods and no fields, so results depend only on the arguments and on state held
 * by the chart and PilingupData objects passed in.
 */
public class MyChartUtils {
	//==》kline图
	public static void showChart(Context context, LineChart lineChart, LineData lineData, int defaultColor) {
		// Sets up a line chart that opens slightly zoomed on x and can be dragged, but that the
		// user cannot pinch or scale, then binds lineData and hides the legend and the right axis.
		lineChart.setDrawBorders(false); // 是否在折线图上添加边框
		lineChart.setDrawGridBackground(false);// 是否显示表格颜色
		lineChart.setDescription(""); // 数据描述
		// 如果没有数据的时候，会显示这个，类似listview的emtpyview
		lineChart.setNoDataTextDescription("You need to provide data for the chart.");
		// Raising the minimum x scale to 1.3 keeps the view zoomed at least that far, so part of
		// the series lies off screen and dragging, which stays on while scaling is off, is how the
		// rest is reached.
		lineChart.setScaleMinima(1.3f, 1f);
		lineChart.setTouchEnabled(true); // 设置是否可以触摸
		lineChart.setDragEnabled(true);// 是否可以拖拽
		lineChart.setScaleEnabled(false);// 是否可以缩放 仅x和y轴，如果设置为true，r那么scale enabled不管用
		// Auto-scaling recomputes the y range from the entries in view as the user drags.
		lineChart.setAutoScaleMinMaxEnabled(true);
		lineChart.setPinchZoom(false);
		 lineChart.setBackgroundColor(defaultColor);// 设置背景

		// 设置数据
		lineChart.setData(lineData);

		Legend mLegend = lineChart.getLegend(); // 设置比例图标示，就是那个一组y的value的

		 mLegend.setEnabled(false);
		// 动画
		lineChart.animateX(2500); // 立即执行的动画,x轴

		YAxis axisRight = lineChart.getAxisRight();
		axisRight.setEnabled(false);

		XAxis xAxis = lineChart.getXAxis();

		xAxis.setPosition(XAxisPosition.BOTTOM);
		xAxis.setGridColor(0xffffff);

		// Grid lines are turned off on all three axes, so the grid color set above is never drawn.
		lineChart.getAxisLeft().setDrawGridLines(false);//竖向边线
		lineChart.getAxisRight().setDrawGridLines(false);
		lineChart.getXAxis().setDrawGridLines(false);
	}
	//==》pineTu图
	public static void  showChartForPintu(Context context, LineChart lineChart, LineData lineData, int defaultColor,boolean isScroll) {
		// Same setup as showChart, except that isScroll switches scaling on or off, the minimum x
		// scale is 1.4, a label skip of zero makes every x label drawn, the animation is shorter
		// and highlighting is off.
		lineChart.setDrawBorders(false); // 是否在折线图上添加边框
		lineChart.setDrawGridBackground(false);// 是否显示表格颜色
		lineChart.setDescription(""); // 数据描述
		// 如果没有数据的时候，会显示这个，类似listview的emtpyview
		lineChart.setNoDataTextDescription("You need to provide data for the chart.");

		lineChart.setScaleMinima(1.4f, 1f);
		lineChart.setTouchEnabled(true); // 设置是否可以触摸
		lineChart.setDragEnabled(true);// 是否可以拖拽
		// setScaleEnabled covers both axes at once; the two per-axis calls after it repeat the
		// same flag.
		lineChart.setScaleEnabled(isScroll);// 是否可以缩放 仅x和y轴，如果设置为true，r那么scale enabled不管用
		lineChart.setScaleYEnabled(isScroll);
		lineChart.setScaleXEnabled(isScroll);
		lineChart.setAutoScaleMinMaxEnabled(true);//针对两个y轴
		lineChart.setPinchZoom(false);
		lineChart.setBackgroundColor(defaultColor);// 设置背景

		// 设置数据
        lineChart.setData(lineData);

		Legend mLegend = lineChart.getLegend(); // 设置比例图标示，就是那个一组y的value的

		mLegend.setEnabled(false);
		// 动画
		lineChart.getXAxis().setLabelsToSkip(0);
		lineChart.animateX(1500); // 立即执行的动画,x轴

		YAxis axisRight = lineChart.getAxisRight();
		axisRight.setEnabled(false);

		XAxis xAxis = lineChart.getXAxis();
		xAxis.setPosition(XAxisPosition.BOTTOM);
		xAxis.setGridColor(0xffffff);

		// Highlighting is disabled on the LineData itself, so a tap marks no point on any of its
		// datasets.
		lineData.setHighlightEnabled(false);

		lineChart.getAxisLeft().setDrawGridLines(false);
		lineChart.getAxisRight().setDrawGridLines(false);
		lineChart.getXAxis().setDrawGridLines(false);
	}

	//==》pineTu图
	public static void showChartPingTu(Context mContext, LineChart lineChart, LineData lineData, int defaultColor,String type,PingTuData pingTuData) {
		// Dual-axis variant that shows both y axes, each with its own axis line color and neither
		// forced to start at zero. type picks the initial zoom, any value other than vertical or
		// cross leaves the zoom untouched, and type must not be null because equals is called on
		// it.
		lineChart.setDrawBorders(false); // 是否在折线图上添加边框
		lineChart.setDrawGridBackground(false);// 是否显示表格颜色
		lineChart.setDescription(""); // 数据描述
		// 如果没有数据的时候，会显示这个，类似listview的emtpyview
		lineChart.setNoDataTextDescription("You need to provide data for the chart.");
		if(type.equals("vertical")){
			lineChart.getXAxis().setSpaceBetweenLabels(0);
			// Vertical mode sizes the minimum x scale so that about seven entries of the first
			// dataset fill the width. With 28 entries the factor is 28 / 7 = 4.0, so a quarter of
			// the series is visible and the rest is reached by dragging.
			lineChart.setScaleMinima(lineData.getDataSetByIndex(0).getEntryCount()/7.0f, 1f);
		}else if(type.equals("cross")){
			lineChart.setScaleMinima(1f, 1f);
		}

		YAxis yAxisl = lineChart.getAxisLeft();
		yAxisl.setAxisLineColor(Color.parseColor("#1edea1"));
		// With startAtZero off, each y range follows its own data instead of being stretched down
		// to zero.
		yAxisl.setStartAtZero(false);

		YAxis yAxisR = lineChart.getAxisRight();
		yAxisR.setAxisLineColor(Color.parseColor("#ffba1a"));
		yAxisR.setStartAtZero(false);


		lineChart.setTouchEnabled(true); // 设置是否可以触摸
		lineChart.setDragEnabled(true);// 是否可以拖拽
		lineChart.setScaleEnabled(false);// 是否可以缩放 仅x和y轴，如果设置为true，r那么scale enabled不管用
		lineChart.setAutoScaleMinMaxEnabled(true);//针对两个y轴
		lineChart.setPinchZoom(false);
		lineChart.setBackgroundColor(defaultColor);// 设置背景

		// 设置数据
		lineChart.setData(lineData);

		Legend mLegend = lineChart.getLegend(); // 设置比例图标示，就是那个一组y的value的

		mLegend.setEnabled(false);
		// 动画
		lineChart.animateX(1500); // 立即执行的动画,x轴

		// Both y axes are enabled here, unlike the other line setups, which hide the right axis.
		YAxis axisRight = lineChart.getAxisRight();
		axisRight.setEnabled(true);
		YAxis axisLeft = lineChart.getAxisLeft();
		axisLeft.setEnabled(true);

		XAxis xAxis = lineChart.getXAxis();
		xAxis.setPosition(XAxisPosition.BOTTOM);
		xAxis.setGridColor(0xffffff);

		lineData.setHighlightEnabled(false);

		lineChart.getAxisLeft().setDrawGridLines(false);
		lineChart.getAxisRight().setDrawGridLines(false);
		lineChart.getXAxis().setDrawGridLines(false);

	}

	//==》bigScatterChart图
		public static void showScatterChart(ScatterChart lineChart, ScatterData lineData, int defaultColor) {
			// Scatter version of showChart, with the same 1.3 starting zoom, drag-only interaction
			// and hidden right axis.
			lineChart.setDrawBorders(false); // 是否在折线图上添加边框
			lineChart.setDrawGridBackground(false);// 是否显示表格颜色
			lineChart.setDescription(""); // 数据描述
			// 如果没有数据的时候，会显示这个，类似listview的emtpyview
			lineChart.setNoDataTextDescription("You need to provide data for the chart.");
			lineChart.setScaleMinima(1.3f, 1f);
			lineChart.setTouchEnabled(true); // 设置是否可以触摸
			lineChart.setDragEnabled(true);// 是否可以拖拽
			lineChart.setScaleEnabled(false);// 是否可以缩放 仅x和y轴，如果设置为true，r那么scale enabled不管用
			lineChart.setAutoScaleMinMaxEnabled(true);//针对两个y轴
			lineChart.setPinchZoom(false);
			lineChart.setBackgroundColor(defaultColor);// 设置背景

			// 设置数据
			lineChart.setData(lineData);

			Legend mLegend = lineChart.getLegend(); // 设置比例图标示，就是那个一组y的value的

			mLegend.setEnabled(false);
			// 动画
			lineChart.animateX(2500); // 立即执行的动画,x轴

			YAxis axisRight = lineChart.getAxisRight();
			axisRight.setEnabled(false);

			XAxis xAxis = lineChart.getXAxis();

			xAxis.setPosition(XAxisPosition.BOTTOM);
			xAxis.setGridColor(0xffffff);

			lineChart.getAxisLeft().setDrawGridLines(false);//竖向边线
			lineChart.getAxisRight().setDrawGridLines(false);
			lineChart.getXAxis().setDrawGridLines(false);

		}
		//==》bigScatterChart图
				public static void showScatterChart(ScatterChart lineChart, ScatterData lineData, int defaultColor,boolean isScroll) {
					lineChart.setDrawBorders(false); // 是否在折线图上添加边框
					lineChart.setDrawGridBackground(false);// 是否显示表格颜色
					lineChart.setDescription(""); // 数据描述
					// 如果没有数据的时候，会显示这个，类似listview的emtpyview
					lineChart.setNoDataTextDescription("还没有数据快去录入。。");
					lineChart.setScaleMinima(1.3f, 1f);
					lineChart.setTouchEnabled(isScroll); // 设置是否可以触摸
					lineChart.setDragEnabled(isScroll);// 是否可以拖拽
					lineChart.setScaleEnabled(isScroll);// 是否可以缩放 仅x和y轴，如果设置为true，r那么scale enabled不管用
					lineChart.setAutoScaleMinMaxEnabled(true);//针对两个y轴
					lineChart.setPinchZoom(false);
					lineChart.setBackgroundColor(defaultColor);// 设置背景

					// 设置数据
					lineChart.setData(lineData);

					Legend mLegend = lineChart.getLegend(); // 设置比例图标示，就是那个一组y的value的

					mLegend.setEnabled(false);
					// 动画
					lineChart.animateX(2500); // 立即执行的动画,x轴

					YAxis axisRight = lineChart.getAxisRight();
					axisRight.setEnabled(false);

					XAxis xAxis = lineChart.getXAxis();

					xAxis.setPosition(XAxisPosition.BOTTOM);
					xAxis.setGridColor(0xffffff);

					lineChart.getAxisLeft().setDrawGridLines(false);//竖向边线
					lineChart.getAxisRight().setDrawGridLines(false);
					lineChart.getXAxis().setDrawGridLines(false);

				}
	//设置同比环比数据
	public static LineData getLineData(List<TongBiDataBean> datas,ArrayList<Entry> entries) {
		entries.clear();
		ArrayList<String> xAxis= new ArrayList<String>();
		TongBiDataBean or =new TongBiDataBean();

		TongBiDataBean end =new TongBiDataBean();
		// The first and last items bound the day labels. An item whose date is outside that span,
		// or is not written zero-padded exactly as the yyyy-MM-dd pattern prints it, finds no
		// label.
		or=datas.get(0);
		end=datas.get(datas.size()-1);
		// If daysBetween throws, xAxis stays empty and every item falls back to its list index.
		try {
			xAxis.addAll(daysBetween(or.getDate(),end.getDate()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		//设置断开到的断开点
		ArrayList<Entry> firstentry= new ArrayList<Entry>();
		// Covers items 0 to size/2 - 1; the item at size/2 is added separately below.
		for(int i=0;i<datas.size()/2;i++){
			// x is the item's position among the day labels, so days with no data stay empty; when
			// the date is not a label, the list index i is used instead and no longer matches the
			// date.
			int xvalue=getEntryNew(xAxis,datas.get(i).getDate());
			if(xvalue==-1){
				xvalue=i;
			}
			float f = datas.get(i).getValue();
			firstentry.add(new Entry(f, xvalue));
		}
		// The middle item is added to the first line, and the second line also starts with it, so
		// both lines share that point and meet without a gap. With 5 items size/2 is 2: the first
		// line holds items 0, 1, 2 and the second holds 2, 3, 4, and entries ends up with 6
		// points, the middle one twice.
		int xvalue=getEntryNew(xAxis, datas.get(datas.size()/2).getDate());
		if(xvalue==-1){
			xvalue=datas.size()/2;
		}
		firstentry.add(new Entry(datas.get(datas.size()/2).getValue(), xvalue));

		entries.addAll(firstentry);

		//设置 第二段折线
		ArrayList<Entry> firstendtry= new ArrayList<Entry>();
		for(int i=datas.size()/2;i<datas.size();i++){
			int xxvalue=getEntryNew(xAxis, datas.get(i).getDate());
			if(xxvalue==-1){
				xxvalue=i;
			}
			float f = datas.get(i).getValue();

			firstendtry.add(new Entry(f, xxvalue));
		}
		entries.addAll(firstendtry);
		// 所以 Y 上的数据设置好了
		// create a dataset and give it a type

		MyLineDataSet Line1 = new MyLineDataSet(firstentry,"测试折线图");// 显示在比例图上
		Line1.setLineWidth(2f);// 设置线的宽度
		Line1.setCircleSize(3f);// 显示的圆形大小
		Line1.setColor(Color.rgb(30, 209, 160));// 显示颜色
		Line1.setCircleColor(Color.WHITE);// 圆形的颜色
		Line1.setHighLightColor(Color.WHITE); // 高亮的线的颜色
		Line1.setDrawCircles(false);
		Line1.setDrawCubic(true);
		Line1.setCubicIntensity(.3f);
		Line1.setDrawFilled(true);

		MyLineDataSet Line2 = new MyLineDataSet(firstendtry,"测试折线图");// 显示在比例图上
		Line2.setLineWidth(0.8f);// 设置线的宽度
		Line2.setCircleSize(3f);// 显示的圆形大小
		Line2.setColor(Color.rgb(30, 209, 160));// 显示颜色
		Line2.setCircleColor(Color.rgb(30, 209, 160));// 圆形的颜色
		Line2.setHighLightColor(Color.RED); // 高亮的线的颜色
		Line2.setDrawCircles(false);
		Line2.setDrawCubic(true);

		// The second half uses dashes of length 8 with gaps of 4 and phase 0, which sets it apart
		// from the solid first half drawn in the same color.
		Line2.enableDashedLine(8f, 4f, 0f); //前一个8代表线点的距离，后一个代表一个点表示一条线的大小

		List<LineDataSet> lineDataSets=new ArrayList<LineDataSet>();
		lineDataSets.add(Line1);
		lineDataSets.add(Line2);

		// 将 dataset 加入到 axis
		// Y
		LineData shuju=new LineData(xAxis, lineDataSets);// 将X，y轴的数据接入进图表中
		// 我们要在每一个lineDataSet
		// 中加入颜色，这是因为当有多个y轴值是需要不同的颜色来表示

		return shuju;// 返回数据
	}

	/**
	 * Returns every day from smdate to bdate inclusive as yyyy-MM-dd strings, stepping 86,400,000
	 * ms from the start. Dates three days apart give four labels, equal dates give one, and an end
	 * before the start gives an empty list. A date that fails to parse keeps its default of the
	 * current time, and each generated label is written to the log.
	 */
	public static ArrayList<String> daysBetween(String smdate,String bdate) throws ParseException{
		ArrayList<String> date	=new ArrayList<String>();
		Date date1=new Date();
		Date date2 = new Date();
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");

		try {
			date1= format.parse(smdate);
			date2 = format.parse(bdate);
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date1);
		long time1 = cal.getTimeInMillis();
		cal.setTime(date2);
		long time2 = cal.getTimeInMillis();
		long between_days=(time2-time1)/(1000*3600*24);



		long timeone=time1;
		while(timeone<=time2){

			Log.i("logo", "output   " + format.format(timeone));
			date.add(format.format(timeone));

			timeone=timeone+(1000*3600*24);

		}

		return date;
	}

	//返回xvalue,新坐标

	private static int getEntryNew(ArrayList<String> xAxis, String date) {
		// Linear search that returns the index of the first label equal to date, or -1 if there is
		// none. With duplicate labels the earliest one wins, and each call scans the whole list,
		// so building n entries over n labels takes quadratic time.
		for(int i=0;i<xAxis.size();i++)
		{
			if(xAxis.get(i).equals(date))
			{
				return i;
			}
		}
		return -1;
	}
	//设置 同比的数据
	public static LineData getLineTongBiData(List<TongBiDataBean> typedatas,List<TongBiDataBean> datas) {
		 // Year-over-year chart: the x labels come only from datas, each formatted by
		 // Myutils.getDateToStringForTongBi, and typedatas is placed on those labels by matching
		 // its dates formatted the same way.
		 ArrayList<String> xAxis= new ArrayList<String>();
		for(int i=0;i<datas.size();i++){
			xAxis.add(Myutils.getDateToStringForTongBi(datas.get(i).getItem_date()));
		}
		ArrayList<Entry> entries= new ArrayList<Entry>();
		// A typedatas item whose formatted date matches no label falls back to its own list index,
		// so when typedatas is longer than datas some points get x values past the last label.
		for(int i=0;i<typedatas.size();i++){
			float f = typedatas.get(i).getItem_value();
			int xxvalue=getEntryNew(xAxis, Myutils.getDateToStringForTongBi(typedatas.get(i).getItem_date()));
			if(xxvalue==-1){
				xxvalue=i;
			}
			entries.add(new Entry(f, xxvalue));
		}

		ArrayList<Entry> entries2= new ArrayList<Entry>();
		// Every datas item finds a label, since the labels were built from the same dates; a
		// repeated date resolves to its first occurrence, which puts two values on one x.
		for(int i=0;i<datas.size();i++){
			float f = datas.get(i).getItem_value();
			int xvalue=getEntryNew(xAxis, Myutils.getDateToStringForTongBi(datas.get(i).getItem_date()));
			if(xvalue==-1){
				xvalue=i;
			}
			entries2.add(new Entry(f, xvalue));
		}

		// 所以 Y 上的数据设置好了
		// create a dataset and give it a type
		MyLineDataSet typeLine = new MyLineDataSet(entries,"测试折线图");// 显示在比例图上
		typeLine.setLineWidth(2f);// 设置线的宽度
		typeLine.setCircleSize(3f);// 显示的圆形大小
		typeLine.setColor(Color.rgb(30, 209, 160));// 显示颜色
		typeLine.setCircleColor(Color.WHITE);// 圆形的颜色
		typeLine.setHighLightColor(Color.WHITE); // 高亮的线的颜色
		typeLine.setDrawCircles(false);
		typeLine.setDrawCubic(true);
		typeLine.setCubicIntensity(.3f);
		typeLine.setDrawFilled(true);

		// barLine turns cubic drawing off and then on again, so it ends up smoothed like typeLine
		// and is told apart by its thinner green line and green fill.
		MyLineDataSet barLine = new MyLineDataSet(entries2,"测试折线图");// 显示在比例图上
		barLine.setLineWidth(0.8f);// 设置线的宽度
		barLine.setCircleSize(3f);// 显示的圆形大小
		barLine.setColor(Color.GREEN);// 显示颜色
		barLine.setCircleColor(Color.rgb(30, 209, 160));// 圆形的颜色
		barLine.setHighLightColor(Color.RED); // 高亮的线的颜色
		barLine.setDrawCircles(false);
		barLine.setDrawCubic(false);
        barLine.setDrawCircles(false);
		barLine.setDrawCubic(true);
		barLine.setCubicIntensity(.3f);
		barLine.setDrawFilled(true);
		barLine.setFillColor(Color.GREEN);

		// typeLine is added first, so it is dataset 0 and is drawn beneath barLine.
		List<LineDataSet> lineDataSets=new ArrayList<LineDataSet>();
		lineDataSets.add(typeLine);
		lineDataSets.add(barLine);

		// 将 dataset 加入到 axis
		// Y
		LineData shuju=new LineData(xAxis, lineDataSets);// 将X，y轴的数据接入进图表中
		// 我们要在每一个lineDataSet
		// 中加入颜色，这是因为当有多个y轴值是需要不同的颜色来表示

		return shuju;// 返回数据
	}
	//设置 环比的数据
	public static LineData getHuanTongBiData(List<HuanBiDataBean> typedatas,List<HuanBiDataBean> datas) {
		 // Same construction as getLineTongBiData but for HuanBiDataBean lists: labels come from
		 // datas, typedatas is matched onto them with the index fallback, and both lines are
		 // styled as in that method.
		 ArrayList<String> xAxis= new ArrayList<String>();
		for(int i=0;i<datas.size();i++){
			xAxis.add(Myutils.getDateToStringForTongBi(datas.get(i).getItem_date()));
		}
		ArrayList<Entry> entries= new ArrayList<Entry>();
		for(int i=0;i<typedatas.size();i++){
			float f = typedatas.get(i).getItem_value();
			int xxvalue=getEntryNew(xAxis, Myutils.getDateToStringForTongBi(typedatas.get(i).getItem_date()));
			if(xxvalue==-1){
				xxvalue=i;
			}
			entries.add(new Entry(f, xxvalue));
		}

		ArrayList<Entry> entries2= new ArrayList<Entry>();
		for(int i=0;i<datas.size();i++){
			float f = datas.get(i).getItem_value();
			int xvalue=getEntryNew(xAxis, Myutils.getDateToStringForTongBi(datas.get(i).getItem_date()));
			if(xvalue==-1){
				xvalue=i;
			}
			entries2.add(new Entry(f, xvalue));
		}

		// 所以 Y 上的数据设置好了
		// create a dataset and give it a type
		MyLineDataSet typeLine = new MyLineDataSet(entries,"测试折线图");// 显示在比例图上
		typeLine.setLineWidth(2f);// 设置线的宽度
		typeLine.setCircleSize(3f);// 显示的圆形大小
		typeLine.setColor(Color.rgb(30, 209, 160));// 显示颜色
		typeLine.setCircleColor(Color.WHITE);// 圆形的颜色
		typeLine.setHighLightColor(Color.WHITE); // 高亮的线的颜色
		typeLine.setDrawCircles(false);
		typeLine.setDrawCubic(true);
		typeLine.setCubicIntensity(.3f);
		typeLine.setDrawFilled(true);

		MyLineDataSet barLine = new MyLineDataSet(entries2,"测试折线图");// 显示在比例图上
		barLine.setLineWidth(0.8f);// 设置线的宽度
		barLine.setCircleSize(3f);// 显示的圆形大小
		barLine.setColor(Color.GREEN);// 显示颜色
		barLine.setCircleColor(Color.rgb(30, 209, 160));// 圆形的颜色
		barLine.setHighLightColor(Color.RED); // 高亮的线的颜色
		barLine.setDrawCircles(false);
		barLine.setDrawCubic(false);
        barLine.setDrawCircles(false);
		barLine.setDrawCubic(true);
		barLine.setCubicIntensity(.3f);
		barLine.setDrawFilled(true);
		barLine.setFillColor(Color.GREEN);

		List<LineDataSet> lineDataSets=new ArrayList<LineDataSet>();
		lineDataSets.add(typeLine);
		lineDataSets.add(barLine);

		// 将 dataset 加入到 axis
		// Y
		LineData shuju=new LineData(xAxis, lineDataSets);// 将X，y轴的数据接入进图表中
		// 我们要在每一个lineDataSet
		// 中加入颜色，这是因为当有多个y轴值是需要不同的颜色来表示

		return shuju;// 返回数据
	}

	//设置点阵十字图的数据
	public static ScatterData getScatterLineData(List<ScatteredItemBean> datas,ArrayList<Entry> Yentry) {

		 // One square marker per item, with x equal to the item's list index and the date label
		 // from Myutils.getDateToStringShort; the labels are never searched, so repeated dates
		 // simply give repeated labels.
		 ArrayList<String> xAxis= new ArrayList<String>();
		for(int i=0;i<datas.size();i++){
			xAxis.add(Myutils.getDateToStringShort(datas.get(i).getItem_date()));
		}
		ArrayList<Entry> entries= new ArrayList<Entry>();
		for(int i=0;i<datas.size();i++){
			// Item values are strings, so a value that cannot be parsed as a number throws
			// NumberFormatException and stops the whole build.
			float cc=Float.parseFloat(datas.get(i).getItem_value());
			entries.add(new Entry(cc, i));
		}
		// Yentry is appended to rather than cleared, so a reused list keeps its earlier points
		// ahead of these.
		Yentry.addAll(entries);
		// 所以 Y 上的数据设置好了
		// create a dataset and give it a type

		ScatterDataSet Line1 = new ScatterDataSet(entries,"");// 显示在比例图上
		Line1.setColor(Color.rgb(30, 209, 160));// 显示颜色
		Line1.setScatterShape(ScatterChart.ScatterShape.SQUARE);

		List<ScatterDataSet> lineDataSets=new ArrayList<ScatterDataSet>();
		lineDataSets.add(Line1);

		// 将 dataset 加入到 axis
		// Y
		ScatterData shuju=new ScatterData(xAxis, lineDataSets);// 将X，y轴的数据接入进图表中
		// 我们要在每一个lineDataSet
		// 中加入颜色，这是因为当有多个y轴值是需要不同的颜色来表示
		return shuju;// 返回数据
	}

	//给节点上设置其他数据
	/*
	设置堆积图
	*/
	//=====================================================
	public static BarData getBarData1(PilingupData pilingupData,ArrayList<Entry> vals2,Entry rightentry,ArrayList<ArrayList<Entry>> vals3es){
		// Builds stacked bar data the same way getBarData does, but without widening the axis
		// bounds stored on pilingupData. vals2 is cleared first, while vals3es is only appended
		// to.
		vals2.clear();
		//========================
		final List<BarEntry> entries = new ArrayList<BarEntry>();//堆积图数据
		int max = 0;
		boolean isNegative = false;

		//计算数据
		for (int i = 0; i < pilingupData.getDatalogs().size(); i++) {
			// Each datalog map should hold exactly one key, which is recovered by stripping the
			// brackets from keySet().toString(). A map with two keys yields a joined string that
			// matches no key, so the lookup returns null and the call on it fails, and an empty
			// value list throws at get(0). If any bar's first value is negative, the whole chart
			// switches to negative mode.
			if ((float)pilingupData.getDatalogs().get(i).get(pilingupData.getDatalogs().get(i).keySet().toString().replace("[", "").replace("]", "")).get(0)<0) {
				isNegative = true;
			}
			// vals is the bar's total height, the sum of absolute values, and central is the
			// signed sum; vals2 gets one Entry per bar with the height as its value, the bar index
			// as x and the signed sum as its data.
			float vals=sumabsolute(pilingupData.getDatalogs().get(i).get(pilingupData.getDatalogs().get(i).keySet().toString().replace("[", "").replace("]", "")));
			float central=sum(pilingupData.getDatalogs().get(i).get(pilingupData.getDatalogs().get(i).keySet().toString().replace("[", "").replace("]", "")));
			//点击后显示的数据
			vals2.add(new Entry(vals,i,central));
			// max tracks the longest value list, which sets how many stack slots every bar gets.
			int length = pilingupData.getDatalogs().get(i).get(pilingupData.getDatalogs().get(i).keySet().toString().replace("[", "").replace("]", "")).size();
			if(max<length){
				max = length;
			}
		}

		// Negative mode reserves one extra slot, index 0, for a leading negative value, which
		// getChartColors gives its own color.
		if(isNegative){
			max++;
		}

			//表格 segments 的数据
			for (int i = 0; i < pilingupData.getDatalogs().size(); i++) {
				//点击后显示的数据。
				final ArrayList<Entry> valVert=new ArrayList<Entry>();
				// Every bar gets an array of max slots so that all stacks line up slot by slot;
				// slots beyond a bar's own values stay 0.
				float[] vals = new float[max];
				if(!isNegative){
					// Without negatives, slot j holds value j, and valVert gets the running total
					// through j with the raw value as data. For [2, 3] with max 3 the slots are
					// [2, 3, 0], and the entries are (2, x 0, 2) and (5, x 1, 3).
					for (int j=0;j<vals.length;j++){
						if(j<pilingupData.getDatalogs().get(i).get(pilingupData.getDatalogs().get(i).keySet().toString().replace("[", "").replace("]", "")).size()){
						vals[j] = pilingupData.getDatalogs().get(i).get(pilingupData.getDatalogs().get(i).keySet().toString().replace("[", "").replace("]", "")).get(j);


						float value=0;
						for(int k=0;k<=j;k++){
							value+=pilingupData.getDatalogs().get(i).get(pilingupData.getDatalogs().get(i).keySet().toString().replace("[", "").replace("]", "")).get(k);
						}
						valVert.add(j, new Entry(value,j,vals[j]));
						}else{
							vals[j]=0;
						}
					}
					// vals3es.add(i, ...) inserts at index i, so vals3es must arrive empty for
					// get(i) to stay bar i.
					vals3es.add(i,valVert);
				}else{
					// In negative mode, a bar that starts positive leaves the reserved slot 0
					// empty and shifts its values up by one. For [2, 3] with max 3 the slots are
					// [0, 2, 3], and the entries at x 1 and x 2 hold the running totals 2 and 5.
					if(pilingupData.getDatalogs().get(i).get(pilingupData.getDatalogs().get(i).keySet().toString().replace("[", "").replace("]", "")).get(0)>0){
						vals[0]=0;
						for (int j = 1; j <vals.length; j++) {
							if(j>pilingupData.getDatalogs().get(i).get(pilingupData.getDatalogs().get(i).keySet().toString().replace("[", "").replace("]", "")).size()&&j!=1){
								vals[j]=0;
							}else{
								vals[j] = pilingupData.getDatalogs().get(i).get(pilingupData.getDatalogs().get(i).keySet().toString().replace("[", "").replace("]", "")).get(j-1);
								float value=0;
								for(int k=0;k<=j-1;k++){
									value+=pilingupData.getDatalogs().get(i).get(pilingupData.getDatalogs().get(i).keySet().toString().replace("[", "").replace("]", "")).get(k);
								}
								valVert.add(j-1, new Entry(value,j,vals[j]));
							}
						}
					}else{

						// A bar that starts negative or at zero keeps its values in place but as
						// absolute values, so its leading value fills the reserved slot 0. For
						// [-4, 1] with max 3 the slots are [4, 1, 0], and valVert keeps the signed
						// values as data: (4, x 0, -4) and (5, x 1, 1).
						for (int m = 0; m <vals.length; m++) {
							if(m<pilingupData.getDatalogs().get(i).get(pilingupData.getDatalogs().get(i).keySet().toString().replace("[", "").replace("]", "")).size()){
								vals[m] = Math.abs(pilingupData.getDatalogs().get(i).get(pilingupData.getDatalogs().get(i).keySet().toString().replace("[", "").replace("]", "")).get(m));
								float value=0;
							for(int m2=0;m2<=m;m2++){
								value+=Math.abs(pilingupData.getDatalogs().get(i).get(pilingupData.getDatalogs().get(i).keySet().toString().replace("[", "").replace("]", "")).get(m2));
							}
							valVert.add(m, new Entry(value,m,pilingupData.getDatalogs().get(i).get(pilingupData.getDatalogs().get(i).keySet().toString().replace("[", "").replace("]", "")).get(m)));
						}else{
							vals[m] = 0;
						}
					}
					}
					vals3es.add(i,valVert);
				}

				entries.add(new BarEntry(vals, i));

			}

			// Most of each x slot is left as space, so the bars are drawn narrow, and value labels
			// are made transparent so no numbers are painted on the segments.
			BarDataSet set = new BarDataSet(entries, "Bar");
			set.setBarSpacePercent(95f);
			// One color per stack slot, so the color count matches the length of every vals array.
			set.setColors(getChartColors(max, isNegative));
			set.setValueTextColor(Color.TRANSPARENT);
			List<BarDataSet> dataset = new ArrayList<BarDataSet>();
			dataset.add(set);

			// The x labels are the bars' map keys, recovered with the same bracket stripping.
			final ArrayList<String> xVals = new ArrayList<String>();
			for (int i = 0; i < pilingupData.getDatalogs().size(); i++) {
				xVals.add(pilingupData.getDatalogs().get(i).keySet().toString().replace("[", "").replace("]", "") + "");
			}
			return new BarData(xVals, dataset);
	}
	/**
	 * Same stacking as getBarData1, but it also records the tallest total and the lowest negative
	 * extent on pilingupData, which the first showDuijiChart overload uses as the left axis range.
	 */
	public static BarData getBarData(PilingupData pilingupData,ArrayList<Entry> vals2,Entry rightentry,ArrayList<ArrayList<Entry>> vals3es){
		vals2.clear();
		//========================
			final List<BarEntry> entries = new ArrayList<BarEntry>();//堆积图数据
			int max = 0;

			float maxValue = 0;
			float minValue = 0;

			boolean isNegative = false;

			//计算数据
			for (int i = 0; i < pilingupData.getDatalogs().size(); i++) {
				if ((float)pilingupData.getDatalogs().get(i).get(pilingupData.getDatalogs().get(i).keySet().toString().replace("[", "").replace("]", "")).get(0)<0) {
					isNegative = true;
				}
				float vals=sumabsolute(pilingupData.getDatalogs().get(i).get(pilingupData.getDatalogs().get(i).keySet().toString().replace("[", "").replace("]", "")));
				float central=sum(pilingupData.getDatalogs().get(i).get(pilingupData.getDatalogs().get(i).keySet().toString().replace("[", "").replace("]", "")));
				if(vals>maxValue){
					maxValue = vals;
				}
				// (central - vals) / 2 equals the sum of the bar's negative values: for [-4, 1],
				// central is -3 and vals is 5, giving (-3 - 5) / 2 = -4. minValue starts at 0, so
				// it never goes above zero.
				if((central-vals)/2<minValue){
					minValue = (central-vals)/2;
				}
				//点击后显示的数据
				vals2.add(new Entry(vals,i,central));
				int length = pilingupData.getDatalogs().get(i).get(pilingupData.getDatalogs().get(i).keySet().toString().replace("[", "").replace("]", "")).size();
				if(max<length){
					max = length;
				}

			}

		// The stored bounds only widen and never shrink, so a PilingupData reused across calls
		// keeps the widest range seen, even for a later, smaller data set.
		if(maxValue > pilingupData.getMaxValue()){
			pilingupData.setMaxValue(maxValue);
		}

		if(minValue < pilingupData.getMinValue()){
			pilingupData.setMinValue(minValue);
		}

		if(isNegative){
			max++;
		}

			//表格 segments 的数据
			for (int i = 0; i < pilingupData.getDatalogs().size(); i++) {
				//点击后显示的数据。
				final ArrayList<Entry> valVert=new ArrayList<Entry>();
				float[] vals = new float[max];
				if(!isNegative){
					for (int j=0;j<vals.length;j++){
						if(j<pilingupData.getDatalogs().get(i).get(pilingupData.getDatalogs().get(i).keySet().toString().replace("[", "").replace("]", "")).size()){
						vals[j] = pilingupData.getDatalogs().get(i).get(pilingupData.getDatalogs().get(i).keySet().toString().replace("[", "").replace("]", "")).get(j);


						float value=0;
						for(int k=0;k<=j;k++){
							value+=pilingupData.getDatalogs().get(i).get(pilingupData.getDatalogs().get(i).keySet().toString().replace("[", "").replace("]", "")).get(k);
						}
						valVert.add(j, new Entry(value,j,vals[j]));
						}else{
							vals[j]=0;
						}
					}
					vals3es.add(i,valVert);
				}else{
					if(pilingupData.getDatalogs().get(i).get(pilingupData.getDatalogs().get(i).keySet().toString().replace("[", "").replace("]", "")).get(0)>0){
						vals[0]=0;
						for (int j = 1; j <vals.length; j++) {
							if(j>pilingupData.getDatalogs().get(i).get(pilingupData.getDatalogs().get(i).keySet().toString().replace("[", "").replace("]", "")).size()&&j!=1){
								vals[j]=0;
							}else{
								vals[j] = pilingupData.getDatalogs().get(i).get(pilingupData.getDatalogs().get(i).keySet().toString().replace("[", "").replace("]", "")).get(j-1);
								float value=0;
								for(int k=0;k<=j-1;k++){
									value+=pilingupData.getDatalogs().get(i).get(pilingupData.getDatalogs().get(i).keySet().toString().replace("[", "").replace("]", "")).get(k);
								}
								valVert.add(j-1, new Entry(value,j,vals[j]));
							}
						}
					}else{

						for (int m = 0; m <vals.length; m++) {
							if(m<pilingupData.getDatalogs().get(i).get(pilingupData.getDatalogs().get(i).keySet().toString().replace("[", "").replace("]", "")).size()){
								vals[m] = Math.abs(pilingupData.getDatalogs().get(i).get(pilingupData.getDatalogs().get(i).keySet().toString().replace("[", "").replace("]", "")).get(m));
								float value=0;
							for(int m2=0;m2<=m;m2++){
								value+=Math.abs(pilingupData.getDatalogs().get(i).get(pilingupData.getDatalogs().get(i).keySet().toString().replace("[", "").replace("]", "")).get(m2));
							}
							valVert.add(m, new Entry(value,m,pilingupData.getDatalogs().get(i).get(pilingupData.getDatalogs().get(i).keySet().toString().replace("[", "").replace("]", "")).get(m)));
						}else{
							vals[m] = 0;
						}
					}
					}
					vals3es.add(i,valVert);
				}
				entries.add(new BarEntry(vals, i));

			}

			BarDataSet set = new BarDataSet(entries, "Bar");
			set.setBarSpacePercent(95f);
			set.setColors(getChartColors(max, isNegative));
			set.setValueTextColor(Color.TRANSPARENT);
			List<BarDataSet> dataset = new ArrayList<BarDataSet>();
			dataset.add(set);

			final ArrayList<String> xVals = new ArrayList<String>();
			for (int i = 0; i < pilingupData.getDatalogs().size(); i++) {
				xVals.add(pilingupData.getDatalogs().get(i).keySet().toString().replace("[", "").replace("]", "") + "");
			}
			return new BarData(xVals, dataset);
	}
	//求和
	public static Float sumabsolute(Collection<Float> col){
		Float sum=0f;
		for(Float val:col){
			sum+=Math.abs(val);
		}
		return sum;
	}
	/**
	 * Signed sum, with the same empty and null behavior as sumabsolute.
	 */
	public static Float sum(Collection<Float> col){
		Float sum=0f;
		for(Float val:col){
			sum+=val;
		}
		return sum;
	}

	/**
	 * 获取BarChart表格内容颜色
	 *
	 * @param length 颜色数量
	 * @param type 是否含负值
	 * @return List<Integer>
	 */
	private static List<Integer> getChartColors(int length, boolean type) {
		List<Integer> integers = new ArrayList<Integer>();
		// Without negatives, even slots get rgb(30, 209, 160) and odd slots rgb(255, 190, 36).
		// With negatives, slot 0 gets rgb(240, 230, 140) and the rest alternate starting from the
		// first color, so the first real segment keeps the same color in both modes; for example,
		// length 4 gives slot 0's color, first, second, first.
		if(!type) {
			for (int l = 0; l < length; l++) {
				if (l % 2 == 0) {
					integers.add(l, Color.rgb(30, 209, 160));
				} else {
					integers.add(l, Color.rgb(255, 190, 36));
				}
			}
		}else {
			for (int l = 0; l < length; l++) {
				if (l == 0) {
					integers.add(l, Color.rgb(240, 230, 140));
				} else {
					if (l % 2 != 0) {
						integers.add(l, Color.rgb(30, 209, 160));
					} else {
						integers.add(l, Color.rgb(255, 190, 36));
					}
				}
			}
		}
		return integers;
	}

	// Duiji=================================================================
	public static void showDuijiChart(BarChart lineChart, BarData lineData,PilingupData pilingupData) {
		// Sets the data first and then fixes the left axis to the bounds that getBarData stored on
		// pilingupData, so getBarData must run before this. Value text is sized to 14 even though
		// getBarData makes it transparent.
		lineData.setValueTextSize(14f);
		lineData.setHighlightEnabled(false);
		lineChart.setData(lineData);
		lineChart.setDrawGridBackground(false);// 是否显示表格颜色
		lineChart.setDescription(""); // 数据描述

		lineChart.getLegend().setEnabled(false);


		// Opens zoomed 1.4 times on x, with dragging allowed and user scaling off, so bars beyond
		// the first screen are reached by dragging.
		lineChart.setScaleMinima(1.4f, 1f);
		lineChart.setTouchEnabled(true); // 设置是否可以触摸
		lineChart.setDragEnabled(true);// 是否可以拖拽
		lineChart.setScaleEnabled(false);// 是否可以缩放 仅x和y轴，如果设置为true，r那么scale enabled不管用

		XAxis xAxis = lineChart.getXAxis();
		xAxis.setGridColor(0xffffff);
		xAxis.setPosition(XAxisPosition.BOTTOM);
		xAxis.setSpaceBetweenLabels(1);

		YAxis yAxis=lineChart.getAxisLeft();
		yAxis.setDrawGridLines(false);
		// Fixed minimum and maximum keep the axis from rescaling for each data set, so charts
		// built from one PilingupData share a y range.
		yAxis.setAxisMaxValue(pilingupData.getMaxValue());
		yAxis.setAxisMinValue(pilingupData.getMinValue());
		lineChart.getAxisRight().setEnabled(false);
	}

	/**
	 * Scroll-aware variant: isScroll switches touch, drag and scaling together, no left axis range
	 * is set here, and invalidate() forces a redraw with the new settings.
	 */
	public static void showDuijiChart(BarChart lineChart, BarData lineData,PilingupData pilingupData,boolean isScroll) {
		lineData.setValueTextSize(14f);
		lineData.setHighlightEnabled(false);
		lineChart.setData(lineData);
		lineChart.getLegend().setEnabled(false);
		lineChart.setDrawGridBackground(false);// 是否显示表格颜色
		lineChart.setDescription(""); // 数据描述
		lineChart.setScaleMinima(1.4f, 1f);
		lineChart.setTouchEnabled(isScroll); // 设置是否可以触摸
		lineChart.setDragEnabled(isScroll);// 是否可以拖拽
		lineChart.setScaleEnabled(isScroll);// 是否可以缩放 仅x和y轴，如果设置为true，r那么scale enabled不管用

		XAxis xAxis = lineChart.getXAxis();
		xAxis.setGridColor(0xffffff);
		xAxis.setPosition(XAxisPosition.BOTTOM);
		xAxis.setSpaceBetweenLabels(1);


		lineChart.getAxisLeft().setDrawGridLines(false);//竖向边线
		lineChart.getAxisRight().setEnabled(false);
		lineChart.invalidate();
	}
}
