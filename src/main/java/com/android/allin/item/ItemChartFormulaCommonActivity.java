/*
 * Shows the trend of one item's values as a line chart with a readout of the selected point's
 * value and date. onCreate reads the item id and names from the Intent, styles the chart and
 * requests data. The loader's callback fills listItemData, builds the chart and selects the point
 * chosen by showLastCycleValue. Chart taps and the x-axis label formatter both index into
 * listItemData by x position, so the list must be filled before the chart gets its data. The
 * members lastDrawIndex, unit, ll_select_date, recordingData, setXYData and showLastCycleValue are
 * inherited from ItemChartBaseActivity.
 */
package com.android.allin.item;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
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
import com.android.allin.utils.AppUtils;
import com.android.allin.utils.DateUtils;
import com.android.allin.utils.StringUtils;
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

/**
 * The activity gets its item from the "item_id", "item_name" and "product_name" Intent extras and
 * reloads through the inherited loadData(startDate, endDate) hook.
 */
public class ItemChartFormulaCommonActivity extends ItemChartBaseActivity {


    private TextView chart_product_name;
    private TextView chart_item_name;
    String item_id = null;
    String item_name = null;
    String product_name = null;
    private LinearLayout ll_item_chart_no_data;
    private TextView ll_item_chart_no_data_text;
    private TextView current_value;
    private TextView iv_item_date;
    protected RightAngleFoldLineChart lineChart;
    /**
     * Replaced on each successful load; indexes in it match the chart's x indexes, which the tap
     * listener and the x-axis formatter rely on.
     */
    private List<RightAngleFoldLineBean> listItemData = new ArrayList<RightAngleFoldLineBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place for whatever the base
        // class's onCreate does.
        setContentView(R.layout.activity_item_chart_formula_common);
        super.onCreate(savedInstanceState);
        AppUtils.setTitle(this);

