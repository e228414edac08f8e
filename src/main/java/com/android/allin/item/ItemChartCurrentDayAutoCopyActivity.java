/*
 * Shows one item's recorded values over a date range as a right-angle line chart, with the
 * selected point's value and period totals shown beside it. onCreate reads the item id, item name
 * and product name from the launching intent, binds the views, configures the chart, and installs
 * a selection listener and an X-axis label formatter, then loads data with no date bounds.
 * loadData posts a request through an async task. Its callback fills listItemData and
 * mapCycleCount, labels the totals by compute method, builds the single dataset and highlights the
 * index picked by showLastCycleValue. The listener and the formatter read the same listItemData,
 * so they depend on the latest response.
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
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 报表时间段历史记录折线图
 */
public class ItemChartCurrentDayAutoCopyActivity extends ItemChartBaseActivity {

    private static final String TAG = "ItemChartCurrentDayAutoCopyActivity";
    protected RightAngleFoldLineChart lineChart;
    /**
     * Taken from the intent extras and sent as the itemId request parameter. An absent extra
     * leaves it null.
     */
    String item_id = null;
    String item_name = null;
    String product_name = null;
    private TextView chart_item_name, chart_product_name;
    private RelativeLayout ll_item_chart_show_tip;
    private TextView ll_item_chart_show_text;
    private TextView iv_item_chart_log;
    private LinearLayout ll_item_chart_no_data;
    private TextView ll_item_chart_no_data_text;
    private TextView current_value;
    private TextView iv_item_date;
    /**
     * Maps each key of the response's "month" object to its value as text, for showCycleValue. It
     * is never cleared, so keys from earlier loads stay unless a later response repeats them.
     */
    Map<String, String> mapCycleCount = new HashMap<>();
    /**
     * Records parsed from the response's "data" array. The loader, the selection listener and the
     * X-axis formatter all read this list, and chart indexes map onto it.
     */
    List<RightAngleFoldLineBean> listItemData = new ArrayList<>();
    /**
     * Stays null until a response supplies "compute_method". It is then passed to showCycleValue
     * on every selection.
     */
    private Integer compute_method = null;
    /**
     * These constants are compared with equals on the constant side, so a null or unknown
     * compute_method matches neither and the total labels keep their layout text.
     */
    private static Integer COMPUTE_METHOD_AVG = 2;//计算方式：平均
    private static Integer COMPUTE_METHOD_SUM = 1;//计算方式：累加


