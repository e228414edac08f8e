/*
 * Shows a line chart and summary figures for one item passed in the launching Intent. onCreate
 * builds the views, then initData records the item's flags and timestamps and calls
 * requestChartData, which posts a query on the thread-pool executor. On a successful, non-empty
 * reply, the callback stores the server's summary fields and series list, and flushCommentChart
 * styles the chart before initChartData builds the datasets, touch handlers and bottom texts.
 * Picking a date from the look-back button resets currentTime and repeats the request. xVals, the
 * axis fields and the summary strings are shared across these steps, so initChartData only runs
 * after a reply has filled them.
 */
package com.android.allin.itemdetails;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.bean.Item;
import com.android.allin.bean.ItemChartData;
import com.android.allin.bean.ResultPacket;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.DateUtils;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.UrlList;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends BaseActivity, whose appContext supplies the user id sent with each chart request.
 */
public class ItemChartActivity extends BaseActivity {

	private TextView info;
	private CustomMPLineChart lineChart;
	/**
	 * X-axis labels, one formatted day per date in the sorted xValslist. initChartData clears and
	 * refills the list, and the selection listener reads it by x index; being final, every
	 * LineData built from it sees the same list object.
	 */
	private final ArrayList<String> xVals = new ArrayList<String>();
	
	/**
	 * Set once in initData and sent with every request; picking a date changes only currentTime,
	 * not this value.
	 */
	private long standardTime;
	/**
	 * Read from the Intent extra "newitem" in initView; it supplies the header text, the sum flag
	 * and the item id.
	 */
	private Item newitem;

	// --------------------------新图表对应的数据------------------------
	private boolean sum;// true为累加型，false为平均型
	/**
	 * Starts as DateUtils.formatDate of the entry time; after a date is picked it becomes
	 * year-month-day joined by dashes, with no zero padding on single-digit parts.
	 */
	private String currentTime;
	private String itemid;
	private String userId;

	private TextView nowmonthaverage;// 本月平均价
	private TextView nowmonthayuceverage;// 本月预测平均价
	private TextView historyjuncha; // 历史均差价
	private TextView alowmonthaverage; // 上月平均价
	private TextView futureyuceverage;// 未来预测平均价
	private TextView jingzhundu;// 精准度

	/**
	 * Taken from the first series in listItemData while its points are scanned, and shown only by
	 * initfalseBottom's accumulated-total branch.
	 */
	private Double sumCurrent;// 本月累加
	private Double sumLastMonth;// 上月累加
	/**
	 * This and the next three averages are assigned for every point of each later series, so the
	 * last series with points sets the final value.
	 */
	private String argCurrent;// 本月平均值argCurrent
	private String argNaturalMonth;// 本月预测平均值
	private String argLastMonth;// 上月平均值 argLastMonth
	private String argFuture;// 未来预测平均值argFuture
	/**
	 * Comes from the reply's avgParam object and is shown only by initfalseBottom.
	 */
	private String arg_difference; // 历史均差价
	private String trend_accuracy;
	/**
	 * Null or 1 makes initfalseBottom show accumulated totals; any other value shows averages,
	 * unless auto_copy overrides it.
	 */
	private Integer compute_method;
	/**
	 * maxValue and minValue fix the left-axis range, the height of the top fill bands and the ends
	 * of the vertical marker lines.
	 */
	private Double maxValue;
	private Double minValue;
	/**
	 * Milliseconds from the reply; getListDates pads the axis with every day from this point up to
	 * today.
	 */
	private long lastFirstDay;

	/**
	 * Intent extra defaulting to false; when true, initfalseBottom shows averages whatever
	 * compute_method says.
	 */
	private boolean auto_copy;

	/**
	 * Replaced in place on each successful non-empty reply; entry 0 is the main series and every
	 * later entry feeds the prediction series.
	 */
	private List<ItemChartData> listItemData = new ArrayList<ItemChartData>();

