/*
 * Fetches one module's multi-series line-chart data from the server, turns it into MPAndroidChart
 * LineData laid out by day, and draws it on a MyLineChart beside a horizontal list of series
 * names. getLineData(start, end) is the entry point: it binds a fresh adapter over titleData and a
 * click listener, then sends one of two requests chosen by the detailsChat flag. The request
 * callback parses the reply with getNetData into lineData and pingTuData, refills titleData in the
 * same series order, and builds and shows the chart in setData. Because list positions and
 * data-set indexes share that order, tapping a name can highlight the matching series' values.
 */
package com.android.allin.lincharts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.allin.R;
import com.android.allin.adapter.HorizontalListViewAdapter2;
import com.android.allin.bean.Coordinate;
import com.android.allin.bean.PingTuData;
import com.android.allin.bean.ResultPacket;
import com.android.allin.diywidget.HorizontialListView;
import com.android.allin.mpandroidchart.MyLineChart;
import com.android.allin.mpandroidchart.MyLineDataSet;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.MyChartUtils;
import com.android.allin.utils.MyThreadUtils;
import com.android.allin.utils.Myutils;
import com.android.allin.utils.UrlListV2;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class ShowPinTuUtils {
    private Activity context;
    private MyLineChart linchart;
    private LineData mLineData;
    private String moduleid;
    /**
     * Backing list of the series-name adapter; it is cleared and refilled in place by
     * initTitleData, so the adapter sees new names only after notifyDataSetChanged.
     */
    private List<String> titleData = new ArrayList<>();
    private PingTuData pingTuData = new PingTuData();
    /**
     * Parsed series, reused across requests: getNetData clears it before each parse and its order
     * matches the chart's data-set indexes and titleData.
     */
    private ArrayList<PingTuData.PingTuListdata> lineData = new ArrayList<>();
    private ArrayList<ArrayList<Entry>> yyTotals = new ArrayList<>();
    private HorizontalListViewAdapter2 adapter;
    private HorizontialListView horizon_listview;
    private boolean detailsChat = false;/*判断是不是详细图*/


    /**
     * Builds the ordinary chart; detailsChat keeps its default of false.
     */
    public ShowPinTuUtils(Activity context, String moduleid, MyLineChart linchart, HorizontialListView horizon_listview) {
        this.context = context;
        this.moduleid = moduleid;
        this.linchart = linchart;
        this.horizon_listview = horizon_listview;

    }

    /**
     * Same as the other constructor, but detailsChar picks the detailed request, the "cross"
     * display and the data-derived value interval.
     */
    public ShowPinTuUtils(Activity context, String moduleid, MyLineChart linchart, HorizontialListView horizon_listview,boolean detailsChar) {
        this.context = context;
        this.moduleid = moduleid;
        this.linchart = linchart;
        this.horizon_listview = horizon_listview;
        this.detailsChat = detailsChar;

    }

    /**
     * Must run before any reply arrives, because both request callbacks call
     * adapter.notifyDataSetChanged and would otherwise hit a null adapter inside their catch
     * block. startDate and endDate are used only by the detailed request.
     */
    public void getLineData(String startDate, String endDate) {

        if (adapter != null) {
            adapter = null;
        }
        // The adapter starts over titleData as it is now, which may be empty until the reply
        // refills it; index 0 is preselected to match the first series, whose values getLineData
        // leaves visible.
        adapter = new HorizontalListViewAdapter2(context, titleData);
        adapter.setSelectIndex(0);
        horizon_listview.setAdapter(adapter);

        horizon_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Log.i("item", "点击");
                // Tapping the item that is already selected changes nothing.
                if (adapter.getSelectIndex() != position) {


                    // Positions in the list are used directly as data-set indexes, which holds
                    // because titleData and the data sets are both built from lineData in the same
                    // order.
                    for (int index = 0; index < adapter.getCount(); index++) {
                        adapter.setSelectIndex(position);
                        adapter.notifyDataSetChanged();
                        // 不是当前选择的项则不显示数值（透明），当前选择的项显示为黑色
                        if (index != position) {
                            // mLineData is null until the first reply has been drawn, so taps
                            // before then only move the selection.
                            if (mLineData != null) {
                                ((LineDataSet) mLineData.getDataSetByIndex(index)).setValueTextColor(Color.TRANSPARENT);
                            }
                        } else {
                            if (mLineData != null) {
                                ((LineDataSet) mLineData.getDataSetByIndex(index)).setValueTextColor(Color.BLACK);

                            }
                        }
                    }
                    // The colour changes take effect only once the chart is redrawn; the handler
                    // redraws on message 2.
                    MyThreadUtils.startMyThreadForPinTu(handler);


                }
            }
        });


        if (detailsChat) {
            initDataDetails(moduleid, startDate, endDate);
        } else {
            initData(moduleid);
        }

    }


    /**
     * Picks how sparsely value labels are drawn in the detailed chart from the length of the first
     * series; returns 2 when the data, its list or the first series is null.
     */
    private int getValuesinterval(PingTuData pingtuData) {

        int valuesinterval = 2;
        if (pingtuData == null || pingtuData.getData() == null ||
                pingtuData.getData().get(0) == null)
            return valuesinterval;
        // Integer division truncates: 75 points gives 75 / 30 = 2, times 2 = 4; any series shorter
        // than 30 points gives 0.
        valuesinterval = (pingtuData.getData().get(0).getData().size() / 30) * 2;

        return valuesinterval;

    }

    /**
     * Builds mLineData from the parsed data and shows it, so it runs only after getNetData has
     * filled pingtuData.
     */
    private void setData(PingTuData pingtuData) {
        Log.i("scrollView", "scrollView" + context.getResources().getConfiguration().orientation);
        /*
        * 判断是不是详细图，详细图和平常图的显示方式不同
        * */
        if (detailsChat) {
            // The detailed chart scales its label interval to the data size and uses the "cross"
            // style, while the ordinary one below uses a fixed interval of 3 and the "vertical"
            // style.
            mLineData = getLineData(pingtuData, getValuesinterval(pingtuData));
            MyChartUtils.showChartPingTu(context, linchart, mLineData, -1, "cross", this.pingTuData);
            handler.sendEmptyMessage(3);

        } else {
            /*平常的调用*/
            mLineData = getLineData(pingtuData, 3);
            MyChartUtils.showChartPingTu(context, linchart, mLineData, -1, "vertical", this.pingTuData);
        }


        // Hands the handler to MyThreadUtils.startMyThreadForPinTu, as the click listener does
        // after changing colours.
        MyThreadUtils.startMyThreadForPinTu(handler);
    }

    /**
     * Linear search for an exact label match, returning its position or -1 when absent.
     */
    private int getEntryNew(ArrayList<String> xs, String item) {
        for (int i = 0; i < xs.size(); i++) {
            String it = xs.get(i);
            if (it.equals(item)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * X轴从最小时间戳开始按天排列（1天 = 24h * 60min * 60s * 1000ms）
     *
     * @param pingtuData
     * @param valuesinterval 平常图为3，详细图按数据量计算
     * @return
     */
    private LineData getLineData(PingTuData pingtuData, int valuesinterval) {
        ArrayList<String> xs = new ArrayList<>();
        ArrayList<Long> xlong = new ArrayList<>();
        List<LineDataSet> dataSets = new ArrayList<>();
        // Seeds the range from the first and last points of the first series, then the loop below
        // widens it over every point of every series; at least one series with one point is needed
        // here.
        long mindate = Long.parseLong(pingtuData.getData().get(0).getData().get(0).getX());
        long maxdate = Long.parseLong(pingtuData.getData().get(0).getData().get(pingtuData.getData().get(0).getData().size() - 1).getX());

        for (int i = 0; i < pingtuData.getData().size(); i++) {
            for (int j = 0; j < pingtuData.getData().get(i).getData().size(); j++) {
                if (mindate > Long.parseLong(pingtuData.getData().get(i).getData().get(j).getX())) {
                    mindate = Long.parseLong(pingtuData.getData().get(i).getData().get(j).getX());
                }
                if (maxdate < Long.parseLong(pingtuData.getData().get(i).getData().get(j).getX())) {
                    maxdate = Long.parseLong(pingtuData.getData().get(i).getData().get(j).getX());
                }
            }
        }
        // Integer division drops any partial day. For example, a span of 36 hours gives allday =
        // 1, so mindate and mindate plus one day are labelled; a third label is added below when
        // the last point falls on the next calendar day.
        long allday = (maxdate - mindate) / (24 * 60 * 60 * 1000);

        Log.i("date", "date" + "=" + maxdate);
        Log.i("date", "date" + "=" + mindate);
        //获得X轴的坐标
        for (long i = 0; i <= allday; i++) {
            // One label per whole day from mindate; labels are date strings, so points are later
            // placed by matching their own date string, not by exact timestamp.
            xs.add(Myutils.getDateToStringForItemChart(mindate + i * (24 * 60 * 60 * 1000)));
            xlong.add(mindate + i * (24 * 60 * 60 * 1000));
        }
        // When maxdate's date string is not among the labels, for example a 36-hour span that
        // reaches into a third calendar day, one more day is appended so the last points have a
        // slot.
        if (getEntryNew(xs, "" + Myutils.getDateToStringForItemChart(maxdate)) == -1) {
            xs.add(Myutils.getDateToStringForItemChart(mindate + (allday + 1) * (24 * 60 * 60 * 1000)));
            xlong.add(mindate + (allday + 1) * (24 * 60 * 60 * 1000));
        }
        Log.i("data", xs.toString());
        // Each series becomes one data set, in lineData order, which the click listener relies on.
        for (int i = 0; i < pingtuData.getData().size(); i++) {
            PingTuData.PingTuListdata pingtulistdata = pingtuData.getData().get(i);

            ArrayList<Entry> yVals1 = new ArrayList<>();
            List<Coordinate> coordinatehaoye = pingtulistdata.getData();
            for (int j = 0; j < coordinatehaoye.size(); j++) {
                // A point's x is the index of the label matching its date, so several points on
                // the same day share one x position.
                int paixun = getEntryNew(xs, "" + Myutils.getDateToStringForItemChart(Long.parseLong(coordinatehaoye.get(j).getX())));
                // When no label matches, the point's own position in its series is used instead.
                if (paixun == -1) {
                    paixun = j;
                }
                yVals1.add(new Entry(coordinatehaoye.get(j).getY(), paixun));
            }
            yyTotals.add(yVals1);
            MyLineDataSet set1;
            set1 = new MyLineDataSet(yVals1, pingtulistdata.getName());
            set1.setValuesinterval(valuesinterval);
            set1.setValueTextSize(8);
            set1.setLineWidth(1.5f);
            // The y_axis field from the server decides the axis: only the exact string "true"
            // binds the series to the left axis, anything else to the right.
            if (pingtulistdata.getLeft().equals("true")) {

                set1.setAxisDependency(YAxis.AxisDependency.LEFT);
                //设置点的大小
                set1.setDrawCircles(true);
                set1.setCircleSize(2.5f);
            } else {
                set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
                //设置点的大小
                set1.setDrawCircles(true);
                set1.setCircleSize(2.5f);
            }
            // Series alternate colours by index: even indexes (0, 2, …) take qingse and odd ones
            // huangse.
            if (i % 2 != 0) {
                set1.setColor(context.getResources().getColor(R.color.huangse));
                set1.setCircleColor(context.getResources().getColor(R.color.huangse));
                set1.setCircleColorHole(context.getResources().getColor(R.color.huangse));
            } else {
                set1.setColor(context.getResources().getColor(R.color.qingse));
                set1.setCircleColorHole(context.getResources().getColor(R.color.qingse));
                set1.setCircleColor(context.getResources().getColor(R.color.qingse));
            }

            //画平滑曲线
            set1.setDrawCubic(true);
            //除第一条外，点的值的文字颜色为透明的白色
            if (i != 0) {
                set1.setValueTextColor(16777215);
            }
            if (pingtulistdata.isFill()) {
                // 曲线下方不填充
                set1.setDrawFilled(false);
            }
            dataSets.add(set1);
        }
        // The labels in xs become the chart's x values, and the data sets keep their insertion
        // order as their indexes.
        LineData data = new LineData(xs, dataSets);
        data.setHighlightEnabled(true);
        return data;
    }

    /**
     * Runs on the thread whose Looper it was created on; only message 2 does anything, redrawing
     * the chart.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {


        @Override
        public void dispatchMessage(Message msg) {
            // Adds nothing to the base dispatch, so messages still reach handleMessage.
            super.dispatchMessage(msg);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:

                    linchart.invalidate();
                    break;

            }
        }
    };




    /**
     * The parameter is not read; the request uses the moduleid field, and a null field means no
     * request and the chart stays empty.
     */
    private void initData(String moduleid) {
        //获取模块图数据
        try {
            if (this.moduleid == null)
                return;
            JSONObjectAsyncTasker jsonObjectAsyncTasker = new JSONObjectAsyncTasker(context, false, new ExcuteJSONObjectUpdate() {
                @Override
                public void excute(ResultPacket result) {
                    try {
                        if (result != null) {
                            if (result.getStatus()) {
                                // In this request the reply object itself is the chart JSON,
                                // unlike the detailed request which wraps it in a "chart" field.
                                pingTuData = getNetData(result.getObj());
                                // titleData is rebuilt from lineData, which getNetData has just
                                // refilled, so it must follow the parse.
                                initTitleData(lineData);
                                setData(pingTuData);
                                // Refreshes the name list after the chart is built so list
                                // positions and data sets already line up.
                                adapter.notifyDataSetChanged();


                            }
                        }
                    } catch (Exception e) {
                        // Any parse or drawing failure is only printed, leaving the previous chart
                        // and names on screen.
                        e.printStackTrace();
                    }
                }

                // Copies series names in order into the adapter's shared list.
                private void initTitleData(List<PingTuData.PingTuListdata> lineData) {
                    titleData.clear();
                    for (int i = 0; i < lineData.size(); i++) {
                        titleData.add(lineData.get(i).getName());
                    }
                }
            }, null);

            // Ordinary charts send only the module id and the fixed method name.
            HashMap<String, String> parmVals = new HashMap<>();
            parmVals.put("moduleid", this.moduleid);
            parmVals.put("method", "V2.DataCenterAction.chart");

            jsonObjectAsyncTasker.execute(parmVals);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as initData, but the reply object is a JSON string whose "chart" field holds the
     * chart data, parsed with fastjson before getNetData.
     */
    private void initDataDetails(String moduleid, String startDate, String endDate) {

        try {
            if (this.moduleid == null)
                return;
            JSONObjectAsyncTasker jsonObjectAsyncTasker = new JSONObjectAsyncTasker(context, false, new ExcuteJSONObjectUpdate() {
                @Override
                public void excute(ResultPacket result) {
                    try {
                        if (result != null && result.getStatus()) {
                            final JSONObject json = JSON.parseObject(result.getObj());
                            pingTuData = getNetData(json.getString("chart"));
                            initTitleData(lineData);
                            setData(pingTuData);
                            adapter.notifyDataSetChanged();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void initTitleData(ArrayList<PingTuData.PingTuListdata> lineData) {
                    titleData.clear();
                    for (int i = 0; i < lineData.size(); i++) {
                        titleData.add(lineData.get(i).getName());
                    }
                }
            }, null);

            HashMap<String, String> parmVals = new HashMap<>();
            parmVals.put("moduleid", this.moduleid);
            // A null date is left out of the request rather than sent as empty.
            if (startDate != null) {
                parmVals.put("startDate", startDate);
            }
            if (endDate != null) {
                parmVals.put("endDate", endDate);
            }

            parmVals.put("method", UrlListV2.DataCenterChart_Detail_list);
            jsonObjectAsyncTasker.execute(parmVals);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 解析封装数据
     *
     * @param response
     * @return
     * @throws Exception
     */
    private PingTuData getNetData(String response) throws Exception {
        // Clears the shared list first so a new reply replaces the old series instead of appending
        // to them.
        lineData.clear();
        // datas是可变长度的列表，每项包括名称、类型、左右轴、是否填充下方、数据列表（时间+数值)
        org.json.JSONObject resultObj = new org.json.JSONObject(response);
        // getString throws JSONException when a bound is missing, which aborts the parse and ends
        // in the caller's catch.
        String maxValueLeft = resultObj.getString("maxValueLeft");
        String minValueLeft = resultObj.getString("minValueLeft");
        String maxValueRight = resultObj.getString("maxValueRight");
        String minValueRight = resultObj.getString("minValueRight");
        pingTuData = new PingTuData();
        pingTuData.setMaxValueLeft(maxValueLeft);
        pingTuData.setMaxValueRight(maxValueRight);
        pingTuData.setMinValueLeft(minValueLeft);
        pingTuData.setMinValueRight(minValueRight);
        Log.i("pintu", pingTuData.getMaxValueLeft());

        // Each entry of "datas" becomes one PingTuListdata, kept in reply order.
        JSONArray datasArrays = resultObj.getJSONArray("datas");
        for (int i = 0; i < datasArrays.length(); i++) {
            org.json.JSONObject liObj = datasArrays.getJSONObject(i);
            String name = liObj.getString("name");
            String type = liObj.getString("type");
            String left = liObj.getString("y_axis");
            boolean fill = liObj.getBoolean("fill");
            //记录颜色
            int colors = context.getResources().getColor(R.color.qingse_half_trans);
            // Stored colour per index: 0 takes opaque qingse, odd indexes half-transparent
            // huangse, and other even indexes half-transparent qingse; so 0, 1, 2 give qingse,
            // huangse_half_trans, qingse_half_trans.
            if (i % 2 != 0) {
                colors = context.getResources().getColor(R.color.huangse_half_trans);

            }
            if (i == 0) {
                colors = context.getResources().getColor(R.color.qingse);
            }
            ArrayList<Coordinate> liData = new ArrayList<>();
            JSONArray dataArray = liObj.getJSONArray("data");
            for (int j = 0; j < dataArray.length(); j++) {
                org.json.JSONObject xyObj = dataArray.getJSONObject(j);
                String itemx = xyObj.getString("x");
                // y arrives as text and is parsed to float, so a non-numeric value throws
                // NumberFormatException; x stays a string and is parsed as a millisecond timestamp
                // later in getLineData.
                float itemy = Float.parseFloat(xyObj.getString("y"));
                Coordinate coordinate = new Coordinate(itemx, itemy);

                liData.add(coordinate);
            }
            PingTuData.PingTuListdata pingTuListData = new PingTuData.PingTuListdata();
            pingTuListData.setName(name);
            pingTuListData.setType(type);
            pingTuListData.setFill(fill);
            pingTuListData.setColor(colors);
            pingTuListData.setData(liData);
            pingTuListData.setLeft(left);
            lineData.add(pingTuListData);
        }

        // The returned object is a new PingTuData holding the bounds and the freshly parsed series
        // list.
        pingTuData.setData(lineData);

        return pingTuData;
    }
}
