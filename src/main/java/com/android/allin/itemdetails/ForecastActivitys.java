/*
 * Shows a 30-day line chart of forecast values that the user reshapes by dragging points or typing
 * values, then sends the values with their dates to the server. onCreate calls initView to bind
 * the buttons and the chart, then initData, which reads the "item" extra and calls
 * flushCommentChart to configure the chart, install the touch handler and load the "datalist"
 * extra through initChartData. Every edit lands in map_all, keyed by day index 0..29, and
 * resetChartData rebuilds the chart dataset from it. The set_index/map and list_move/map_move
 * pairs hold the selected and dragged points that the custom chart draws as markers. The settings
 * popup flips the flags that the touch handler and value formatter read, and the submit button
 * joins map_all with date_array in index order.
 */
package com.android.allin.itemdetails;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.bean.Item;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.ValueDate;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.Arith;
import com.android.allin.utils.DateUtils;
import com.android.allin.utils.HNCEditDialog;
import com.android.allin.utils.LineData;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.StringUtils;
import com.android.allin.utils.UrlList;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>Title: ForecastActivitys</p>
 * <p>Description: 预测模块</p>
 */
public class ForecastActivitys extends BaseActivity {
    /**
     * Public mutable request and result codes; of these, only MAIN_FORECAST_FORRESULT is used
     * here, as the result code after a successful submit.
     */
    public static Integer COMPATE_USER = 12;
    public static Integer COMPATE_FORECAST = 13;
    public static Integer MAIN_FORECAST_FORRESULT = 14;
    private CustomMPLineChart linechart;
    private LineDataSet itemdataset;
    private TextView woc_tTextView;
    private ImageView wyc_main_bt_goback;
    private TextView tv_set;//走势预测的设置模式
    private PopupWindow popupWindow;//控制弹出框内容变量
    private TextView cancle_tv, sure_tv;//控制弹框的更新或者取消
    private TextView tv_showtype, tv_showmode, tv_showdata;//控制设置模式的处理方式
    private EditText edit_import_point;
    /**
     * Stays null until the first ACTION_MOVE that starts over an entry, and while null every move
     * is ignored; it keeps its value across later gestures.
     */
    private Integer lastXvalue;//最后一个拖动点的X值
    private Float lastYvalue;//最后一个拖动点的Y值
    /**
     * Set only when ACTION_DOWN lands on an entry, so a later ACTION_MOVE can find the dragged
     * entry again even after the finger has moved away from it.
     */
    float lastScreenY = -1, lastScreenX = -1;//上次按下时的屏幕坐标

    private PopupWindow editPopupWindow;
    private View editView;

    //设置运动后所有点的表值
    private Map<Integer, Float> map_all = new HashMap<Integer, Float>();
    //点击选择的第一二个点
    private List<Integer> set_index = new ArrayList<>();
    //选择点的坐标位置
    private Map<Integer, PointF> map = new HashMap<>();
    //画点前添加点的数据
    private List<Integer> list_move = new ArrayList<>();
    //画点前点的位置
    private Map<Integer, PointF> map_move = new HashMap<>();
    /**
     * Filled from set_index in ascending order when two points are selected, and set to -1 when
     * none are, which makes the test left < x < right fail for every index.
     */
    private int left = -1, right = -1;//第一二个点的左右位置
    private boolean isshowdata = false;//控制值的是否显示
    private boolean isHandImport = false;//控制选择点的录入方式
    private boolean isScroll = true;//控制手势滚动方式
    /**
     * Chooses how value labels are formatted: whole numbers when true, up to two decimals when
     * false.
     */
    private boolean isHandMode = true;//控制处理方式：手动模式或者自动模式

