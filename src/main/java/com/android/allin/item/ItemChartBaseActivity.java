/*
 * Base for chart screens: it adds a date-range picker, turns lists of dated values into
 * MPAndroidChart entries, and formats the readouts shown when a point is tapped. onCreate binds
 * the ll_select_date view, whose click opens ItemChartSelectDateActivity for a result. A result
 * code of 1 passes the returned start and end dates to the subclass's loadData. recordingData and
 * recordingBarData pad a server list in place to one bean per day. setXYData, setXYBarData,
 * showLastCycleValue and showCycleValue then index into that padded list, so the same list must be
 * used for both steps.
 */
package com.android.allin.item;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.BaseActivity;
import com.android.allin.R;
import com.android.allin.mpandroidchart.RightAngleFoldLineBean;
import com.android.allin.utils.DateUtils;
import com.android.allin.utils.StringUtils;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 类描述： 图表基界面
 *
 */
public abstract class ItemChartBaseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays null on layouts without this view, in which case bindSelectDate skips the binding.
     */
    protected LinearLayout ll_select_date;
    private static final int REQUEST_CODE_DATE = 1234;
    protected String unit;

    protected int lastDrawIndex = 0;//最后绘制的数据下标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindSelectDate looks views up, so a subclass must call setContentView before
        // super.onCreate. Otherwise the picker is not found and is silently left unbound, unless
        // the subclass calls bindSelectDate again itself.
        bindSelectDate();
    }

    /**
     * @description 选择时间段按钮绑定事件
     */
    protected void bindSelectDate() {
        ll_select_date = (LinearLayout) findViewById(R.id.ll_select_date);
        if(ll_select_date == null){
            return;
        }
        ll_select_date.setOnClickListener(this);
    }

    /**
     * 点击事件 onClick
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // main_bt_goback is handled here only if a subclass registers this activity as that view's
        // click listener; bindSelectDate registers only the date view.
        switch (v.getId()) {
            case R.id.ll_select_date:
                startActivityForResult(new Intent(this, ItemChartSelectDateActivity.class), REQUEST_CODE_DATE);
                break;
            case R.id.main_bt_goback:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 reloads the chart, whatever the requestCode. Any other code,
        // including a cancelled picker, leaves the chart as it is.
        if(1 == resultCode){
            loadData(data.getStringExtra("startDate"), data.getStringExtra("endDate"));
        }
    }

    /**
     * @param chartData  图表数据
     * @description 返回chartData最后有数据（lastIndex）的下标
     */
    public int showLastCycleValue(List<RightAngleFoldLineBean> chartData) {
        if (chartData == null) {
            return 0;
        }
        // Scans from the end for the last non-null value; for example, values [3, null, 5, null]
        // give 2. A null list or a list with no values at all also gives 0, the same as when only
        // index 0 has data.
        int lastIndex = 0;
        for (int i = chartData.size() - 1; i >= 0; i--) {
            RightAngleFoldLineBean chart = chartData.get(i);
            if (chart.getItem_value() != null) {
                lastIndex = i;
                break;
            }
        }
        return lastIndex;
    }

    /**
     * @param value         选中数据的下标
     * @param monthValues   月份下各天最后一个有值天的数据
     * @param chartData     图表数据
     * @param tv_cycle_value      周期数据
     * @param tv_cycle_time       周期时间
     * @param tv_month_this_month 本月平均/本月累加
     * @param tv_month_last_month 上月平均/上月累加
     * @param computeMethod       计算方法(AVG:平均；SUM:累加)
     * @param tv_this_month_tag   本月平均/本月累加
     * @param tv_last_month_tag   上月平均/上月累加
     * @description 点击日期时，显示日期对应的周期数据、本月平均/本月累加、上月平均/上月累加
     */
    public void showCycleValue(int value, Map<String, String> monthValues, List<RightAngleFoldLineBean> chartData, TextView tv_cycle_value, TextView tv_cycle_time, TextView tv_month_this_month, TextView tv_month_last_month, Integer computeMethod, TextView tv_this_month_tag, TextView tv_last_month_tag) {
        // An index past the end, or a bean without a date, returns early and leaves all the text
        // views unchanged.
        if (value >= chartData.size()) {
            return;
        }
        RightAngleFoldLineBean f = chartData.get(value);
        if (f.getItem_date() == null) {
            return;
        }
        String text = f.getItem_value() + "";
        // With a unit, the "(unit)" suffix is coloured and drawn at half size. The spans start at
        // text.length(), so only the suffix is styled; for example, "12.5(kg)" styles characters 4
        // to 8.
        if(StringUtils.isNotBlank(unit)){
            String staticText = text;
            staticText = staticText + "(" + unit + ")";
            SpannableStringBuilder builder = new SpannableStringBuilder(staticText);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFBA1A"));
            builder.setSpan(foregroundColorSpan, text.length(), staticText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            RelativeSizeSpan textSize = new RelativeSizeSpan(0.5f);
            builder.setSpan(textSize, text.length(), staticText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_cycle_value.setText(builder);
        }else{
            tv_cycle_value.setText(text);
        }

        if(DateUtils.currentStrDate().equals(f.getItem_date())){
            tv_cycle_time.setText("今日数据");
        }else{
            tv_cycle_time.setText(f.getItem_date());
        }


        // monthValues is keyed by the month-formatted first day of each month. The previous month
        // is found by stepping that first day back one calendar month, so a point on 15 March
        // looks up March and February.
        Date date = DateUtils.strToDate(f.getItem_date());
        Date firstDay = DateUtils.firstDayOfMonth(date);
        String thisMonthValue = monthValues.get(DateUtils.dateToMonthFormat(firstDay));
        if (thisMonthValue != null) {
            tv_month_this_month.setText(thisMonthValue);
        } else {
            tv_month_this_month.setText("--");
        }
        String lastMonthValue = monthValues.get(DateUtils.dateToMonthFormat(DateUtils.addDate(firstDay, -1, Calendar.MONTH)));
        if (lastMonthValue != null) {
            tv_month_last_month.setText(lastMonthValue);
        } else {
            tv_month_last_month.setText("--");
        }

        // date.getMonth() is 0-based. month maps 0..11 to 1..12, and lastmonth maps it to the
        // previous month's number, so January (0) gives 12.
        Integer[] month = new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
        Integer[] lastmonth = new Integer[]{12, 1, 2, 3, 4, 5, 6, 7 , 8  , 9 , 10, 11};
        // Labels are set only for the AVG and SUM methods; any other computeMethod, including
        // null, leaves the tag views with their previous text.
        if (ItemChartLastActivity.COMPUTE_METHOD_AVG.equals(computeMethod)) {
            tv_this_month_tag.setText(month[date.getMonth()] + "月平均");
            tv_last_month_tag.setText(lastmonth[date.getMonth()] + "月平均");
        } else if (ItemChartLastActivity.COMPUTE_METHOD_SUM.equals(computeMethod)) {
            tv_this_month_tag.setText(month[date.getMonth()] + "月累加");
            tv_last_month_tag.setText(lastmonth[date.getMonth()] + "月累加");
        }
    }

    /**
     * @param data      时间
     * @param values    值
     * @param chartData 图表数据
     * @return values里的值是否全都相等
     * @description X,Y坐标转化成数据 values 里的值有空时补上第一个有值的数据
     */
    public boolean setXYData(ArrayList<String> data, ArrayList<Entry> values, List<RightAngleFoldLineBean> chartData) {
        // value first takes the earliest non-null value in the list. It is reused as the y level
        // of every null point, so gaps sit at a real height; those entries are tagged "notDraw" to
        // tell them apart from real points.
        Float value = null;
        for (RightAngleFoldLineBean f : chartData) {
            if (f.getItem_value() == null) {
                continue;
            } else {
                value = f.getItem_value();
                break;
            }
        }

        // Every non-null value is compared with that first value. For example, [null, 4, 4] gives
        // true and [4, null, 5] gives false. If no value exists at all, every point is 0 and the
        // result is true, as it is for an empty list.
        boolean isAllSame = true;

        for (int i = 0; i < chartData.size(); i++) {
            RightAngleFoldLineBean f = chartData.get(i);
            data.add(f.getItem_date());

            if (f.getItem_value() == null) {
                values.add(new Entry(value == null ? 0f : value, i, "notDraw"));
            } else {
                values.add(new Entry(f.getItem_value(), i));
            }

            if (f.getItem_value() == null) {
                continue;
            }

            if (!isAllSame) {
                continue;
            }

            if (value == null) {
                value = f.getItem_value();
                continue;
            }
            if (!value.equals(f.getItem_value())) {
                isAllSame = false;
            }
        }

        return isAllSame;

    }

    /**
     * @param data
     * @param startDate
     * @param endDate
     * @return
     * @description 填充线image数据，填充后数量为对应日期间隔，无数据的日期值为null
     */
    public boolean recordingData(List<RightAngleFoldLineBean> data, String startDate, String endDate) {
        // Rebuilds data in place as one bean per day that DateUtils.datesBetween yields for the
        // range. Days missing from the input get a null value, and input dates outside the range
        // are dropped. When two beans share a date, the later one wins. A null or empty list
        // returns false and is left untouched.
        if (data == null) {
            return false;
        }

        if (data.size() == 0) {
            return false;
        }

        //初始化填充器
        Map<String, Float> values = new HashMap<String, Float>();

        for (int i = 0; i < data.size(); i++) {
            RightAngleFoldLineBean chart = data.get(i);
            //放入对应数据
            values.put(chart.getItem_date(), chart.getItem_value());
        }

        List<Date> dates = DateUtils.datesBetween(DateUtils.strToDate(startDate), DateUtils.strToDate(endDate));

        // The old values now live in the map, so the same list can be cleared and refilled in date
        // order.
        data.clear();

        for (Date date : dates) {
            String s = DateUtils.formatDay(date);
            if (values.get(s) != null) {
                data.add(new RightAngleFoldLineBean(s, values.get(s)));
            } else {
                data.add(new RightAngleFoldLineBean(s, null));
            }

        }
        return true;
    }

    /**
     * 对于bar（以日为单位的图表的数据填充）
     * @param data
     * @param startDate
     * @param endDate
     * @return
     */
    public boolean recordingBarData(List<RightAngleFoldLineBean> data, String startDate, String endDate) {

        //初始化填充器
        Map<String, Float> values = new HashMap<String, Float>();

        for (int i = 0; i < data.size(); i++) {
            RightAngleFoldLineBean chart = data.get(i);
            //放入对应数据
            values.put(chart.getItem_date(), chart.getItem_value());
        }

        // Unlike recordingData, an empty input is not rejected: it is still expanded to the full
        // range. Missing days get 0 instead of null, so every bar has a height.
        List<Date> dates = DateUtils.datesBetween(DateUtils.strToDate(startDate), DateUtils.strToDate(endDate));

        data.clear();

        for (Date date : dates) {
            String s = DateUtils.formatDay(date);
            if (values.get(s) != null) {
                data.add(new RightAngleFoldLineBean(s, values.get(s)));
            } else {
                data.add(new RightAngleFoldLineBean(s, 0f));
            }

        }
        return true;
    }

    /**
     * @param data      时间
     * @param values    值
     * @param chartData 图表数据
     * @description X,Y坐标转化成数据
     */
    public void setXYBarData(ArrayList<String> data, ArrayList<BarEntry> values, List<RightAngleFoldLineBean> chartData) {

        for (int i = 0; i < chartData.size(); i++) {
            RightAngleFoldLineBean f = chartData.get(i);
            data.add(f.getItem_date());
            // BarEntry takes a primitive float, so every bean here needs a non-null value;
            // recordingBarData fills each day it creates with a number.
            values.add(new BarEntry(f.getItem_value(), i));
        }

    }

    /**
     * @param jsonObject
     * @description 显示点击时的弹框数据格式调整
     */
    public void showItemDataLog(JSONObject jsonObject, TextView txt) {

        // Builds the tap-popup text from four labelled fields: user name, label, time and value. A
        // null object or a missing key shows "--". Each value's start and end offsets are recorded
        // so that only the values, not the prefixes, are enlarged 1.5x and coloured dark grey.
        StringBuffer sb = new StringBuffer();

        sb.append("用户名：");

        if (jsonObject != null && jsonObject.containsKey("user_name")) {
            sb.append(jsonObject.getString("user_name"));
        } else {
            sb.append("--");
        }

        int endIndex = sb.length();

        // The fields are separated by two full-width spaces.
        sb.append("　　").append("标签：");

        int labelStartIndex = sb.length();

        if (jsonObject != null && jsonObject.containsKey("label")) {
            sb.append(jsonObject.getString("label"));
        } else {
            sb.append("--");
        }
        int labelEndIndex = sb.length();

        sb.append("　　").append("时间：");
        int startIndex2 = sb.length();
        if (jsonObject != null && jsonObject.containsKey("date")) {
            sb.append(jsonObject.getString("date"));
        } else {
            sb.append("--");
        }
        int endIndex2 = sb.length();
        sb.append("　　").append("数值：");
        int startIndex3 = sb.length();

        if (jsonObject != null && jsonObject.containsKey("value")) {
            sb.append(jsonObject.getString("value"));
        } else {
            sb.append("--");
        }
        int endIndex3 = sb.length();

        SpannableStringBuilder builder = new SpannableStringBuilder(sb);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
        // The first value starts at offset 4, the length of the four-character user-name prefix.
        // The other start offsets come from sb.length() after each prefix is appended.
        builder.setSpan(foregroundColorSpan, 4, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        RelativeSizeSpan textSize = new RelativeSizeSpan(1.5f);
        builder.setSpan(textSize, 4, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
        builder.setSpan(foregroundColorSpan, labelStartIndex, labelEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSize = new RelativeSizeSpan(1.5f);
        builder.setSpan(textSize, labelStartIndex, labelEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
        builder.setSpan(foregroundColorSpan, startIndex2, endIndex2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSize = new RelativeSizeSpan(1.5f);
        builder.setSpan(textSize, startIndex2, endIndex2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
        builder.setSpan(foregroundColorSpan, startIndex3, endIndex3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSize = new RelativeSizeSpan(1.5f);
        builder.setSpan(textSize, startIndex3, endIndex3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        txt.setText(builder);
    }

    /**
     * Implemented by each subclass to reload its chart for the picked range. Because the method is
     * package-private, concrete subclasses must live in this package.
     */
    abstract void loadData(String startDate, String endDate);
}
