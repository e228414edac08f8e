/*
 * Shows one item's recent values as a dashed line chart and keeps a summary strip above it in step
 * with the selected point. onCreate reads item_id, item_name and product_name from the launching
 * intent, wires the views and chart styling, then calls loadData with no dates. loadData posts to
 * the chartScopeLasted method, and its callback fills listItemData, mapCycleCount, compute_method
 * and unit before building the chart. A tapped point and the initial auto-selection both go
 * through the inherited showCycleValue with these same shared fields, so the callback must fill
 * them before any selection is handled.
 */
package com.android.allin.item;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 上次指标曲线图
 * 
 *
 */
public class ItemChartLastActivity extends ItemChartBaseActivity {
	private static final String TAG = "ItemChartLastActivity";
	String item_id = null;
	String item_name = null;
	String product_name = null;
	private TextView chart_product_name;
	private TextView chart_item_name;
	private LinearLayout ll_item_chart_no_data;  //无数据显示和提示
	private TextView ll_item_chart_no_data_text;
	private RelativeLayout ll_item_chart_show_tip;  //曲线上操作提示
	private TextView iv_item_chart_log;
	/**
	 * Filled from the response's month object, with each value stored in its string form; passed
	 * to showCycleValue for the period summary.
	 */
	Map<String, String> mapCycleCount = new HashMap<String, String>();
	/**
	 * Points parsed from the response's data array, cleared and refilled on every successful load,
	 * then handed to recordingData and setXYData and read by index in the x-axis formatter.
	 */
	List<RightAngleFoldLineBean> listItemData = new ArrayList<RightAngleFoldLineBean>();
	protected RightAngleFoldLineChart lineChart;
	/**
	 * Compared with the response's compute_method using equals, so a null or any other code
	 * matches neither constant and leaves the summary labels as they were.
	 */
	public static Integer COMPUTE_METHOD_AVG = 2; // 2.平均值
	public static Integer COMPUTE_METHOD_SUM = 1; // 1.累加
	private TextView current_value;// 点击曲线后在曲线上显示的当前数据
	private TextView iv_item_date;// 顶部显示的当前数据的日期
	private TextView current_sum_value;// 顶部显示的当前累加或者平均数据
	private TextView last_sum_value;// 顶部显示的上次累加或者平均数据
	private TextView current_sum_name;// 本月累加或者平均
	private TextView last_sum_name;// 上月累加或者平均
	/**
	 * Null until the first response arrives; a tap before then passes null to showCycleValue.
	 */
	private Integer compute_method = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base class's onCreate already runs
		// against this content view.
		setContentView(R.layout.activity_item_chart_last);
		super.onCreate(savedInstanceState);
		item_id = this.getIntent().getStringExtra("item_id");
		item_name = this.getIntent().getStringExtra("item_name");
		product_name = this.getIntent().getStringExtra("product_name");
		findViewById(R.id.main_bt_goback).setOnClickListener(this);
		chart_product_name = (TextView) findViewById(R.id.chart_product_name);
		chart_product_name.setText(product_name + "：");
		chart_item_name = (TextView) findViewById(R.id.chart_item_name);
		chart_item_name.setText(item_name);
		ll_item_chart_no_data = (LinearLayout) findViewById(R.id.ll_item_chart_no_data);
		ll_item_chart_no_data_text = (TextView) findViewById(R.id.ll_item_chart_no_data_text);
		ll_item_chart_show_tip = (RelativeLayout) findViewById(R.id.ll_item_chart_show_tip);
		ll_item_chart_show_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Any tap on the tip hides it; only a later load that meets the tip condition
            	// shows it again.
            	ll_item_chart_show_tip.setVisibility(View.GONE);
            }
        });
		iv_item_chart_log = (TextView) findViewById(R.id.iv_item_chart_log);
		iv_item_chart_log.setSelected(true);
		current_value = (TextView) findViewById(R.id.current_value);
		iv_item_date = (TextView) findViewById(R.id.iv_item_date);
		current_sum_value = (TextView) findViewById(R.id.current_sum_value);
		last_sum_value = (TextView) findViewById(R.id.last_sum_value);
		current_sum_name = (TextView) findViewById(R.id.current_sum_name);
		last_sum_name = (TextView) findViewById(R.id.last_sum_name);
		lineChart = (RightAngleFoldLineChart) findViewById(R.id.spread_line_chart);
		lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
					@Override
					public void onNothingSelected() {
					}
					@Override
					public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
						// Points tagged notDraw are ignored, so selecting one leaves the current
						// value, date and summary texts unchanged.
						if("notDraw".equals(e.getData())) {
							return;
						} else {
							showCycleValue(e.getXIndex(),mapCycleCount, listItemData, current_value, iv_item_date,
									current_sum_value,last_sum_value, compute_method,
									current_sum_name,last_sum_name);
						}
					}
				});
		lineChart.setDrawBorders(false);
		lineChart.setDrawGridBackground(false);
		lineChart.setDescription("");
		lineChart.setNoDataTextDescription("还没有数据，戳我进来路数据吧~");
		lineChart.getAxisLeft().setStartAtZero(false);
		lineChart.setTouchEnabled(true);
		// Zoom gestures are off but dragging stays on, so the user pans a chart whose scale stays
		// at 1x on both axes.
		lineChart.setScaleMinima(1f, 1f);
		lineChart.setDragEnabled(true);
		lineChart.setScaleEnabled(false);//设置缩放触摸滑动
		lineChart.setAutoScaleMinMaxEnabled(true);
		lineChart.setPinchZoom(false);
		lineChart.setBackgroundColor(Color.WHITE);
		lineChart.getLegend().setEnabled(false);
		lineChart.getAxisRight().setEnabled(false);
		lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
		lineChart.getXAxis().setDrawGridLines(false);
		lineChart.getXAxis().setTextColor(Color.parseColor("#999999"));
		lineChart.getAxisLeft().setValueFormatter(new YAxisValueFormatter() {
					@Override
					public String getFormattedValue(float value, YAxis yAxis) {
						// Shows at most two decimals and drops trailing zeros, e.g. 3.456 shows as
						// 3.46 and 2.0 as 2.
						DecimalFormat df = new DecimalFormat("#.##");
						return String.valueOf(df.format(value));
					}
				});
		lineChart.getAxisLeft().setDrawGridLines(false);
		lineChart.getAxisLeft().setTextColor(Color.parseColor("#999999"));
		lineChart.getAxisRight().setDrawGridLines(false);
		lineChart.getXAxis().setValueFormatter(new XAxisValueFormatter() {
					@Override
					public String getXValue(String original, int index, ViewPortHandler viewPortHandler) {
						// Labels must be at least ten characters in yyyy-MM-dd shape. When the
						// index does not move past lastDrawIndex, an inherited field, the full
						// date is shown without dashes, giving yyyyMMdd.
						if (index <= lastDrawIndex) {
							lastDrawIndex = index;
							return original.replace("-", "");
						} else {
							// Moving forward, the label is compared with the item at the
							// previously drawn index. If the first five characters (year and dash)
							// match, only MMdd is shown, otherwise yyyyMMdd. lastDrawIndex must be
							// a valid index into listItemData here.
							RightAngleFoldLineBean max_data = listItemData.get(lastDrawIndex);
							lastDrawIndex = index;
							if (original.substring(0, 5).equals(max_data.getItem_date().substring(0, 5))) {
								return original.substring(5, 7) + original.substring(8, 10);
							} else {
								return original.replace("-", "");
							}
						}
					}
				});
		// The first load sends no startDate or endDate.
		loadData(null,null);
	}
	@Override
	void loadData(String startDate, String endDate) {
		JSONObjectAsyncTasker task = new JSONObjectAsyncTasker(this, true,
				new ExcuteJSONObjectUpdate() {
					@Override
					public void excute(ResultPacket data) {
						// Three outcomes: success without obj shows the empty state, success with
						// obj draws the chart, and failure shows the server message if one is
						// present.
						if (data != null && data.getStatus()) {
							if (null == data.getObj()) { // 无数据
								ll_item_chart_no_data.setVisibility(View.VISIBLE);
							} else {
								JSONObject allJsonObject = JSON.parseObject(data.getObj());
								// 1. 加载数据日志
								JSONObject log = null;
								if (allJsonObject.containsKey("log")) {
									log = allJsonObject.getJSONObject("log");
								}
								// Called even when the response has no log key, in which case
								// showItemDataLog receives null.
								showItemDataLog(log, iv_item_chart_log);
								
								//2.显示当月平均或者累计时后面的名字
								compute_method = allJsonObject.getInteger("compute_method");
								if (COMPUTE_METHOD_AVG.equals(compute_method)) {
									current_sum_name.setText("本月平均");
									last_sum_name.setText("上月平均");
								} else if (COMPUTE_METHOD_SUM.equals(compute_method)) {
									current_sum_name.setText("本月累加");
									last_sum_name.setText("上月累加");
								}
								//3.单位
								unit = allJsonObject.getString("unit");
								
								//4.本月有记录的日期
								if (allJsonObject.containsKey("month")) {
									JSONObject monthObject = allJsonObject.getJSONObject("month");
									Set<Map.Entry<String, Object>> set = monthObject.entrySet();
									for (Iterator<Map.Entry<String, Object>> it = set.iterator(); it.hasNext();) {
										Map.Entry<String, Object> entry = it.next();
										mapCycleCount.put(entry.getKey().toString(), entry.getValue().toString());// 记录每月的点记录数
									}
								}
								
								//5.折线图上的数据
								listItemData.clear();
								// The data key is parsed as a JSON array of
								// RightAngleFoldLineBean. An empty array clears any earlier chart
								// and shows the empty state.
								listItemData.addAll(JSONArray.parseArray(allJsonObject.getString("data"),
										RightAngleFoldLineBean.class));
								if (listItemData.size() == 0) {
									lineChart.clear();
									ll_item_chart_no_data.setVisibility(View.VISIBLE);
								} else {
									ll_item_chart_no_data.setVisibility(View.GONE);
									ArrayList<String> xVals = new ArrayList<String>();
									ArrayList<Entry> yVals = new ArrayList<Entry>();
									
									//6.设置隐藏的前后天数据和有实际值的数据
									int index_dataLength = listItemData.size();
									recordingData(listItemData,allJsonObject.getString("startDate"),allJsonObject.getString("endDate"));
									boolean flg = setXYData(xVals, yVals, listItemData);
									
									//7.曲线上操作提示
									if(listItemData == null || index_dataLength <=1 || !flg) {
										ll_item_chart_show_tip.setVisibility(View.GONE);
									} else {
										ll_item_chart_show_tip.setVisibility(View.VISIBLE);
									}

									MyLineDataSet set1 = new MyLineDataSet(yVals, "测试折线图");
									set1.setLineWidth(1f);
									set1.setCircleSize(3f);
									set1.setColor(Color.parseColor("#1F5DEA"));
									set1.setDrawCircles(true);
									set1.setCircleColor(Color.parseColor("#1F5DEA"));
									set1.setHighLightColor(Color.parseColor("#454D61"));
									set1.setDrawVerticalHighlightIndicator(true);
									set1.setDrawHorizontalHighlightIndicator(false);
									// Dashes of length 8 with gaps of 4 and no phase offset.
									set1.enableDashedLine(8f, 4f, 0f);
									set1.setDrawValues(false);
									List<LineDataSet> dataSets = new ArrayList<LineDataSet>();
									dataSets.add(set1); // add the datasets
									LineData lineData = new LineData(xVals, dataSets);
									// After setData, the index returned by showLastCycleValue
									// drives both the summary texts and the highlight on data set
									// 0, so the strip and the highlighted point start on the same
									// entry.
									lineChart.setData(lineData);
									// 默认选中最后的日期
									int current_select = showLastCycleValue(listItemData);
									// 显示本周期累加或者平均
									showCycleValue(current_select, mapCycleCount, listItemData,
											current_value, iv_item_date, current_sum_value, last_sum_value, compute_method, current_sum_name,last_sum_name);
									// 选中最后的点
									lineChart.highlightValue(current_select, 0);
									lineChart.invalidate();
								}
							}
						} else {
							if (data != null && data.getMsg() != null) {
								ll_item_chart_no_data_text.setText(data.getMsg());
								ll_item_chart_no_data.setVisibility(View.VISIBLE);
	                            // ll_select_date is inherited and may be null. It is hidden only
	                            // when the message contains the phrase meaning there is no
	                            // historical data yet.
	                            if (ll_select_date != null && data.getMsg().contains("还没有历史数据")) {
	                                    ll_select_date.setVisibility(View.GONE);
	                            }
                            }
						}
					}

				}, null);
		// startDate and endDate are added only when non-null, so a call with nulls sends just
		// itemId, userId and method.
		HashMap postData = new HashMap<String, String>();
		postData.put("itemId", item_id);
		postData.put("userId", AppContext.getInstance().getUser_id());
		postData.put("method", "V3.ItemDataAction.chartScopeLasted");
		if( startDate != null ) {
			postData.put("startDate", startDate);
		} 
		if( endDate != null ) {
			postData.put("endDate", endDate);
		}
		// Runs asynchronously; the callback above updates the views later, when the response
		// arrives.
		task.execute(postData);
	}
}