    private TextView current_sum_value, last_sum_value;
    private TextView current_sum_name, last_sum_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_item_chart_last);
        super.onCreate(savedInstanceState);

        item_id = getIntent().getStringExtra("item_id");
        item_name = getIntent().getStringExtra("item_name");
        product_name = getIntent().getStringExtra("product_name");

        findViewById(R.id.main_bt_goback).setOnClickListener(this);
        chart_product_name = (TextView) findViewById(R.id.chart_product_name);
        // A missing product_name extra is concatenated as the text "null" before the colon.
        chart_product_name.setText(product_name + "：");
        chart_item_name = (TextView) findViewById(R.id.chart_item_name);
        chart_item_name.setText(item_name);

        ll_item_chart_no_data = (LinearLayout) findViewById(R.id.ll_item_chart_no_data);
        ll_item_chart_no_data_text = (TextView) findViewById(R.id.ll_item_chart_no_data_text);

        ll_item_chart_show_tip = (RelativeLayout) findViewById(R.id.ll_item_chart_show_tip);
        ll_item_chart_show_text = (TextView) findViewById(R.id.ll_item_chart_show_text);
        ll_item_chart_show_tip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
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
        // The chart draws highlight circles in the line colour even though the dataset below turns
        // its own point circles off.
        lineChart.setHighlightIndicatorCircles(true);
        lineChart.setHighlightIndicatorCircleColor(Color.parseColor("#1F5DEA"));

        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                // 不绘制的点直接返回
                if ("notDraw".equals(entry.getData())) {
                    return;
                }
                // The entry's x index is also its position in listItemData, which showCycleValue
                // uses to fill the value, date and total views.
                showCycleValue(entry.getXIndex(), mapCycleCount, listItemData, current_value, iv_item_date,
                        current_sum_value, last_sum_value, compute_method, current_sum_name, last_sum_name);
            }

            @Override
            public void onNothingSelected() {
            }
        });


        lineChart.setHighlightIndicatorCircles(true);
        lineChart.setDrawBorders(false);
        lineChart.setDrawGridBackground(false);

        lineChart.setDescription("");
        lineChart.setNoDataTextDescription("还没有数据，戳我进来路数据吧~");

        // Lets the left axis start near the data minimum instead of at zero.
        lineChart.getAxisLeft().setStartAtZero(false);

        // 允许手指拖动等
        lineChart.setTouchEnabled(true);
        // 设置拖拽缩放
        lineChart.setScaleMinima(1f, 1f);
        // 拖拽
        lineChart.setDragEnabled(true);//可滑动
        lineChart.setScaleEnabled(false);////所有方向都不能放大缩小

        // Recomputes the Y range for the visible part while dragging, since scaling is off and
        // only horizontal dragging moves the view.
        lineChart.setAutoScaleMinMaxEnabled(true);
        // if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(false);

        lineChart.setBackgroundColor(Color.WHITE);// 颜色

        lineChart.getLegend().setEnabled(false); // 隐藏比例尺

        // 取消右侧Y坐标轴
        lineChart.getAxisRight().setEnabled(false);

        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        lineChart.getXAxis().setDrawGridLines(false);// 不绘制网格线，相当于横向分割线
        lineChart.getXAxis().setTextColor(Color.parseColor("#999999"));
        lineChart.getAxisLeft().setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                // Keeps at most two decimals and drops trailing zeros. For example, 3.456 becomes
                // "3.46" and 2.0 becomes "2".
                return String.valueOf(new DecimalFormat("#.##").format(value));
            }
        });

        lineChart.getAxisLeft().setDrawGridLines(false);// 不绘制网格线，相当于竖向分割线
        lineChart.getAxisLeft().setTextColor(Color.parseColor("#999999"));

        lineChart.getAxisRight().setDrawGridLines(false);


        // Shortens a date label to month and day when its first five characters (year and dash)
        // match the item at the previously formatted index. Otherwise it removes the dashes from
        // the full date. The label must be at least ten characters long.
        lineChart.getXAxis().setValueFormatter(new XAxisValueFormatter() {
            @Override
            public String getXValue(String original, int index, ViewPortHandler viewPortHandler) {


                String temp;
                // A label at or before the last formatted index, such as when labels are drawn
                // again from the start, always gets the full date without dashes.
                if (index <= lastDrawIndex) {
                    temp = original.replace("-", "");
                    lastDrawIndex = index;
                } else {
                    // lastDrawIndex comes from the base class and holds the previous label's
                    // index. That index must still be valid in listItemData.
                    RightAngleFoldLineBean lastItem = listItemData.get(lastDrawIndex);
                    if (original.substring(0, 5).equals(lastItem.getItem_date().substring(0, 5))) {
                        // For a label shaped yyyy-MM-dd, characters 5 to 7 and 8 to 10 are the
                        // month and day, so the shortened label is MMdd.
                        temp = original.substring(5, 7) + original.substring(8, 10);
                    } else {
                        temp = original.replace("-", "");
                    }
                    lastDrawIndex = index;
                }
                return temp;
            }
        });
        // With both bounds null, the request carries no startDate or endDate.
        loadData(null, null);

    }

    @Override
    void loadData(String startDate, String endDate) {

        // The callback runs when the request finishes. A successful packet rebuilds the chart and
        // side views. A failed packet only updates the no-data message.
        JSONObjectAsyncTasker getAllItems = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket packet) {
                // 加载完成时返回
                if (packet != null && packet.getStatus()) {

                    JSONObject response = JSON.parseObject(packet.getObj());

                    // 异常没执行完成图表没有执行,默认日志不显示，显示无数据
                    if (packet.getObj() == null) {
                        ll_item_chart_no_data.setVisibility(View.VISIBLE);
                        return;
                    }
                    JSONObject log = null;

                    // A response without "log" passes null to showItemDataLog.
                    if (response.containsKey("log")) {
                        log = response.getJSONObject("log");
                    }
                    showItemDataLog(log, iv_item_chart_log);

                    compute_method = response.getInteger("compute_method");

                    if (COMPUTE_METHOD_AVG.equals(compute_method)) {
                        current_sum_name.setText("本月平均");
                        last_sum_name.setText("上月平均");
                    } else if (COMPUTE_METHOD_SUM.equals(compute_method)) {
                        current_sum_name.setText("本月累加");
                        last_sum_name.setText("上月累加");
                    }


                    // Each entry's key and value are stored as strings, overwriting any value
                    // already stored under the same key.
                    if (response.containsKey("month")) {
                        JSONObject month = response.getJSONObject("month");
                        Set<Map.Entry<String, Object>> entries = month.entrySet();
                        for (Object object : entries) {
                            mapCycleCount.put(((Map.Entry) object).getKey().toString(), ((Map.Entry) object).getValue().toString());
                        }
                    }

                    // unit is a base-class field, set before recordingData and the display helpers
                    // run.
                    unit = response.getString("unit");

                    // 清空数据列表
                    listItemData.clear();
                    listItemData.addAll(JSONArray.parseArray(response.getString("data"),
                            RightAngleFoldLineBean.class));
                    // With an empty data array, the chart is cleared and the no-data view is shown.
                    // The tip and the highlighted value are not updated.
                    if (listItemData.size() == 0) {
                        lineChart.clear();
                        ll_item_chart_no_data.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        ll_item_chart_no_data.setVisibility(View.GONE);
                    }
                    // The size is captured before recordingData and setXYData receive the list.
                    int item_data_size = listItemData.size();
                    // The range bounds come from the response, not from the startDate and endDate
                    // arguments.
                    recordingData(listItemData, response.getString("startDate"), response.getString("endDate"));
                    ArrayList<String> xVals = new ArrayList<>();
                    // y轴的数据
                    ArrayList<Entry> yVals = new ArrayList<>();
                    // setXYData fills the label and entry lists from the records and reports
                    // whether the tip should be shown.
                    boolean show_tip = setXYData(xVals, yVals, listItemData);
                    // 多于一条数据且需要提示时显示提示条
                    if (listItemData != null && item_data_size > 1 && show_tip) {
                        ll_item_chart_show_tip.setVisibility(View.VISIBLE);
                        ll_item_chart_show_text.setText("太贴心了，小猜每天都在兢兢业业的为您效劳。");
                    } else {
                        ll_item_chart_show_tip.setVisibility(View.GONE);
                    }
                    MyLineDataSet set1 = new MyLineDataSet(yVals, "测试折线图");
                    set1.setLineWidth(1f);// 线条粗细
                    set1.setCircleSize(3f);// 点半径
                    set1.setColor(Color.parseColor("#1F5DEA"));// 线条颜色
                    set1.setCircleColor(Color.parseColor("#1F5DEA"));// 点颜色
                    set1.setHighLightColor(Color.parseColor("#454D61"));// 选中引导交叉线颜色
                    // Point circles are off, so only the line is drawn until a value is
                    // highlighted.
                    set1.setDrawCircles(false);// 画点
                    set1.setHighlightEnabled(true);// 点选
                    set1.setDrawVerticalHighlightIndicator(true);// 纵向引导线
                    set1.setDrawHorizontalHighlightIndicator(false);// 水平引导线
                    set1.setDrawValues(false);// 在点上显示值

                    ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
                    dataSets.add(set1); // add the datasets
                    // create a data object with the datasets
                    LineData data = new LineData(xVals, dataSets);
                    // set data
                    lineChart.setData(data);

                    // This local variable is separate from the base-class lastDrawIndex read by
                    // the X-axis formatter. It only picks which record to show and highlight after
                    // loading.
                    int lastDrawIndex = showLastCycleValue(listItemData);
                    showCycleValue(lastDrawIndex, mapCycleCount, listItemData, current_value,
                            iv_item_date, current_sum_value, last_sum_value, compute_method, current_sum_name, last_sum_name);
                    // Dataset index 0 is the only dataset added above.
                    lineChart.highlightValue(lastDrawIndex, 0);

                    // The chart is redrawn so the new data and highlight appear at once.
                    lineChart.invalidate();
                } else {
                    // A failed packet with no message leaves every view as it was.
                    if (packet.getMsg() != null) {
                        ll_item_chart_no_data_text.setText(packet.getMsg());
                        ll_item_chart_no_data.setVisibility(View.VISIBLE);
                        // When the message says there is no history yet, the date selector (if the
                        // base class created one) is hidden as well.
                        if (ll_select_date != null && packet.getMsg().contains("还没有历史数据")) {
                            ll_select_date.setVisibility(View.GONE);
                        }
                    }

                }
            }
        }, null);

        // Request parameters are the item, the current user, the server method name and the
        // optional date bounds.
        HashMap<String, String> data = new HashMap<String, String>();

        data.put("itemId", item_id);
        data.put("userId", AppContext.getInstance().getUser_id());
        data.put("method", "V3.ItemDataAction.chartScopeLasted");
        if (startDate != null) {
            data.put("startDate", startDate);
        }
        if (endDate != null) {
            data.put("endDate", endDate);
        }
        // The request is sent asynchronously, so this method returns before the callback fills any
        // data.
        getAllItems.execute(data);
    }
}