	// 【点击回头看】获取时间数据，当前系统时间
	private int mYear;
	/**
	 * mYear, mMonth and mDay start from today's Calendar fields and seed the DatePickerDialog.
	 */
	private int mMonth;
	private int mDay;
	/**
	 * Key passed to showDialog and matched in onCreateDialog.
	 */
	protected static final int DATE_DIALOG_ID = 0;
	private ImageButton huibori;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_item_chart);
		super.onCreate(savedInstanceState);
		// initView must run first because initData reads newitem, which initView loads from the
		// Intent.
		initView();
		initData();
	}

	public void initView() {
		newitem = (Item) getIntent().getSerializableExtra("newitem");
		auto_copy = getIntent().getBooleanExtra("auto_copy", false);
		ImageView goback = (ImageView) findViewById(R.id.mainchart_bt_goback);
		goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lineChart = (CustomMPLineChart) findViewById(R.id.mainchart_lc_info);

		// 回头看按钮
		huibori = (ImageButton) findViewById(R.id.huibori);

		info = (TextView) findViewById(R.id.mainchart_bt_msg);

		nowmonthaverage = (TextView) findViewById(R.id.nowmonthaverage);
		nowmonthayuceverage = (TextView) findViewById(R.id.nowmonthayuceverage);
		historyjuncha = (TextView) findViewById(R.id.historyjuncha);
		alowmonthaverage = (TextView) findViewById(R.id.alowmonthaverage);
		futureyuceverage = (TextView) findViewById(R.id.futureyuceverage);
		jingzhundu = (TextView) findViewById(R.id.jingzhundu);

		// Header reads parent name, a colon and item name, then the unit in parentheses when not
		// blank, then the creator name with a suffix; for example, item B with unit kg and no
		// creator ends in ":B(kg)".
		String text = StringUtils.showText(newitem.getPname()) + ":"
				+ newitem.getItemName();
		if (StringUtils.isNotBlank(newitem.getUnit())) {
			text = text + "(" + newitem.getUnit() + ")";
		}
		if (newitem.getCreator_name() != null) {
			text = text + " " + newitem.getCreator_name() + "原创";
		}
		info.setText(text);

		// 【点击回头看】处理
		final Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, matching what DatePickerDialog expects for its initial
		// month.
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		// 给页面右下角的回头看添加监听： 点击时间需弹出Dialog
		huibori.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Managed dialogs are built once through onCreateDialog and then reused by the
				// Activity.
				showDialog(DATE_DIALOG_ID);
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than DATE_DIALOG_ID yields null, so no dialog is shown.
		switch (id) {
		case DATE_DIALOG_ID:
			// 在回头看中返回日期更改后的Dialog
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		}
		return null;
	}

	// --------------图表初始化--------------------------
	public void initData() {

		// sum picks both the request method name and which bottom-text routine runs after drawing.
		sum = newitem.isSum();// true为累加型，false为平均型
		itemid = newitem.getItemid();
		userId = appContext.getUser_id();
		// 图表中使用到的标准时间
		standardTime = System.currentTimeMillis();
		// 进入页面时的当前时间
		currentTime = DateUtils.formatDate(System.currentTimeMillis());
		requestChartData();
	}

	@SuppressLint("NewApi")
	public void requestChartData() {
		// The callback receives the server's ResultPacket; a null or false status only shows a
		// failure toast and leaves the previous chart as it was.
		JSONObjectAsyncTasker asynctasker = new JSONObjectAsyncTasker(this,
				false, new ExcuteJSONObjectUpdate() {

					@Override
					public void excute(ResultPacket resultPacket) {
						// getStatus returns a Boolean, so the null check prevents an unboxing
						// NullPointerException.
						if (resultPacket.getStatus() != null
								&& resultPacket.getStatus()) {
							JSONObject json_result = JSON.parseObject(resultPacket.getObj());
							String resultList = json_result
									.getString("resultList");
							lastFirstDay = json_result.getLong("lastFirstDay");
							compute_method = json_result.getInteger("compute_method");
							JSONObject avgParam = json_result
									.getJSONObject("avgParam");
							arg_difference = StringUtils.showText(avgParam
									.getString("arg_difference")); // 历史均差价
							trend_accuracy = StringUtils.showText(avgParam
									.getString("trend_accuracy"));// 精准度
							// The range is read before the list is parsed so it can be passed
							// straight to flushCommentChart.
							minValue = json_result.getDouble("minValue");
							maxValue = json_result.getDouble("maxValue");
							// resultList holds a JSON array string that fastjson maps onto
							// ItemChartData objects.
							List<ItemChartData> listItemPlayerstat = JSON.parseArray(resultList,
									ItemChartData.class);
							// A null or empty list leaves listItemData and the chart untouched, so
							// nothing is redrawn.
							if (listItemPlayerstat != null
									&& listItemPlayerstat.size() > 0) {
								// Clearing and refilling keeps the same list object rather than
								// replacing the field.
								listItemData.clear();
								listItemData.addAll(listItemPlayerstat);
								flushCommentChart(maxValue, minValue);
							}
						} else {
							Myutils.toshow(ItemChartActivity.this, "数据请求失败");
						}
					}
				}, null);
		try {
			HashMap<String, Object> param = new HashMap<String, Object>();
			// The two UrlList method names serve the accumulated and averaged kinds of item.
			param.put("method", sum ? UrlList.url_chart_true
					: UrlList.url_chart_false);
			// sum 是否累加
			// itemid 商品id, userId 用户id
			// standardTime 当前时间截，
			// currentTime 当前日期
			param.put("itemid", this.itemid);
			param.put("userId", this.userId);
			param.put("standardTime", standardTime);
			param.put("currentTime", currentTime);
			// THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
			// waiting in the default serial queue; any exception while building the request is
			// printed and the request is dropped.
			asynctasker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the picked day, rebuilds currentTime and re-requests; standardTime stays at its entry
	 * value.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			// The stored month becomes one-based here, and currentTime is built from it.
			mMonth = monthOfYear + 1;
			mDay = dayOfMonth;
			currentTime = mYear + "-" + mMonth + "-" + mDay;
			requestChartData();
		}
	};

	// ---------------------------------------------图表创建------------------------------------------------------------
	YAxis leftAxis;
	XAxis xAxis;

	/**
	 * The parameters carry the same values as the fields of the same names, which initChartData
	 * reads directly.
	 */
	public void flushCommentChart(Double maxValue, Double minValue) {
		lineChart.setDescription("");
		lineChart.setNoDataTextDescription("You need to provide data for the chart.");
		lineChart.setHighlightEnabled(true);

		// 表格内背景
		lineChart.setDrawGridBackground(true);
		// ARGB colour: translucent white over the chart background.
		lineChart.setGridBackgroundColor(0x70FFFFFF);

		// enable scaling and dragging
		lineChart.setScaleEnabled(true);
		lineChart.setTouchEnabled(true);
		lineChart.setDragEnabled(true);
		lineChart.setDragDecelerationEnabled(false);

		// if disabled, scaling can be done on x- and y-axis separately
		lineChart.setPinchZoom(true);
		lineChart.setDrawBorders(false);// 外围边框
		lineChart.setDrawMarkerViews(true);

		// set an alternative background color
		lineChart.setBackgroundColor(0xfffafafa);

		// Zero duration, so the data appears without a visible animation.
		lineChart.animateX(0);

		// The font is loaded from assets on every refresh; the asset must exist or the call fails.
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"OpenSans-Regular.ttf");

		Legend l = lineChart.getLegend();
		l.setForm(Legend.LegendForm.LINE);
		l.setTypeface(tf);
		l.setTextSize(11f);
		l.setTextColor(Color.WHITE);

		// 定位图形
		l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
		// The legend is styled but then hidden.
		l.setEnabled(false);
		xAxis = lineChart.getXAxis();
		xAxis.setTypeface(tf);
		xAxis.setTextSize(12f);
		xAxis.setTextColor(0xff8f8f8f);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(true);
		xAxis.setSpaceBetweenLabels(1);
		xAxis.setDrawLabels(true);

		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		leftAxis = lineChart.getAxisLeft();
		// 字体
		leftAxis.setTypeface(tf);
		// 字体颜色
		leftAxis.setTextColor(0xff8f8f8f);
		// A fixed range from the server keeps the fill bands at maxValue flush with the top edge.
		leftAxis.setAxisMaxValue(maxValue.floatValue());// 左边Y轴
		leftAxis.setAxisMinValue(minValue.floatValue());
		leftAxis.setDrawGridLines(false);// 去除横线
		// 边框线
		leftAxis.setDrawAxisLine(true);
		leftAxis.setDrawTopYLabelEntry(false);
		// Lets the axis begin at minValue instead of being forced to include zero.
		leftAxis.setStartAtZero(false);
		YAxis rightAxis = lineChart.getAxisRight();
		rightAxis.setEnabled(false);
        
		// 选择监听函数
		lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
					@Override
					public void onValueSelected(Entry e, int dataSetIndex,
							Highlight h) {
						// The highlighted x index maps to the label at the same position in xVals.
						// Index 3 shows the value plus its date label, while index 10 hides the
						// date and makes the x axis skip 10 labels between each one drawn.
						int i = h.getXIndex();
						String str = xVals.get(i);
						if (i < 7) {
							info.setText(e.getVal() + "  对应日期是:" + str);
							info.setGravity(Gravity.LEFT);
						} else {
							xAxis.setLabelsToSkip(i);
							info.setText(e.getVal() + "");
							info.setGravity(Gravity.LEFT);
						}

					}
					@Override
					public void onNothingSelected() {
					}
				});
		// 绘制
		initChartData();
	}

	/**
	 * Splits the series into a main line and a prediction line, pads missing days up to today with
	 * zero values, sorts the dates, derives month boundary indexes, and assembles the base
	 * datasets plus four area sets shown only while a bottom label is pressed. Finally it draws
	 * the chart and fills the bottom texts.
	 */
	public void initChartData() {
		List<Date> xValslist = new ArrayList<Date>();// LineChart横坐标
		List<Date> firstTextVlist = new ArrayList<Date>();// 第一组数据的日期
		List<Date> secondTextValsList = new ArrayList<Date>();
		Map<Date, Double> firstTextdoubleList = new HashMap<Date, Double>();// 第一组数据的值
		Map<Date, Double> secondTextdoubleList = new HashMap<Date, Double>();

		// 每个日期首次出现时的值
		Map<Date,Double> arithmeticMyAvg = new HashMap<Date, Double>();
		
		// 遍历数据源
		for (int i = 0; i < listItemData.size(); i++) {
			ItemChartData entity = listItemData.get(i);
			// Each element must be a fastjson JSONObject carrying "date" and "value", because of
			// the cast below.
			List<Object> lists = entity.getList();
			// 把原有的数据加到xValslist中去
			for (int k = 0; k < lists.size(); k++) {
				JSONObject strlist = (JSONObject) lists.get(k);
				Date myentity = strlist.getDate("date");
				// xValslist holds each non-null date once, in the order first met, until it is
				// sorted below.
				if (myentity != null && !xValslist.contains(myentity)) {
					xValslist.add(myentity);
					arithmeticMyAvg.put(myentity, strlist.getDoubleValue("value"));
				}
				// Series 0 is the main line; every other series goes into the prediction line.
				if (i == 0) {
					// 新加铺货时没有数据，跳过空日期
					if (myentity != null && !myentity.equals("")) {
						firstTextVlist.add(myentity);
						firstTextdoubleList.put(myentity,strlist.getDoubleValue("value"));
					}
					// Set only when series 0 has at least one point; otherwise the previous values
					// remain.
					sumCurrent = entity.getSumCurrent(); // 本月累加
					sumLastMonth = entity.getSumLastMonth(); // 上月累加
				} else {
					argCurrent = StringUtils.showText(entity.getArgCurrent()); // 本月平均值
					argNaturalMonth = StringUtils.showText(entity
							.getArgNaturalMonth());// 本月预测平均值
					argLastMonth = StringUtils.showText(entity.getArgLastMonth());// 上月平均值
					argFuture = StringUtils.showText(entity.getArgFuture() );// 未来预测平均值
					// A null date is kept here too; HashMap accepts it as a key.
					secondTextValsList.add(myentity);
					secondTextdoubleList.put(myentity,strlist.getDoubleValue("value"));
				}
			}
		}

		// 补齐最近一次铺货至今缺少的日期，值记为0
		List<Date> dateList=getListDates(lastFirstDay);
		for(int i=0;i<dateList.size();i++){
			Date datestr=dateList.get(i);
			if(!xValslist.contains(datestr)){
				xValslist.add(datestr);
				firstTextVlist.add(datestr);
				arithmeticMyAvg.put(datestr, 0.0);
				firstTextdoubleList.put(datestr, 0.0);
			}
		}
	

		// Both lists sort ascending by date. secondTextValsList is not sorted and keeps the order
		// of arrival.
		Collections.sort(xValslist);
		Collections.sort(firstTextVlist);
		// 图表横坐标设置值
		xVals.clear();
		for (int j = 0; j < xValslist.size(); j++) {
			xVals.add(DateUtils.simpledayFormat(xValslist.get(j)));
		}

		// 1、整体数据折线
		ArrayList<Entry> firstTextViewValCom = new ArrayList<Entry>();
		// Each entry's x is its rank in the sorted main list, which the chart pairs with the xVals
		// label at that index.
		for (int i = 0; i < firstTextVlist.size(); i++) {
			float val = firstTextdoubleList.get(firstTextVlist.get(i)).floatValue();
			firstTextViewValCom.add(new Entry(val, i));
		}
		LineDataSet totallineDataSet = new LineDataSet(firstTextViewValCom,
				"指数数据");
		totallineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

		totallineDataSet.setColor(0xff2b72b2);
		totallineDataSet.setLineWidth(1f);
		totallineDataSet.setDrawCircles(false);
		totallineDataSet.setDrawFilled(true);
		totallineDataSet.setCubicIntensity(0f);
		totallineDataSet.setDrawCubic(true);
		totallineDataSet.setFillColor(0xffbed6ef);
	    totallineDataSet.setDrawValues(false);
		totallineDataSet.setDrawCircleHole(false);

		// 2、预测数据折线，接在第一组数据之后
		ArrayList<Entry> firstTextViewValCom2 = new ArrayList<Entry>();
		// 取得第二组数据的初始位置
		int pricechartK = firstTextVlist.size();

		for (int i = 0; i < secondTextValsList.size(); i++) {
			// A missing value is plotted as 0.
			float val = (float) (secondTextdoubleList.get(secondTextValsList.get(i)) == null ? 0
					: secondTextdoubleList.get(secondTextValsList.get(i)));
			firstTextViewValCom2.add(new Entry(val, pricechartK + i));
		}

		DateUtils.firstDayOfMonth(DateUtils.currentDateTime());
		// 最后一个日期所在月的起始日期
		Date lastfirstMonthDate = DateUtils.firstDayOfMonth(xValslist.get(xValslist.size() - 1));
		// 获取x轴上位置
		Integer nowmonth = null;
		int lastmonth = 0;
		// nowmonth becomes the first axis index whose date lies in the current month; getYear plus
		// 1900 turns Date's offset year into a calendar year.
		for (int i = 0; i < xValslist.size(); i++) {
			// Compares both month and year, so only a date in the current month can match.
			if((nowmonth == null)&&(DateUtils.LocalMonth() == xValslist.get(i).getMonth())
					&&(Calendar.getInstance().get(Calendar.YEAR) == xValslist.get(i).getYear() + 1900)){
				nowmonth = i;
			}
			if(xValslist.get(i).equals(lastfirstMonthDate)){
				lastmonth = i;
			}
		}
		// With no date in the current month, the month-based areas start from index 0.
		if (nowmonth == null) {
			nowmonth = 0;
		}

		// 本月数据区域
		ArrayList<Entry> firstTextViewValCom_nowMonth = new ArrayList<Entry>();
		// Runs from nowmonth to the end of the main series; with 40 main dates and nowmonth 35, it
		// covers x 35 to 39.
		for (int i = nowmonth; i < firstTextVlist.size(); i++) {
			float val = arithmeticMyAvg.get(firstTextVlist.get(i)).floatValue();
			firstTextViewValCom_nowMonth.add(new Entry(val, i));
		}
		
		LineDataSet totallineDataSet2 = new LineDataSet(firstTextViewValCom_nowMonth,"");
		totallineDataSet2.setAxisDependency(YAxis.AxisDependency.LEFT);
		totallineDataSet2.setLineWidth(0.6f);
		totallineDataSet2.setDrawCircles(false);// 是否绘制点
		totallineDataSet2.setDrawFilled(true);// 绘制阴影
		totallineDataSet2.setCubicIntensity(0f);// 圆滑度
		totallineDataSet2.setDrawCubic(true);// 绘制弧度
		totallineDataSet2.setDrawValues(false);
		totallineDataSet2.setFillColor(0xff888888);

		// 本月预测区域
		ArrayList<Entry> firstTextViewValCom_new_v = new ArrayList<Entry>();
		// Inclusive from nowmonth to lastmonth; if lastmonth is below nowmonth this area is empty.
		for (int i = nowmonth; i <= lastmonth; i++) {
			float val = arithmeticMyAvg.get(xValslist.get(i)).floatValue();
			firstTextViewValCom_new_v.add(new Entry(val, i));
		}
		
		LineDataSet totallineDataSetnew_v = new LineDataSet(
				firstTextViewValCom_new_v, "");
		totallineDataSetnew_v.setAxisDependency(YAxis.AxisDependency.LEFT);
		totallineDataSetnew_v.setLineWidth(0.6f);
		totallineDataSetnew_v.setDrawCircles(false);
		totallineDataSetnew_v.setDrawFilled(true);
		totallineDataSetnew_v.setCubicIntensity(0f);
		totallineDataSetnew_v.setDrawCubic(true);
		totallineDataSetnew_v.setDrawValues(false);
		totallineDataSetnew_v.setFillColor(0xff888888);

		// 上个月的数据区域
		ArrayList<Entry> firstTextViewValCom_new_lastMonth = new ArrayList<Entry>();
		// Covers every index up to and including nowmonth.
		for (int i = 0; i <= nowmonth; i++) {
			float val = arithmeticMyAvg.get(xValslist.get(i)).floatValue();
			firstTextViewValCom_new_lastMonth.add(new Entry(val, i));
		}

		LineDataSet totallineDataSetnew_nextdown = new LineDataSet(
				firstTextViewValCom_new_lastMonth, "");
		totallineDataSetnew_nextdown.setAxisDependency(YAxis.AxisDependency.LEFT);
		totallineDataSetnew_nextdown.setLineWidth(0.6f);
		totallineDataSetnew_nextdown.setDrawCircles(false);
		totallineDataSetnew_nextdown.setDrawFilled(true);
		totallineDataSetnew_nextdown.setCubicIntensity(0f);
		totallineDataSetnew_nextdown.setDrawCubic(true);
		totallineDataSetnew_nextdown.setDrawValues(false);
		totallineDataSetnew_nextdown.setFillColor(0xff888888);

		// 未来预测区域
		ArrayList<Entry> firstTextViewValCom_new_nextMonth = new ArrayList<Entry>();
		// Only axis positions past the main series count, which are dates present solely in
		// prediction series.
		for (int j = firstTextVlist.size(); j < xValslist.size(); j++) {
			float val = arithmeticMyAvg.get(xValslist.get(j)).floatValue();
			firstTextViewValCom_new_nextMonth.add(new Entry(val, j));
		}

		LineDataSet totallineDataSetnew_nextMonth = new LineDataSet(
				firstTextViewValCom_new_nextMonth, "");
		totallineDataSetnew_nextMonth.setAxisDependency(YAxis.AxisDependency.LEFT);
		totallineDataSetnew_nextMonth.setLineWidth(0.6f);
		totallineDataSetnew_nextMonth.setDrawCircles(false);
		totallineDataSetnew_nextMonth.setDrawFilled(true);
		totallineDataSetnew_nextMonth.setCubicIntensity(0f);
		totallineDataSetnew_nextMonth.setDrawCubic(true);
		totallineDataSetnew_nextMonth.setDrawValues(false);
		totallineDataSetnew_nextMonth.setFillColor(0xff888888);

		// 我预测的数据
		LineDataSet totallineDataSetnew_pricechart = new LineDataSet(
				firstTextViewValCom2, "我预测的数据");
		totallineDataSetnew_pricechart.setAxisDependency(YAxis.AxisDependency.LEFT);
		totallineDataSetnew_pricechart.setColor(0xffb22b5b);
		totallineDataSetnew_pricechart.setLineWidth(1f);
		totallineDataSetnew_pricechart.setDrawCircles(false);
		totallineDataSetnew_pricechart.setDrawFilled(true);
		totallineDataSetnew_pricechart.setDrawCubic(false);
		totallineDataSetnew_pricechart.setDrawValues(false);
		totallineDataSetnew_pricechart.setFillColor(0xffe2809a);

		// 顶部填充：起点至本月
		ArrayList<Entry> firstTextViewValCom_new = new ArrayList<Entry>();
		// A white fill drawn at maxValue over the start-to-current-month span forms the top band.
		for (int i = 0; i <= nowmonth; i++) {
			firstTextViewValCom_new.add(new Entry(maxValue.floatValue(), i));
		}

		LineDataSet totallineDataSetnew = new LineDataSet(
				firstTextViewValCom_new, "");
		totallineDataSetnew.setAxisDependency(YAxis.AxisDependency.LEFT);
		totallineDataSetnew.setColor(0xffffffff);
		totallineDataSetnew.setLineWidth(0.6f);
		totallineDataSetnew.setDrawCircles(false);
		totallineDataSetnew.setDrawFilled(true);
		totallineDataSetnew.setCubicIntensity(0f);
		totallineDataSetnew.setDrawCubic(true);
		totallineDataSetnew.setDrawValues(false);
		totallineDataSetnew.setFillColor(0xffffffff);
		totallineDataSetnew.setDrawCircleHole(false);

		// 顶部填充：最后一个月至结束
		ArrayList<Entry> firstTextViewValCom_future = new ArrayList<Entry>();
		// A light grey top band from lastmonth to the end of the axis.
		for (int j = lastmonth; j < xValslist.size(); j++) {
			firstTextViewValCom_future.add(new Entry(maxValue.floatValue(), j));
		}

		LineDataSet totallineDataSetnew_future = new LineDataSet(
				firstTextViewValCom_future, "");
		totallineDataSetnew_future.setAxisDependency(YAxis.AxisDependency.LEFT);
		totallineDataSetnew_future.setColor(0xffffffff);
		totallineDataSetnew_future.setLineWidth(0.6f);
		totallineDataSetnew_future.setDrawCircles(false);
		totallineDataSetnew_future.setDrawFilled(true);
		totallineDataSetnew_future.setCubicIntensity(0f);
		totallineDataSetnew_future.setDrawCubic(true);
		totallineDataSetnew_future.setDrawValues(false);
		totallineDataSetnew_future.setFillColor(0xfff0f0f0);

		// 竖直标记线
		ArrayList<Entry> nowMonthAveage = new ArrayList<Entry>();
		// Two entries sharing one x, from minValue to maxValue, draw a vertical line. With 30 main
		// points the blue line sits at x 29, the next red one at 28, and the last red one at 30,
		// the first prediction slot.
		nowMonthAveage.add(new Entry(minValue.floatValue(), firstTextVlist.size() - 1));
		nowMonthAveage.add(new Entry(maxValue.floatValue(), firstTextVlist.size() - 1));

		LineDataSet totallineDataSetnew_nowMonth = new LineDataSet(
				nowMonthAveage, "");
		totallineDataSetnew_nowMonth.setAxisDependency(YAxis.AxisDependency.LEFT);
		totallineDataSetnew_nowMonth.setColor(Color.BLUE);
		totallineDataSetnew_nowMonth.setLineWidth(1.f);
		totallineDataSetnew_nowMonth.setDrawCircles(false);
		totallineDataSetnew_nowMonth.setDrawValues(false);

		ArrayList<Entry> alowMonthaveage = new ArrayList<Entry>();
		alowMonthaveage.add(new Entry(minValue.floatValue(), firstTextVlist.size() - 2));
		alowMonthaveage.add(new Entry(maxValue.floatValue(), firstTextVlist.size() - 2));

		LineDataSet totallineDataSetnew_alowMonth = new LineDataSet(
				alowMonthaveage, "");
		totallineDataSetnew_alowMonth.setAxisDependency(YAxis.AxisDependency.LEFT);
		totallineDataSetnew_alowMonth.setColor(Color.RED);
		totallineDataSetnew_alowMonth.setLineWidth(1.0f);
		totallineDataSetnew_alowMonth.setDrawCircles(false);
		totallineDataSetnew_alowMonth.setDrawValues(false);
		totallineDataSetnew_alowMonth.setValueTypeface(Typeface.DEFAULT_BOLD);

		ArrayList<Entry> historyjunchaave = new ArrayList<Entry>();
		historyjunchaave.add(new Entry(minValue.floatValue(), firstTextVlist.size()));
		historyjunchaave.add(new Entry(maxValue.floatValue(), firstTextVlist.size()));

		LineDataSet totallineDataSetnew_historyMonth = new LineDataSet(
				historyjunchaave, "");
		totallineDataSetnew_historyMonth.setAxisDependency(YAxis.AxisDependency.LEFT);
		totallineDataSetnew_historyMonth.setColor(Color.RED);
		totallineDataSetnew_historyMonth.setLineWidth(1.0f);
		totallineDataSetnew_historyMonth.setDrawCircles(false);
		totallineDataSetnew_historyMonth.setDrawValues(false);

		// The base set of seven datasets; the four area sets join it only while a label is held.
		// It is final so the touch handlers can modify it.
		final ArrayList dataSets = new ArrayList();
		dataSets.add(totallineDataSetnew_pricechart);// 我预测的数据
		dataSets.add(totallineDataSet);// 1、整体数据折线
		dataSets.add(totallineDataSetnew_nowMonth);
		dataSets.add(totallineDataSetnew_alowMonth);
		dataSets.add(totallineDataSetnew_historyMonth);
		dataSets.add(totallineDataSetnew);
		dataSets.add(totallineDataSetnew_future);

		// 按下底部文字时显示对应区域，抬起时移除
		nowmonthaverage.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					nowmonthaverage
							.setBackgroundResource(R.drawable.textviewnoframe);
					dataSets.add(totallineDataSet2);

					LineData datagybAlerady = new LineData(xVals, dataSets);
					datagybAlerady.setValueTextColor(Color.WHITE);
					datagybAlerady.setValueTextSize(9f);
					// Labels to skip is main-point count minus 2, but never below 2; 10 points
					// skip 8 labels, while 3 points skip 2.
					if ((firstTextVlist.size() - 2) < 2) {
						xAxis.setLabelsToSkip(2);// label的数量
					} else {
						xAxis.setLabelsToSkip(firstTextVlist.size() - 2);// label的数量
					}

					lineChart.invalidate();
					lineChart.setData(datagybAlerady);
					break;
				case MotionEvent.ACTION_UP:
					nowmonthaverage
							.setBackgroundResource(R.drawable.textviewframe);
					if (totallineDataSet2 != null) {
						dataSets.remove(totallineDataSet2);
					}

					LineData datagybAlerady1 = new LineData(xVals, dataSets);

					datagybAlerady1.setValueTextColor(Color.WHITE);
					datagybAlerady1.setValueTextSize(9f);
					if ((firstTextVlist.size() - 2) < 2) {
						xAxis.setLabelsToSkip(2);// label的数量
					} else {
						xAxis.setLabelsToSkip(firstTextVlist.size() - 2);// label的数量
					}

					lineChart.invalidate();
					lineChart.setData(datagybAlerady1);
					break;
				}
				return true;
			}
		});
		nowmonthayuceverage.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					nowmonthayuceverage
							.setBackgroundResource(R.drawable.textviewnoframe);
					// Adds the span from the current month to the last month start.
					dataSets.add(totallineDataSetnew_v);

					LineData datayce = new LineData(xVals, dataSets);
					datayce.setValueTextColor(Color.WHITE);
					datayce.setValueTextSize(9f);
					if ((firstTextVlist.size() - 2) < 2) {
						xAxis.setLabelsToSkip(2);// label的数量
					} else {
						xAxis.setLabelsToSkip(firstTextVlist.size() - 2);// label的数量
					}
					lineChart.invalidate();
					lineChart.setData(datayce);// 本月预测平均价
					break;
				case MotionEvent.ACTION_UP:
					nowmonthayuceverage
							.setBackgroundResource(R.drawable.textviewframe);
					if (totallineDataSetnew_v != null) {
						dataSets.remove(totallineDataSetnew_v);
					}
					LineData datagyb1 = new LineData(xVals, dataSets);
					datagyb1.setValueTextColor(Color.WHITE);
					datagyb1.setValueTextSize(9f);
					if ((firstTextVlist.size() - 2) < 2) {
						xAxis.setLabelsToSkip(2);// label的数量
					} else {
						xAxis.setLabelsToSkip(firstTextVlist.size() - 2);// label的数量
					}
					lineChart.invalidate();
					lineChart.setData(datagyb1);// 本月预测平均价
					break;
				}
				return true;
			}
		});

		// This label and jingzhundu only toggle their background and change no dataset.
		historyjuncha.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					historyjuncha
							.setBackgroundResource(R.drawable.textviewnoframe);
					break;
				case MotionEvent.ACTION_UP:
					historyjuncha
							.setBackgroundResource(R.drawable.textviewframe);
					break;
				}
				return true;
			}
		});

		alowmonthaverage.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					alowmonthaverage
							.setBackgroundResource(R.drawable.textviewnoframe);
					// Adds the span from the axis start through the current month.
					dataSets.add(totallineDataSetnew_nextdown);// 上个月的数据
					LineData datashangyt = new LineData(xVals, dataSets);
					datashangyt.setValueTextColor(Color.WHITE);
					datashangyt.setValueTextSize(9f);
					if ((firstTextVlist.size() - 2) < 2) {

						xAxis.setLabelsToSkip(2);// label的数量
					} else {
						xAxis.setLabelsToSkip(firstTextVlist.size() - 2);// label的数量
					}
					lineChart.invalidate();
					lineChart.setData(datashangyt);// 上月平均价
					break;
				case MotionEvent.ACTION_UP:
					alowmonthaverage
							.setBackgroundResource(R.drawable.textviewframe);
					if (totallineDataSetnew_nextdown != null) {

						dataSets.remove(totallineDataSetnew_nextdown);

					}
					LineData datashangyt1 = new LineData(xVals, dataSets);
					datashangyt1.setValueTextColor(Color.WHITE);
					datashangyt1.setValueTextSize(9f);
					if ((firstTextVlist.size() - 2) < 2) {
						xAxis.setLabelsToSkip(2);// label的数量
					} else {
						xAxis.setLabelsToSkip(firstTextVlist.size() - 2);// label的数量
					}
					lineChart.invalidate();
					lineChart.setData(datashangyt1);
					break;
				}
				return true;
			}
		});

		futureyuceverage.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					futureyuceverage
							.setBackgroundResource(R.drawable.textviewnoframe);
					// Adds the span holding dates found only in prediction series.
					dataSets.add(totallineDataSetnew_nextMonth);// 未来预测平均价
					LineData datashangyt = new LineData(xVals, dataSets);
					datashangyt.setValueTextColor(Color.WHITE);
					datashangyt.setValueTextSize(9f);
					if ((firstTextVlist.size() - 2) < 2) {

						xAxis.setLabelsToSkip(2);// label的数量
					} else {
						xAxis.setLabelsToSkip(firstTextVlist.size() - 2);// label的数量
					}
					lineChart.invalidate();
					lineChart.setData(datashangyt);
					break;
				case MotionEvent.ACTION_UP:
					futureyuceverage
							.setBackgroundResource(R.drawable.textviewframe);
					if (totallineDataSetnew_nextMonth != null) {
						dataSets.remove(totallineDataSetnew_nextMonth);
					}
					LineData datashangyt1 = new LineData(xVals, dataSets);
					datashangyt1.setValueTextColor(Color.WHITE);
					datashangyt1.setValueTextSize(9f);
					if ((firstTextVlist.size() - 2) < 2) {
						xAxis.setLabelsToSkip(2);// label的数量
					} else {
						xAxis.setLabelsToSkip(firstTextVlist.size() - 2);// label的数量
					}
					lineChart.invalidate();
					lineChart.setData(datashangyt1);
					break;
				}
				return true;
			}

		});

		jingzhundu.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					jingzhundu
							.setBackgroundResource(R.drawable.textviewnoframe);
					break;
				case MotionEvent.ACTION_UP:
					jingzhundu
							.setBackgroundResource(R.drawable.textviewframe);
					break;
				}
				return true;
			}
		});

		// The initial draw uses the base datasets alone.
		LineData data = new LineData(xVals, dataSets);

		data.setValueTextColor(Color.WHITE);
		data.setValueTextSize(9f);
		if ((firstTextVlist.size() - 2) < 2) {

			xAxis.setLabelsToSkip(2);// label的数量
		} else {
			xAxis.setLabelsToSkip(firstTextVlist.size() - 2);// label的数量
		}
		lineChart.setData(data);
		lineChart.invalidate();
		// Bottom texts are filled only after the chart data is set; the accumulated type never
		// sets historyjuncha or jingzhundu.
		if (sum) {
			inittrueBottom();
		} else {
			initfalseBottom();
		}
	}

	// sum 为 true 时的底部数据：本月平均、上月平均、本月预测平均、未来预测平均

	public void inittrueBottom() {

		// Each value shows "--" when blank; otherwise it is parsed as a double and formatted by
		// doubleFormat, so a non-blank value must be numeric or parseDouble throws
		// NumberFormatException.
		if (StringUtils.isBlank(argCurrent)) {
			nowmonthaverage.setText("本月平均价：" + "--");
		} else {
			nowmonthaverage.setText("本月平均价："
					+ StringUtils.doubleFormat(Double.parseDouble(argCurrent)));
		}

		if (StringUtils.isBlank(argLastMonth)) {
			alowmonthaverage.setText("上月平均价：" + "--");
		} else {
			alowmonthaverage.setText("上月平均价："
					+ StringUtils.doubleFormat(Double
							.parseDouble(argLastMonth)));
		}
		if (StringUtils.isBlank(argNaturalMonth)) {
			nowmonthayuceverage.setText("本月预测平均价：" + "--");
		} else {
			nowmonthayuceverage.setText("本月预测平均价："
					+ StringUtils.doubleFormat(Double
							.parseDouble(argNaturalMonth)));
		}
		if (StringUtils.isBlank(argFuture)) {
			futureyuceverage.setText("未来预测平均价：" + "--");
		} else {
			futureyuceverage.setText("未来预测平均价："
					+ StringUtils.doubleFormat(Double.parseDouble(argFuture)));
		}

	}

	// sum 为 false 时的底部数据

	public void initfalseBottom() {
		// auto_copy wins first; otherwise compute_method chooses between accumulated totals and
		// averages for the two month labels.
		if (auto_copy) {
			if (StringUtils.isBlank(argCurrent)) {
				nowmonthaverage.setText("本月平均价：" + "--");
			} else {
				nowmonthaverage.setText("本月平均价："
						+ StringUtils.doubleFormat(Double
								.parseDouble(argCurrent)));
			}

			if (StringUtils.isBlank(argLastMonth)) {
				alowmonthaverage.setText("上月平均价：" + "--");
			} else {
				alowmonthaverage.setText("上月平均价："
						+ StringUtils.doubleFormat(Double
								.parseDouble(argLastMonth)));
			}
		} else if (compute_method==null || 1==compute_method) {// 为空或等于1时显示累加价
			if (StringUtils.isBlank(sumCurrent + "")) {
				nowmonthaverage.setText("本月累加价：" + "--");
			} else {
				nowmonthaverage.setText("本月累加价："
						+ StringUtils.doubleFormat(sumCurrent));
			}

			if (StringUtils.isBlank(sumLastMonth + "")) {
				alowmonthaverage.setText("上月累加价：" + "--");
			} else {
				alowmonthaverage.setText("上月累加价："
						+ StringUtils.doubleFormat(sumLastMonth));
			}
		} else {// 其他情况显示平均价，没有值时显示--
			if (StringUtils.isBlank(argCurrent)) {
				nowmonthaverage.setText("本月平均价：" + "--");
			} else {
				nowmonthaverage.setText("本月平均价："
						+ StringUtils.doubleFormat(Double
								.parseDouble(argCurrent)));
			}

			if (StringUtils.isBlank(argLastMonth)) {
				alowmonthaverage.setText("上月平均价：" + "--");
			} else {
				alowmonthaverage.setText("上月平均价："
						+ StringUtils.doubleFormat(Double
								.parseDouble(argLastMonth)));
			}
		}
					
		// The remaining four labels are filled the same way in every branch.
		if (StringUtils.isBlank(argNaturalMonth)) {
			nowmonthayuceverage.setText("本月预测平均价：" + "--");
		} else {
			nowmonthayuceverage.setText("本月预测平均价："
					+ StringUtils.doubleFormat(Double
							.parseDouble(argNaturalMonth)));
		}
		if (StringUtils.isBlank(arg_difference)) {
			historyjuncha.setText("历史均差价：" + "--");
		} else {
			historyjuncha.setText("历史均差价："
					+ StringUtils.doubleFormat(Double
							.parseDouble(arg_difference)));
		}
		if (StringUtils.isBlank(argFuture)) {
			futureyuceverage.setText("未来预测平均价：" + "--");
		} else {
			futureyuceverage.setText("未来预测平均价："
					+ StringUtils.doubleFormat(Double.parseDouble(argFuture)));
		}
		if (StringUtils.isBlank(trend_accuracy)) {
			jingzhundu.setText("走势精准度：" + "--");
		} else {
			jingzhundu.setText("走势精准度："
					+ StringUtils.doubleFormat(Double.parseDouble(trend_accuracy)));
		}
	}
	
	 //获取某个时间段的日期
	 private List<Date> getListDates(long lastFirstDay) {              //最近一次铺货的时间  至   最新日期
		    // Builds one Date per day from lastFirstDay to today, inclusive. Both ends are
		    // formatted and reparsed through DateUtils before the comparison.
		    List<Date> dates = new ArrayList<Date>();
		    String endstr = DateUtils.formatDate(Long.valueOf(DateUtils.currentTime()));
		    String startstr = DateUtils.formatDate(lastFirstDay);
		    Date endDate = DateUtils.strToDate(endstr);
		    Date startDate = DateUtils.strToDate(startstr);
		    // The start day is always added, so the result is never empty; a start after today
		    // yields that single date.
		    dates.add(startDate);
		    // Appends the following day until the last entry is no longer before the end date; a
		    // start three days before today gives four dates.
		    while (dates.get(dates.size()-1).before(endDate)) { // 当前日期早于结束日期
		        dates.add(DateUtils.strToDate(DateUtils.getSpecifiedDayAfter(DateUtils.DateToString(dates.get(dates.size()-1)))));
		    }
		    return dates;
		}

}