        item_id = getIntent().getStringExtra("item_id");
        item_name = getIntent().getStringExtra("item_name");
        product_name = getIntent().getStringExtra("product_name");
        findViewById(R.id.main_bt_goback).setOnClickListener(this);
        chart_product_name = (TextView) findViewById(R.id.chart_product_name);
        chart_product_name.setText(product_name + "："); // 产品名称
        chart_item_name = (TextView) findViewById(R.id.chart_item_name);
        chart_item_name.setText(item_name);// 产品指标名称
        ll_item_chart_no_data = (LinearLayout) findViewById(R.id.ll_item_chart_no_data);
        ll_item_chart_no_data_text = (TextView) findViewById(R.id.ll_item_chart_no_data_text);
        current_value = (TextView) findViewById(R.id.current_value);
        iv_item_date = (TextView) findViewById(R.id.iv_item_date);
        lineChart = (RightAngleFoldLineChart) findViewById(R.id.spread_line_chart);
        lineChart.setHighlightIndicatorCircles(true);// 设置高亮的点
        lineChart.setHighlightIndicatorCircleColor(Color.parseColor("#1F5DEA")); // 高亮点的颜色
        // 选中点监听
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int dataSetIndex, Highlight h) {
                // Entries tagged "notDraw" in their data field do not update the readout.
                if ("notDraw".equals(entry.getData())) {
                    return;
                }
                showCycleValue(entry.getXIndex(), listItemData);

            }

            @Override
            public void onNothingSelected() {

            }
        });

        // 边框
        lineChart.setDrawBorders(false);
        // 背景格式
        lineChart.setDrawGridBackground(false);
        // 描述
        lineChart.setDescription("");
        // 设置 lineChart 未请求到数据的提示文字
        lineChart.setNoDataTextDescription("还没有数据，戳我进来路数据吧~");
        // Lets the left axis start at the data minimum instead of always including zero.
        lineChart.getAxisLeft().setStartAtZero(false);
        lineChart.setTouchEnabled(true); // 设置是否可以触摸
        lineChart.setScaleMinima(1f, 1f);
        lineChart.setDragEnabled(true);// 是否可以拖拽
        lineChart.setScaleEnabled(false);// 是否可以缩放
        // With auto scale on, the y range is refitted to the points in view while the user drags;
        // pinch and scale zoom stay off.
        lineChart.setAutoScaleMinMaxEnabled(true);
        // 如果设置为 false,则 x 和 y 轴可以分别进行缩放
        lineChart.setPinchZoom(false);
        // 背景颜色
        lineChart.setBackgroundColor(Color.WHITE);
        lineChart.getLegend().setEnabled(false); // 设置没有图例
        lineChart.getAxisRight().setEnabled(false);

        // 设置x 轴的样式
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        lineChart.getXAxis().setTextColor(Color.parseColor("#999999"));
        lineChart.getXAxis().setDrawGridLines(false); // 没有纵向的方格

        // 设置左边的纵坐标的样式
        lineChart.getAxisLeft().setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                // Keeps at most two decimals and drops trailing zeros, e.g. 3.14159 gives "3.14"
                // and 5.0 gives "5".
                return String.valueOf(new DecimalFormat("#.##").format(value));
            }
        });
        lineChart.getAxisLeft().setDrawGridLines(false); // 没有横向的方格
        lineChart.getAxisLeft().setTextColor(Color.parseColor("#999999"));
        lineChart.getAxisRight().setDrawGridLines(false); // 没有横向的方格

        lineChart.getXAxis().setValueFormatter(new XAxisValueFormatter() {
            @Override
            public String getXValue(String original, int index, ViewPortHandler viewPortHandler) {
                String resultDate;
                // An index at or below the last labelled one means labelling has restarted (for
                // example after a scroll), so the full date is shown without dashes, e.g.
                // "2016-03-06" becomes "20160306".
                if (index <= lastDrawIndex) {
                    resultDate = original.replace("-", ""); // 得出得日期就像20160306这样的字符串
                    lastDrawIndex = index;
                } else {
                    // 与上一个绘制的日期同年时只显示月日
                    RightAngleFoldLineBean lastEntity = listItemData.get(lastDrawIndex);
                    // Expects yyyy-MM-dd labels: the first five characters ("2016-") are compared
                    // with the date of the last labelled entry in listItemData.
                    if (original.substring(0, 5).equals(lastEntity.getItem_date().substring(0, 5))) {
                        // Same year, so only month and day are kept, e.g. "2016-03-06" gives
                        // "0306".
                        resultDate = original.substring(5, 7) + original.substring(8, 10);
                    } else {
                        resultDate = original.replace("-", "");
                    }
                    lastDrawIndex = index;
                }
                return resultDate;
            }
        });
        // 请求数据
        loadData(null, null);

    }

    // 加载自选品指标趋势图数据
    @Override
    void loadData(String startDate, String endDate) {

        // The callback takes a non-null packet with a true status as success; a null packet
        // changes nothing on screen.
        JSONObjectAsyncTasker jsonObjectAsyncTasker = new JSONObjectAsyncTasker(this, true,
                new ExcuteJSONObjectUpdate() {

                    @Override
                    public void excute(ResultPacket resultPacket) {
                        if (resultPacket != null && resultPacket.getStatus()) {
                            JSONObject domain = JSON.parseObject(resultPacket.getObj());

                            // A missing payload shows the no-data panel; the chart and list keep
                            // their earlier contents.
                            if (resultPacket.getObj() == null) {
                                ll_item_chart_no_data.setVisibility(View.VISIBLE);
                                return;
                            } else {
                                String dataString = domain.getString("data");
                                // Cleared before adding so that a reload for a new date range
                                // replaces the old points instead of appending to them.
                                listItemData.clear();
                                listItemData.addAll(JSONArray.parseArray(dataString, RightAngleFoldLineBean.class));
                                // Kept in the inherited field so showCycleValue can append it to
                                // the value readout.
                                unit = domain.getString("unit");
                                // An empty list clears the chart and returns before any data set
                                // is built, so showCycleValue never receives an index into an
                                // empty list.
                                if (listItemData.size() == 0) { // 数据为空，显示无数据提示
                                    lineChart.clear();
                                    ll_item_chart_no_data.setVisibility(View.VISIBLE);
                                    return;
                                } else {
                                    ll_item_chart_no_data.setVisibility(View.GONE);
                                }

                            }

                            // 设置数据

                            ArrayList<String> xValues = new ArrayList<String>(); // 对应横坐标
                            ArrayList<Entry> yValues = new ArrayList<Entry>(); // 对应的纵坐标数据
                            // The inherited helpers get the server's returned date range and then
                            // fill the x labels and y entries from listItemData.
                            recordingData(listItemData, domain.getString("startDate"), domain.getString("endDate"));
                            setXYData(xValues, yValues, listItemData);
                            MyLineDataSet set1 = new MyLineDataSet(yValues, "测试折线图");
                            // 设置线条的粗细
                            set1.setLineWidth(2f);
                            // 设置线条的颜色
                            set1.setColor(Color.parseColor("#1F5DEA"));
                            // 设置是否绘制坐标点
                            set1.setDrawCircles(false);
                            set1.setCircleSize(3);
                            // 设置坐标点的颜色
                            set1.setCircleColor(Color.parseColor("#1F5DEA"));
                            // 设置点击坐标点后变亮的颜色
                            set1.setHighLightColor(Color.parseColor("#454D61"));
                            set1.setDrawVerticalHighlightIndicator(true);
                            set1.setDrawHorizontalHighlightIndicator(false);
                            set1.setDrawCubic(true);// 平滑曲线
                            set1.setCubicIntensity(0.3f);
                            set1.setDrawValues(false);
                            List<LineDataSet> lineDataSets = new ArrayList();
                            lineDataSets.add(set1);
                            // The chart holds only this one data set, so it is data set index 0 in
                            // the highlight call below.
                            LineData data = new LineData(xValues, lineDataSets);

                            lineChart.setData(data);

                            // 设置显示到最后一个数据
                            int pointIndex = showLastCycleValue(listItemData);
                            showCycleValue(pointIndex, listItemData);
                            lineChart.highlightValue(pointIndex, 0);

                            lineChart.invalidate();
                        } else {
                            // On failure the server message is shown in the no-data panel, if
                            // there is one.
                            if (resultPacket != null && resultPacket.getMsg() != null) {
                                ll_item_chart_no_data_text.setText(resultPacket.getMsg());
                                ll_item_chart_no_data.setVisibility(View.VISIBLE);
                                // The date selector is hidden only when the message contains the
                                // no-history-yet phrase and the inherited ll_select_date is not
                                // null.
                                if (ll_select_date != null && (resultPacket.getMsg()).contains("还没有历史数据")) {
                                    ll_select_date.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }, null);
        // Null startDate or endDate values are left out of the request; onCreate calls with both
        // null.
        HashMap<String, String> itemChartValues = new HashMap<String, String>();
        itemChartValues.put("itemId", item_id);
        itemChartValues.put("userId", AppContext.getInstance().getUser_id());
        itemChartValues.put("method", "V3.ItemDataAction.chartContinuation");
        if (startDate != null) {
            itemChartValues.put("startDate", startDate);
        }
        if (endDate != null) {
            itemChartValues.put("endDate", endDate);
        }
        jsonObjectAsyncTasker.execute(itemChartValues);
    }

    /**
     * 根据 x轴 记录的位置，设置显示对应的值和日期
     *
     */
    public void showCycleValue(int index, List<RightAngleFoldLineBean> listYieldData) {
        // 当前已存在的数据大小
        int curSize = listYieldData.size();
        // An index past the end of the list leaves the readout unchanged instead of throwing.
        if (index >= curSize)
            return;
        RightAngleFoldLineBean lastEntity = listYieldData.get(index);

        // The value is turned into text by string concatenation, so its own string form is shown
        // as is.
        String showText = lastEntity.getItem_value() + "";
        // 设置文字的颜色
        if (StringUtils.isNotBlank(unit)) {
            // The length before the unit is appended marks where the spans start, so only "(unit)"
            // is recoloured and shrunk; e.g. value 12.5 with unit "kg" gives "12.5(kg)" with spans
            // over positions 4 to 8.
            int length = showText.length();
            showText = showText + "(" + unit + ")";
            SpannableStringBuilder style = new SpannableStringBuilder(showText);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#FFBA1A")), length, showText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new RelativeSizeSpan(0.5f), length, showText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            current_value.setText(style);
        } else {

            current_value.setText(showText);
        }

        String date = lastEntity.getItem_date();
        // A date equal to DateUtils.currentStrDate() shows a "today's data" label in its place;
        // any other date is shown as stored.
        if (DateUtils.currentStrDate().equals(date)) {
            iv_item_date.setText("今日数据");
        } else {
            iv_item_date.setText(lastEntity.getItem_date());
        }

    }

}