    /**
     * One label per chart index, cut from the matching date_array entry; the chart data objects
     * are built against this list.
     */
    ArrayList<String> xVals = new ArrayList<>();//需要处理的时间数据
    /**
     * Filled by initChartData with the 30 days after today; submit pairs date_array[i] with
     * map_all index i.
     */
    private String[] date_array = new String[30];//需要录入指数的时间
    private List<String> listuserid = null;
    /**
     * Distinct dates from the incoming list; used only to log when their count is not 30.
     */
    private Set<String> date_set = new HashSet<>();//存放已有的所有数据的时间段
    private View contentView;//设置弹出框的内容视图
    /**
     * Date-to-value lookup used by initChartData to place each incoming value on its day in the
     * window.
     */
    private Map<String, Double> myData = new HashMap<>();//需要处理的原始数据key：时间，value：预测值
    private TextView wyc_ok_btn;//完成预测提交
    private Item item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before any findViewById call, so the lookups in this method and in
        // initView find their views.
        setContentView(R.layout.activity_forecasts);
        woc_tTextView = (TextView) findViewById(R.id.tv_wyc);
        super.onCreate(savedInstanceState);
        // initView must run before initData, because flushCommentChart (called from initData) uses
        // the linechart field that initView sets.
        initView();
        initData();
    }


    public void initView() {
        wyc_main_bt_goback = (ImageView) findViewById(R.id.wyc_main_bt_goback);
        wyc_main_bt_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_set = (TextView) findViewById(R.id.wyc_tv_set);
        tv_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow(view);
            }
        });

        wyc_ok_btn = (TextView) findViewById(R.id.wyc_ok_btn);
        wyc_ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins values and dates with a trailing comma after each. For example, two days
                // give "v0,v1," and "d0,d1,". If no datalist arrived, map_all is empty and both
                // strings are empty.
                StringBuffer sb_values = new StringBuffer();
                StringBuffer sb_dates = new StringBuffer();
                for (int index = 0; index < map_all.size(); index++) {
                    sb_values.append(Arith.toFourString(map_all.get(index)) + ",");
                    sb_dates.append(date_array[index] + ",");
                }
                //提交值并出结果
                submitRealData(sb_values.toString(), sb_dates.toString());
            }
        });
        linechart = (CustomMPLineChart) findViewById(R.id.wyc_mainchart_lc_info);
    }

    /**
     * The popup and its content view are inflated once and reused; the item listeners are bound
     * again on every call, using the v passed in this time.
     */
    private View showPopupWindow(final View v) {
        if (popupWindow == null) {
            contentView = LayoutInflater.from(this).inflate(R.layout.top_dialog, null);
            popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        }
        //设置允许在外点击消失
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Returning false lets the popup keep handling touches, so a tap outside it still
        // dismisses it.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Log.i("mengdd", "onTouch : ");
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        //背景透明
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.showAsDropDown(v);
        tv_showtype = (TextView) contentView.findViewById(R.id.tv_showtype);
        tv_showtype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches between drag editing and typed input. Typed input turns off isScroll so
                // moves no longer reshape the curve, and tapping a point opens the input dialog.
                // tv_showtype shows the mode the next tap switches to, while tv_set shows the
                // current one.
                if (isHandImport == true) {
                    tv_showtype.setText("\u624b\u5de5\u8f93\u5165");
                    isHandImport = false;
                    isScroll = true;
                    tv_set.setText("\u6ed1\u52a8\u9884\u6d4b");

                } else {
                    isHandImport = true;
                    isScroll = false;
                    tv_showtype.setText("\u6ed1\u52a8\u9884\u6d4b");
                    tv_set.setText("\u624b\u5de5\u8f93\u5165");
                }
                // The popup is normally showing when one of its items is tapped, so this usually
                // dismisses it; otherwise it is shown again under v.
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        popupWindow.showAsDropDown(v);
                    }
                }
            }
        });
        tv_showmode = (TextView) contentView.findViewById(R.id.tv_showmode);
        tv_showmode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This only changes the flag the value formatters read; the chart is not rebuilt
                // here, so the new format appears on the next rebuild.
                if (isHandMode == true) {
                    isHandMode = false;
                    tv_showmode.setText("\u81ea\u52a8\u6a21\u5f0f");
                    tv_set.setText("\u624b\u52a8\u6a21\u5f0f");

                } else {
                    isHandMode = true;
                    tv_showmode.setText("\u624b\u52a8\u6a21\u5f0f");
                    tv_set.setText("\u81ea\u52a8\u6a21\u5f0f");

                }
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        popupWindow.showAsDropDown(v);
                    }

                }
            }
        });
        tv_showdata = (TextView) contentView.findViewById(R.id.tv_showdata);
        tv_showdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // resetChartData is called in both branches so setDrawValues(isshowdata) takes
                // effect at once.
                if (isshowdata == true) {
                    isshowdata = false;
                    tv_showdata.setText("\u663e\u793a\u6570\u636e");
                    tv_set.setText("\u4e0d\u663e\u793a\u6570\u636e");
                    resetChartData();
                } else {
                    isshowdata = true;
                    tv_showdata.setText("\u4e0d\u663e\u793a\u6570\u636e");
                    tv_set.setText("\u663e\u793a\u6570\u636e");
                    resetChartData();
                }
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        popupWindow.showAsDropDown(v);
                    }
                }
            }
        });
        TextView tv_cleanpoint = (TextView) contentView.findViewById(R.id.tv_cleanpoint);
        tv_cleanpoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops the selection and nulls the chart's marker references so no selected or
                // dragged markers are drawn; map_all is untouched, so the curve keeps its edited
                // shape.
                set_index.clear();
                linechart.setList(null);
                linechart.setMap(null);
                linechart.setMap_move(null);
                linechart.setList_move(null);
                tv_set.setText("\u6e05\u9664\u6240\u9009\u70b9");
                resetChartData();

                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        popupWindow.showAsDropDown(v);
                    }
                }
            }
        });
        return contentView;
    }

    /**
     * Configures the chart's look and input, installs the touch handler, and calls initChartData
     * last, so data arrives after the axes are set up.
     */
    private void flushCommentChart() {
        // Both selection callbacks are empty; all point picking happens in the touch listener
        // below.
        linechart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
            }

            @Override
            public void onNothingSelected() {
            }
        });
        linechart.setDescription("");
        linechart.setNoDataTextDescription("\u56fe\u8868\u6ca1\u6709\u6570\u636e\uff0c\u8bf7\u6dfb\u52a0\u6570\u636e.");
        linechart.setHighlightEnabled(true);
        linechart.setTouchEnabled(true);
        linechart.setDragEnabled(true);
        linechart.setScaleEnabled(true);
        linechart.setDragDecelerationEnabled(false);
        linechart.setDrawGridBackground(false);
        linechart.setPinchZoom(true);
        linechart.setBackgroundColor(0xfffafafa);
        linechart.setDrawMarkerViews(true);
        linechart.animateX(0);

        Typeface tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        Legend l = linechart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTypeface(tf);
        l.setTextSize(11f);
        l.setTextColor(Color.BLACK);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        l.setEnabled(false);

        XAxis xAxis = linechart.getXAxis();
        xAxis.setTypeface(tf);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(0xff454545);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setSpaceBetweenLabels(1);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = linechart.getAxisLeft();
        leftAxis.setTypeface(tf);
        leftAxis.setTextColor(0xff454545);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawTopYLabelEntry(false);
        // The left axis is not forced to start at zero, so its range follows the data.
        leftAxis.setStartAtZero(false);

        YAxis rightAxis = linechart.getAxisRight();
        rightAxis.setEnabled(false);

        linechart.setFocusable(true);
        // The listener returns true for every event, which consumes it, so the chart's own
        // onTouchEvent (its built-in drag and zoom) does not run.
        linechart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A new press clears the drag marker from the previous gesture before anything
                    // else.
                    linechart.setList_move(null);
                    linechart.setMap_move(null);
                    Entry entry = linechart.getEntryByTouchPoint(event.getX(), event.getY());
                    if (entry == null) {
                        Myutils.toshow(ForecastActivitys.this, "\u60a8\u9009\u62e9\u70b9\u4e0d\u5728\u56fe\u8868\u5185");
                    } else {
                        lastScreenX = event.getX();
                        lastScreenY = event.getY();
                        int x_value = entry.getXIndex();
                        float y_value = entry.getVal();
                        PointF screenPoint = linechart.getPosition(entry, YAxis.AxisDependency.LEFT);
                        float touch_y_value = linechart.getYValueByTouchPoint(event.getX(), event.getY(), YAxis.AxisDependency.LEFT);
                        //防止不精准点选取，如果touch_y_value在误差范围内
                        if (y_value - 40 <= touch_y_value && touch_y_value <= y_value + 40) {
                            if (!set_index.contains(x_value) && set_index.size() < 2) {
                                set_index.add(x_value);
                                map.put(x_value, screenPoint);
                            }
                            // In typed-input mode the dialog opens for the tapped point. When a
                            // second new point has just been added, the older one is removed
                            // first. For example, [3] plus a tap on 7 gives [3,7], then [7], and
                            // the dialog opens for 7.
                            if (isHandImport) {
                                if (set_index.size() == 1) {
                                    showHNCDialog(set_index.get(0));
                                } else if (set_index.size() == 2) {
                                    set_index.remove(0);
                                    showHNCDialog(set_index.get(0));
                                }
                            }
                        }
                        // The chart receives references to the live list and map, and
                        // resetChartData redraws them.
                        linechart.setList(set_index);
                        linechart.setMap(map);
                        resetChartData();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (isScroll) {
                        // A move with no vertical change since the press is ignored, so a tap that
                        // jitters sideways does not change a value.
                        if (event.getY() - lastScreenY == 0) {//解决点击不精准移动
                            //do nothing
                        } else {
                            // The entry is looked up at the press position while the new value
                            // comes from the current finger Y, so the dragged index stays fixed as
                            // the finger drifts sideways.
                            Entry entry = linechart.getEntryByTouchPoint(lastScreenX, lastScreenY);
                            float touch_y_value = linechart.getYValueByTouchPoint(event.getX(), event.getY(), YAxis.AxisDependency.LEFT);
                            PointF pointF = null;
                            if (entry != null) {
                                lastXvalue = entry.getXIndex();
                                // Entry takes the value first and the x index second; this builds
                                // the marker position at the new height.
                                Entry line_entry = new Entry(touch_y_value, lastXvalue);
                                pointF = linechart.getPosition(line_entry, YAxis.AxisDependency.LEFT);
                            }
                            lastYvalue = touch_y_value;
                            // Only values from 0 up to the chart's current top are applied; values
                            // above the top are handled below, and negative values are ignored.
                            if (lastXvalue == null) {
                                //do nothing
                            } else if (0 <= lastYvalue && lastYvalue <= linechart.getYChartMax()) {

                                // Dragging with one point selected drops that selection; with two,
                                // they become an ordered left/right pair.
                                if (set_index.size() == 1) {
                                    set_index.clear();
                                    linechart.setList(null);
                                    linechart.setMap(null);
                                } else if (set_index.size() == 2) {


                                    left = set_index.get(0);
                                    right = set_index.get(1);
                                    // Swaps without a temporary. For example, left=9 and right=4
                                    // give left=13, right=9, then left=4.
                                    if (left > right) {
                                        left += right;
                                        right = left - right;
                                        left = left - right;
                                    }
                                } else if (set_index.size() == 0) {
                                    left = -1;
                                    right = -1;
                                }
                                // When the dragged index lies strictly between the two selected
                                // points, the pair is kept, their markers are recomputed from
                                // map_all, and LineData.parabolaData rewrites map_all from both
                                // ends, the dragged index and the new value before the rebuild.
                                // For example, with points 4 and 9, dragging 6 takes this branch,
                                // while dragging 9 or 2 does not.
                                if (left < lastXvalue && lastXvalue < right) {
                                    set_index.clear();
                                    map.clear();
                                    set_index.add(left);
                                    set_index.add(right);
                                    Entry left_entry = new Entry(map_all.get(left), left);
                                    Entry right_entry = new Entry(map_all.get(right), right);
                                    PointF pointF_left = linechart.getPosition(left_entry, YAxis.AxisDependency.LEFT);
                                    PointF pointF_right = linechart.getPosition(right_entry, YAxis.AxisDependency.LEFT);
                                    map.put(left, pointF_left);
                                    map.put(right, pointF_right);
                                    linechart.setList(set_index);
                                    linechart.setMap(map);
                                    list_move.clear();
                                    list_move.add(lastXvalue);
                                    map_move.put(lastXvalue, pointF);
                                    linechart.setList_move(list_move);
                                    linechart.setMap_move(map_move);
                                    LineData.parabolaData(map_all, left, right, lastXvalue, touch_y_value);
                                    resetChartData();
                                } else {
                                    set_index.clear();
                                    list_move.clear();
                                    linechart.setMap(null);
                                    linechart.setList(null);
                                    list_move.add(lastXvalue);
                                    map_move.put(lastXvalue, pointF);
                                    resetChartData(lastXvalue, touch_y_value);
                                    linechart.setList_move(list_move);
                                    linechart.setMap_move(map_move);
                                }
                            } else if (lastYvalue > linechart.getYChartMax()) {
                                list_move.clear();
                                list_move.add(lastXvalue);
                                // Unboxed to float, so this relies on map_all holding lastXvalue;
                                // it does whenever the index came from a chart entry built from
                                // map_all.
                                float pre_lastY = map_all.get(lastXvalue);
                                Entry move_entry = new Entry(pre_lastY, lastXvalue);
                                PointF move_pointF = linechart.getPosition(move_entry, YAxis.AxisDependency.LEFT);
                                map_move.clear();
                                map_move.put(lastXvalue, move_pointF);
                                resetChartData();
                                if (set_index.size() == 2) {//画线
                                    left = Math.min(set_index.get(0), set_index.get(1));
                                    right = Math.max(set_index.get(0), set_index.get(1));
                                    set_index.clear();
                                    map.clear();
                                    set_index.add(left);
                                    set_index.add(right);
                                    Entry left_entry = new Entry(map_all.get(left), left);
                                    Entry right_entry = new Entry(map_all.get(right), right);
                                    PointF pointF_left = linechart.getPosition(left_entry, YAxis.AxisDependency.LEFT);
                                    PointF pointF_right = linechart.getPosition(right_entry, YAxis.AxisDependency.LEFT);
                                    map.put(left, pointF_left);
                                    map.put(right, pointF_right);
                                    linechart.setList(set_index);
                                    linechart.setMap(map);
                                    resetChartData();
                                }
                            }
                        }
                    }
                }
                return true;
            }
        });
        initChartData();
    }

    /**
     * reset LineChart Data At Some point after Scroll
     */
    private void resetChartData(int lastX, float lastY) {
        //动态更新轴表数据
        map_all.put(lastX, lastY);
        // Writes the new value first, then rebuilds every entry from map_all by index, so any
        // later reader sees the same values the chart shows.
        ArrayList<Entry> yVals_1 = new ArrayList<Entry>();
        for (int i = 0; i < map_all.size(); i++) {
            yVals_1.add(new Entry(map_all.get(i), i));
        }
        // create a dataset and give it a type
        itemdataset = new LineDataSet(yVals_1, "\u6307\u6570\u6570\u636e");

        itemdataset.setAxisDependency(YAxis.AxisDependency.LEFT);
        itemdataset.setHighLightColor(Color.RED);
        itemdataset.setColor(0xff2b72b2);
        itemdataset.setLineWidth(1f);
        itemdataset.setDrawCircles(true);
        itemdataset.setCubicIntensity(0);//设置平滑为0
        itemdataset.setDrawCubic(false);//默认false，设置是否开启平滑效果
        itemdataset.setDrawValues(isshowdata);//设置是否显示折点数值
        itemdataset.setDrawCircleHole(true);

        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(itemdataset); // add the datasets

        // create a data object with the datasets
        com.github.mikephil.charting.data.LineData data = new com.github.mikephil.charting.data.LineData(xVals, dataSets);
        data.setValueTextColor(Color.BLACK);
        data.setValueTextSize(9f);
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // The format is chosen each time a label is drawn. For example, 12.34 shows as
                // "12" in hand mode and as "12.34" otherwise.
                if (isHandMode) {
                    DecimalFormat df = new DecimalFormat("##");
                    return df.format(value);
                } else {
                    DecimalFormat df = new DecimalFormat("##.##");
                    return df.format(value);
                }
            }

        });
        // New data is set, then fitScreen resets any zoom or pan, then invalidate redraws.
        linechart.setData(data);
        linechart.fitScreen();
        linechart.invalidate();
    }

    /**
     * reset LineChart Data At Some point
     */

    private void resetChartData() {
        // Rebuilds the chart from map_all without writing a value; used after selection or flag
        // changes and after parabolaData has already changed map_all.
        ArrayList<Entry> yVals_1 = new ArrayList<Entry>();
        for (int i = 0; i < map_all.size(); i++) {
            yVals_1.add(new Entry(map_all.get(i), i));
        }
        // create a dataset and give it a type
        LineDataSet itemdataset = new LineDataSet(yVals_1, "\u6307\u6570\u6570\u636e");

        itemdataset.setAxisDependency(YAxis.AxisDependency.LEFT);
        itemdataset.setHighLightColor(Color.RED);
        itemdataset.setColor(0xff2b72b2);
        itemdataset.setLineWidth(1f);
        itemdataset.setDrawCircles(true);
        itemdataset.setCubicIntensity(0);//设置平滑为0
        itemdataset.setDrawCubic(false);//默认false，设置是否开启平滑效果
        itemdataset.setDrawValues(isshowdata);//设置是否显示折点数值
        itemdataset.setDrawCircleHole(true);

        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(itemdataset); // add the datasets

        // create a data object with the datasets
        com.github.mikephil.charting.data.LineData data = new com.github.mikephil.charting.data.LineData(xVals, dataSets);
        data.setValueTextColor(Color.BLACK);
        data.setValueTextSize(9f);
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                if (isHandMode) {
                    DecimalFormat df = new DecimalFormat("##");
                    return df.format(value);
                } else {
                    DecimalFormat df = new DecimalFormat("##.##");
                    return df.format(value);
                }
            }

        });
        linechart.invalidate();
        linechart.fitScreen();
        linechart.setData(data);
    }

    /**
     * Init first LineChart Data
     */
    private void initChartData() {
        // With no "datalist" extra nothing is loaded and map_all stays empty. Each value goes
        // through Double.parseDouble, which throws NumberFormatException on text that is not a
        // number.
        List<ValueDate> datalist = (List<ValueDate>) getIntent().getSerializableExtra("datalist");
        Log.e("data", String.valueOf(datalist));
        if (datalist != null) {
            for (int i = 0; i < datalist.size(); i++) {
                String date = datalist.get(i).getDate();
                Double value = Double.parseDouble(datalist.get(i).getValue());
                date_set.add(date);
                myData.put(date, value);
            }
            if (date_set.size() != 30) {
                Log.e("===\u65e5\u671f\u4e2a\u6570\u6709\u95ee\u9898", "" + date_set.size());
            }
            // Today's date is formatted and parsed back to reach the start of the day; the window
            // covers the 30 days starting tomorrow, since the offset is i + 1.
            Date currentDate = DateUtils.strToDate(DateUtils.formatDay(new Date(System.currentTimeMillis())));
            double[] real_values = new double[30];
            for (int i = 0; i < 30; i++) {
                Date cDate = DateUtils.addDate(currentDate, ((i + 1)), Calendar.DATE);
                date_array[i] = DateUtils.formatDay(cDate);
                Double data = myData.get(date_array[i]);
                // A day with no data repeats the previous day's value, and a missing first day is
                // 0. For example, data for days 0 and 2 only makes day 1 equal to day 0.
                if (data == null) {
                    if (i > 0) {
                        real_values[i] = real_values[i - 1];
                    } else {
                        real_values[i] = 0.0;
                    }
                } else {
                    real_values[i] = data;
                }
            }

            for (int i = 0; i < date_array.length; i++) {
                // Characters 5 to 9 of each formatted date become the axis label, so every
                // formatted day must be at least 10 characters long.
                xVals.add(date_array[i].substring(5, 10));
            }
            ArrayList<Entry> entries = new ArrayList<>();
            // One entry per day of the window, from real_values.
            for (int i = 0; i < real_values.length; i++) {
                entries.add(new Entry((float) real_values[i], i));
            }
            // create a dataset and give it a type
            itemdataset = new LineDataSet(entries, "\u6307\u6570\u6570\u636e");
            itemdataset.setAxisDependency(YAxis.AxisDependency.LEFT);
            itemdataset.setHighLightColor(Color.RED);
            itemdataset.setColor(0xff2b72b2);
            itemdataset.setLineWidth(1f);
            itemdataset.setDrawCircles(true);
            itemdataset.setCubicIntensity(0);//设置平滑为0
            itemdataset.setDrawCubic(false);//默认false，设置是否开启平滑效果
            itemdataset.setDrawValues(isshowdata);//设置是否显示折点数值
            itemdataset.setDrawCircleHole(true);

            ArrayList<LineDataSet> dataSets = new ArrayList<>();
            dataSets.add(itemdataset); // add the datasets

            // create a data object with the datasets
            com.github.mikephil.charting.data.LineData data = new com.github.mikephil.charting.data.LineData(xVals, dataSets);
            data.setValueTextColor(Color.BLACK);
            data.setValueTextSize(9f);
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    if (isHandMode) {
                        DecimalFormat df = new DecimalFormat("##");
                        return df.format(value);
                    } else {
                        DecimalFormat df = new DecimalFormat("##.##");
                        return df.format(value);
                    }
                }

            });
            linechart.setData(data);
            linechart.fitScreen();
            linechart.invalidate();
            // Copies the plotted entries into map_all, seeding indexes 0..29 that all later edits
            // and the submit use.
            getChartData();
        }
    }

    /**
     * 获取所有表的数值
     */
    private void getChartData() {
        // Reads only the first dataset and keys each value by its x index.
        List<LineDataSet> data = linechart.getData().getDataSets();
        List<Entry> chartYvals = data.get(0).getYVals();
        for (int i = 0; i < chartYvals.size(); i++) {
            Entry item = chartYvals.get(i);
            map_all.put(item.getXIndex(), item.getVal());
        }
    }

    /**
     * Data initialization
     */
    public void initData() {
        // Must be set before a submit, because submitRealData reads item.getItemid().
        item = (Item) getIntent().getSerializableExtra("item");
        flushCommentChart();
    }

    /**
     * 提交预测数据方法，成功后关闭页面
     */
    private void submitRealData(final String data_values, final String data_dates) {
        // The callback acts only when the status is true; on failure nothing happens here and the
        // screen stays open.
        JSONObjectAsyncTasker taskerUpdateUserID = new JSONObjectAsyncTasker(this, true, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket resultPacket) {

                if (resultPacket.getStatus()) {
                    Myutils.toshow(ForecastActivitys.this, "\u9884\u6d4b\u6210\u529f");
                    // Passes MAIN_FORECAST_FORRESULT with an empty Intent to the caller, then
                    // closes the screen.
                    setResult(MAIN_FORECAST_FORRESULT, new Intent());
                    finish();
                }
            }
        });
        // Request parameters: the method name from UrlList, the user id, the joined values and
        // dates, and the item id.
        HashMap<String, String> map2 = new HashMap<String, String>();
        map2.put("method", UrlList.INSERT_DATA);
        map2.put("user_id", appContext.getUser_id());
        map2.put("data_value", data_values);
        map2.put("data_time", data_dates);
        map2.put("itemid", item.getItemid());
        //提交完之后再出结果
        taskerUpdateUserID.execute(map2);
    }

    /**
     * 对话框方式录入指数数据
     *
     * @param: xPosition
     */
    public void showHNCDialog(final int xPosition) {
        final HNCEditDialog.Builder builder = new HNCEditDialog.Builder(this, true);
        // The dialog is labelled with the axis label of the chosen index.
        builder.setText(xVals.get(xPosition));
        builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String string = builder.getContext();
                // Blank input shows a toast and returns before this code dismisses the dialog.
                if (StringUtils.isBlank(string)) {
                    Toast.makeText(ForecastActivitys.this, "\u8bf7\u8f93\u5165\u6570\u636e", Toast.LENGTH_SHORT).show();
                    return;
                }
                float orgi_val = map_all.get(xPosition);
                // Text that is not a number makes Float.parseFloat throw NumberFormatException.
                float string_val = Float.parseFloat(string);
                // The selection becomes only this index, with its marker at the typed value;
                // resetChartData then writes the value into map_all and rebuilds the chart.
                set_index.clear();
                map.clear();
                set_index.add(xPosition);
                Entry entry = new Entry(string_val, xPosition);
                PointF screenPoint = linechart.getPosition(entry, YAxis.AxisDependency.LEFT);
                map.put(xPosition, screenPoint);
                linechart.setList(set_index);
                linechart.setMap(map);
                resetChartData(xPosition, string_val);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Asks for the soft keyboard to be shown for this window before the dialog opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        builder.create().show();
    }
}
