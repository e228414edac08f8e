/*
 * Shows one item's values as a right-angle fold line chart, with the selected point's value, its
 * date and running totals for the current and previous cycle. onCreate reads the intent extras,
 * binds the views, configures the chart and then calls loadData with no date range. The loadData
 * callback fills listItemData, cycle, cycleName, mapCycleCount and the inherited unit, builds the
 * single data set and highlights the index returned by showLastCycleValue. Both that step and a
 * tap on the chart go through showCycleValue, which reads listItemData and mapCycleCount to fill
 * the text panel.
 */
package com.android.allin.item;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.allin.AppContext;
import com.android.allin.R;
import com.android.allin.bean.ResultPacket;
import com.android.allin.mpandroidchart.MyLineDataSet;
import com.android.allin.mpandroidchart.RightAngleFoldLineBean;
import com.android.allin.mpandroidchart.RightAngleFoldLineChart;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.DateUtils;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ItemChartFormulaSumActivity extends ItemChartBaseActivity {

	private static final String TAG = ItemChartFormulaSumActivity.class.getSimpleName();
	private LinearLayout ll_item_chart_no_data;
	private TextView ll_item_chart_no_data_text;

	private TextView current_value, iv_item_date;
	private TextView current_sum_value, current_sum_name;
	private TextView last_sum_value,last_sum_name;

	private TextView chart_product_name;
	private TextView chart_item_name;

	String item_id = null;
	String item_name = null;
	String product_name = null;

	/**
	 * Points in x-index order: the chart index, the formatter's lastDrawIndex and showCycleValue's
	 * key all index this list. It is cleared and refilled on each successful load.
	 */
	List<RightAngleFoldLineBean> listItemData = new ArrayList<RightAngleFoldLineBean>();

	protected RightAngleFoldLineChart lineChart;
	/**
	 * "0" means no cycle, so only the history total is shown; "1" to "4" pick week, month, quarter
	 * or year in showCycleValue. It is assigned before chart data is set, so a point can only be
	 * selected once it is non-null.
	 */
	String cycle = null;
	String cycleName = null;
	/**
	 * Cycle totals keyed by the cycle's first day as formatted by DateUtils.dateToDayFormat. It is
	 * never cleared, so entries from earlier loads stay unless the same key is sent again.
	 */
	Map<String,String> mapCycleCount = new HashMap<String,String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_item_chart_formula_sum);
		super.onCreate(savedInstanceState);
		item_id = getIntent().getStringExtra("item_id");
		item_name = getIntent().getStringExtra("item_name");
		product_name = getIntent().getStringExtra("product_name");
		findViewById(R.id.main_bt_goback).setOnClickListener(this);
		
		chart_product_name = (TextView) findViewById(R.id.chart_product_name);
		chart_product_name.setText(product_name + "：");
		
		chart_item_name = (TextView) findViewById(R.id.chart_item_name);
		chart_item_name.setText(item_name);
		
		ll_item_chart_no_data = (LinearLayout) findViewById(R.id.ll_item_chart_no_data);
		ll_item_chart_no_data_text = (TextView) findViewById(R.id.ll_item_chart_no_data_text);

		current_value = (TextView) findViewById(R.id.current_value);
		iv_item_date = (TextView) findViewById(R.id.iv_item_date);  //日期
		
		current_sum_value = (TextView) findViewById(R.id.current_sum_value);
		current_sum_name = (TextView) findViewById(R.id.current_sum_name);
		
		last_sum_value = (TextView) findViewById(R.id.last_sum_value);
		last_sum_name = (TextView) findViewById(R.id.last_sum_name);
		
		lineChart = (RightAngleFoldLineChart) findViewById(R.id.spread_line_chart);
		
		// 设置highlight 指示器的属性
		lineChart.setHighlightIndicatorCircles(true);// 有指示圆圈
		lineChart.setHighlightIndicatorCircleColor(Color.parseColor("#1F5DEA"));// 设置圆圈颜色

		// 设置事件
		lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
				// Entries tagged "notDraw" are ignored, so the panel keeps showing the last real
				// point.
				if("notDraw".equals(e.getData())){
					return;
				}
				int key = e.getXIndex();
				showCycleValue(key);
			}

			@Override
			public void onNothingSelected() {
			}
		});

		lineChart.setDrawBorders(false);
		lineChart.setDrawGridBackground(false);
		lineChart.setDescription("");
		lineChart.setNoDataTextDescription("还没有数据，戳我进来路数据吧~");

		// Lets the y-axis start near the data minimum instead of at zero; with auto min/max
		// scaling below, the range follows the visible points.
		lineChart.getAxisLeft().setStartAtZero(false);
		// 启用触摸
		lineChart.setTouchEnabled(true);
		// 设置缩放
		lineChart.setScaleMinima(1f, 1f);
		// 设置拖动 和缩放
		lineChart.setDragEnabled(true);
		// Zoom is off, so dragging is the only way to move along the x-axis.
		lineChart.setScaleEnabled(false);

		lineChart.setAutoScaleMinMaxEnabled(true);

		// 是否双指 缩放，可以单独的放大 x 或者 y
		lineChart.setPinchZoom(false);
		// 设置背景色
		lineChart.setBackgroundColor(Color.WHITE);
		// 设置标签
		lineChart.getLegend().setEnabled(false);
		// 设置动画时间
		lineChart.animateX(2500); // x轴

		// 坐标轴的一些设置

		// 右边轴 禁用
		lineChart.getAxisRight().setEnabled(false);
		// x轴位置
		lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
		lineChart.getXAxis().setTextColor(Color.parseColor("#999999"));
		lineChart.getAxisLeft().setValueFormatter(new YAxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, YAxis yAxis) {
				// At most two decimals with no trailing zeros, e.g. 10.0 gives "10" and 2.25 gives
				// "2.25".
				DecimalFormat df = new DecimalFormat("#.##");
				return String.valueOf(df.format(value));
			}
		});
		lineChart.getAxisLeft().setDrawGridLines(false);
		lineChart.getAxisLeft().setTextColor(Color.parseColor("#999999"));

		lineChart.getAxisRight().setDrawGridLines(false);
		lineChart.getXAxis().setDrawGridLines(false);
		// 格式化 文本标签
		lineChart.getXAxis().setValueFormatter(new XAxisValueFormatter() {
			@Override
			public String getXValue(String original, int index, ViewPortHandler viewPortHandler) {
				// Labels are expected as yyyy-MM-dd. When the index moves past lastDrawIndex, the
				// first five characters (year and dash) are compared with the label stored at
				// lastDrawIndex in listItemData. If the year is the same, the label becomes MMdd;
				// otherwise it becomes yyyyMMdd. Drawing the same or an earlier index gives
				// yyyyMMdd, so the first label in a pass shows its year. lastDrawIndex must be a
				// valid index into listItemData.
				String newValue = null;
				if(index <= lastDrawIndex){
					newValue = original.replace("-", "");
					lastDrawIndex = index;
				}else{
					RightAngleFoldLineBean rightAngleFoldLineBean = listItemData.get(lastDrawIndex);
					String lastValue = rightAngleFoldLineBean.getItem_date();
					String newValueSub = original.substring(0, 5);
					String lastValueSub = lastValue.substring(0, 5);
					if(newValueSub.equals(lastValueSub)){
						newValue = original.substring(5,7) + original.substring(8, 10);
					}else{
						newValue = original.replace("-", "");
					}
					lastDrawIndex = index;
				}
				return newValue;
			}
		});

		// Null dates leave startDate and endDate out of the request.
		loadData(null, null);
	}

	@Override
	void loadData(String startDate, String endDate) {
		JSONObjectAsyncTasker updateMoney = new JSONObjectAsyncTasker(this, true,
				new ExcuteJSONObjectUpdate() {
					@Override
					@SuppressWarnings("rawtypes")
					public void excute(ResultPacket packet) {
						if (packet != null && packet.getStatus()) {
							// A null payload shows the no-data view but leaves any earlier chart
							// drawn.
							if (packet.getObj() == null) {
								ll_item_chart_no_data.setVisibility(View.VISIBLE);
								return;
							}
							JSONObject jsonObject = JSON.parseObject(packet.getObj());
							cycle = jsonObject.getString("cycle");
							cycleName = jsonObject.getString("cycleName");
							if(cycle.equals("0")){
								// The history total is set only here, because showCycleValue skips
								// its total logic when cycle is "0".
								current_sum_value.setText(jsonObject.getString("historySum"));
								current_sum_name.setText("历史累计");
								last_sum_value.setVisibility(View.GONE);
								last_sum_name.setVisibility(View.GONE);
							}else{
								// These generic labels are overwritten at once with the specific
								// week, month, quarter or year by showCycleValue, which runs later
								// in this callback.
								current_sum_name.setText("本" + cycleName + "累计");
								last_sum_name.setText("上" + cycleName + "累计");
								if(jsonObject.containsKey("cycleSum")){
									JSONObject jsonObjCycleSum = jsonObject.getJSONObject("cycleSum");
									// Copies every cycleSum pair into mapCycleCount as strings,
									// keyed by the cycle's first day.
									for (Iterator iterator = jsonObjCycleSum.entrySet().iterator(); iterator.hasNext();) {
										Map.Entry entry = (Map.Entry) iterator.next();
										mapCycleCount.put(entry.getKey().toString(), entry.getValue().toString());
									}
								}
							}
							unit = jsonObject.getString("unit");
							listItemData.clear();
							listItemData.addAll(JSONArray.parseArray(jsonObject.getString("data"),
									RightAngleFoldLineBean.class));
							// An empty data array shows the no-data view and clears the previous
							// chart data.
							if (listItemData.size() == 0) {
								lineChart.clear();
								ll_item_chart_no_data.setVisibility(View.VISIBLE);
								return;
							}
							// Reached only with at least one point, so the later calls can index
							// listItemData.
							ll_item_chart_no_data.setVisibility(View.GONE);
							ArrayList<String> xVals = new ArrayList<String>(); // x轴
							ArrayList<Entry> yVals = new ArrayList<Entry>(); // y轴
							// 记录数据
							recordingData(listItemData, jsonObject.getString("startDate"),
									jsonObject.getString("endDate"));
							// 赋值
							setXYData(xVals, yVals, listItemData);

							// One data set drawn as a plain line, with no point circles or value
							// labels; a tap shows only a vertical highlight line.
							MyLineDataSet set1 = new MyLineDataSet(yVals, "测试折线图");
							set1.setLineWidth(1f);
							set1.setCircleSize(3f);// 设置曲点的样式
							set1.setDrawCircles(false);
							set1.setColor(Color.parseColor("#1F5DEA"));// 颜色
							set1.setCircleColor(Color.parseColor("#1F5DEA"));//圆圈颜色
							set1.setHighLightColor(Color.parseColor("#454D61")); // 设置点击交点后显示交高亮线的颜色
							set1.setHighlightEnabled(true);
							set1.setDrawVerticalHighlightIndicator(true);
							set1.setDrawHorizontalHighlightIndicator(false);
							set1.setDrawValues(false);

							List<LineDataSet> dataSets = new ArrayList<LineDataSet>();
							dataSets.add(set1); // add the datasets

							// create a data object with the datasets
							LineData data = new LineData(xVals, dataSets);

							lineChart.setData(data);// 设置绑定
							
							// setData must come first, because highlightValue refers to the data
							// that has been set. Index 0 is the only data set.
							int key = showLastCycleValue(listItemData);
							showCycleValue(key);
							
							lineChart.highlightValue(key, 0);
							
							lineChart.invalidate();
						} else {
							// A failed reply shows the server message in the no-data view. A
							// message saying there is no history yet also hides the inherited date
							// selector, if it exists.
							if (packet != null && packet.getMsg() != null) {
								ll_item_chart_no_data_text.setText(packet.getMsg());
								ll_item_chart_no_data.setVisibility(View.VISIBLE);
								if (ll_select_date != null 
										&& packet.getMsg().contains("还没有历史数据")) {
									ll_select_date.setVisibility(View.GONE);
								}
							}
						}
					}
				}, null);
		// The item, user and server method are always sent; the dates are sent only when given.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("itemId", item_id);
		map.put("userId", AppContext.getInstance().getUser_id());
		map.put("method", "V3.ItemDataAction.chartFormulaSum");
		if (startDate != null) {
			map.put("startDate", startDate);
		}
		if (endDate != null) {
			map.put("endDate", endDate);
		}
		// Runs in the background; the reply is handled by the excute callback above, not after
		// this call returns.
		updateMoney.execute(new HashMap[]{map});
	}

	private void showCycleValue(int key){//key即折线图中某个点的数组角标
		// Guards against an index past the loaded list, such as a highlight that is still held
		// after a reload with fewer points. Only the upper bound is checked.
		if(key >= listItemData.size()){
			return;
		}
		RightAngleFoldLineBean rightAngleFoldLineBean = listItemData.get(key);//得到该点所对应的数值的对象
		current_value.setText(""+ rightAngleFoldLineBean.getItem_value());//设置该点的具体数值
		// A point dated today is labelled "today's data" instead of with its date.
		if(DateUtils.currentStrDate().equals(rightAngleFoldLineBean.getItem_date())){
			iv_item_date.setText("今日数据");
		}else{
			iv_item_date.setText(rightAngleFoldLineBean.getItem_date());
		}
		
		// For cycle "0" the history total set in loadData stays in place.
		if(!cycle.equals("0")){
			String item_date = rightAngleFoldLineBean.getItem_date();
			Date date = DateUtils.strToDate(item_date);
			Date dateCurrentSum = null;
			Date dateLastSum = null;
			// Week: the current cycle starts on the Monday of the point's week and the previous
			// one 7 days earlier. The labels use Calendar.WEEK_OF_YEAR and that value minus one,
			// so week 1 shows week 0 as the previous week.
			if(cycle.equals("1")){//周
				dateCurrentSum = DateUtils.getMondayOfThisWeek(date);
				dateLastSum = DateUtils.addDate(dateCurrentSum, -7, Calendar.DATE);
				Calendar c = Calendar.getInstance();
				c.setTime(dateCurrentSum);
				int weekOfYear = c.get(Calendar.WEEK_OF_YEAR);
				current_sum_name.setText("第"+ weekOfYear +"周累计");
				last_sum_name.setText("第" + (weekOfYear - 1) + "周累计");
			}else if(cycle.equals("2")){//月
				dateCurrentSum = DateUtils.firstDayOfMonth(date);
				dateLastSum = DateUtils.addDate(dateCurrentSum, -1, Calendar.MONTH);
				// Date.getMonth is zero-based; the array turns 0 into 1 and 11 into 12.
				Integer[] months = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
				current_sum_name.setText("" + months[dateCurrentSum.getMonth()] +"月累计");
				last_sum_name.setText("" + months[dateLastSum.getMonth()] +"月累计");
			}else if(cycle.equals("3")){//季度
				dateCurrentSum = DateUtils.firstDayOfQuarter(date);
				dateLastSum = DateUtils.addDate(dateCurrentSum, -3, Calendar.MONTH);
				// Maps zero-based months to quarter numerals: months 0 to 2 give the first
				// quarter, 3 to 5 the second, and so on. The previous quarter starts 3 months
				// before the current one.
				String[] months = {"一", "一", "一", 
						"二", "二", "二", 
						"三", "三", "三",
						"四", "四", "四"};
				current_sum_name.setText("第" + months[dateCurrentSum.getMonth()] +"季度累计");
				last_sum_name.setText("第" + months[dateLastSum.getMonth()] +"季度累计");
			}else if(cycle.equals("4")){//年
				dateCurrentSum = DateUtils.firstDayOfYear(date);
				dateLastSum = DateUtils.addDate(dateCurrentSum, -1, Calendar.YEAR);
				// Date.getYear counts years from 1900, so 1900 is added; e.g. 100 gives 2000.
				current_sum_name.setText(1900+dateCurrentSum.getYear()+"年累计");
				last_sum_name.setText(1900+dateLastSum.getYear()+"年累计");
			}
			// Looks up both totals by their cycle's first day; a missing key shows "--".
			String strCurentSum = mapCycleCount.get(DateUtils.dateToDayFormat(dateCurrentSum));
			if(strCurentSum != null){
				current_sum_value.setText(strCurentSum);
			}else{
				current_sum_value.setText("--");
			}
			String strLastSum = mapCycleCount.get(DateUtils.dateToDayFormat(dateLastSum));
			if(strLastSum != null){
				last_sum_value.setText(strLastSum);
			}else{
				last_sum_value.setText("--");
			}
		}
	}
}
