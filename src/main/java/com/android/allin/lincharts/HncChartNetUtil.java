/*
 * Fetches chart data from the server through JSONObjectAsyncTasker and draws it on MPAndroidChart
 * views. Three showItemChartForNet overloads, chosen by the chart type passed in, call different
 * server methods: scatter points for a ScatterChart, accumulated series for a BarChart, and item
 * history plus guessed values for a MyLineChart. showChartForNet loads a module's series and
 * labels the first two series names. Each callback ignores a null result or a failed status. The
 * bar and line overloads store their parsed results in the caller's cacheMap keyed by item id, and
 * only the line overload reads that cache to skip the request.
 */
package com.android.allin.lincharts;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.allin.bean.ChartData;
import com.android.allin.bean.ItemData;
import com.android.allin.bean.PilingupData;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.ScatteredItemBean;
import com.android.allin.mpandroidchart.MyLineChart;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.utils.MyChartUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.ScatterData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 网络请求折线图工具包
 */
public class HncChartNetUtil {
    public static final int ITEM_TYPE_0 = 0;//累计值 柱状图
    public static final int ITEM_TYPE_1 = 1;//瞬时值，折现图
    public static final int ITEM_TYPE_2 = 2;//分散值 散点图

    /**
     * *****************************************************************************************
     * 复用模块上显示散点图
     */
    public static void showItemChartForNet(final Activity activity, String itemId, final ScatterChart spread_scatter_chart, final Map<String, Object> cacheMap) {
        // Uses execute, so the request runs on AsyncTask's default executor.
        JSONObjectAsyncTasker mAsyncTasker = new JSONObjectAsyncTasker(activity, false, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket result) {
                if (result == null) {
                    return;
                }

                if (result.getStatus()) {
                    JSONObject jsonobj = JSON.parseObject(result.getObj());
                    // The datas field holds a JSON array of points. A null or empty list leaves
                    // the chart unchanged.
                    String data = jsonobj.getString("datas");
                    List<ScatteredItemBean> datas = JSONArray.parseArray(data, ScatteredItemBean.class);
                    if (datas == null) {
                        return;
                    }
                    if (datas.size() == 0) {
                        return;
                    }
                    ArrayList<Entry> xAxisVaule = new ArrayList<Entry>();
                    // Converts the beans into ScatterData and draws it right away. This overload
                    // neither stores nor reads cacheMap.
                    ScatterData scatterdata = MyChartUtils.getScatterLineData(datas, xAxisVaule);
                    MyChartUtils.showScatterChart(spread_scatter_chart, scatterdata, -1, false);

                }
            }
        }, null);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("item_id", itemId);
        params.put("method", "V2.DataCenterAction.dataChartScatter");
        mAsyncTasker.execute(params);
    }

    /**
     * *****************************************************************************************
     * 复用模块上显示累计图
     */
    public static void showItemChartForNet(final Activity activity, final String item_id, final BarChart barchart, final Map<String, Object> cacheMap) {
        JSONObjectAsyncTasker mAsyncTasker = new JSONObjectAsyncTasker(activity, false, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket result) {
                if (result == null) {
                    return;
                }
                if (result.getStatus()) {
                    JSONObject jsonobj = JSON.parseObject(result.getObj());

                    String firstDate = jsonobj.getString("firstDate");
                    float maxValue = jsonobj.getFloat("maxValue");
                    float minValue = jsonobj.getFloat("minValue");

                    // Each element of datalogs is an object mapping series keys to number arrays.
                    // For example, [{"a":[1,2]},{"b":[3]}] becomes two maps, and the first maps
                    // "a" to [1.0, 2.0].
                    ArrayList<Map<String, ArrayList<Float>>> datalogs = new ArrayList<Map<String, ArrayList<Float>>>();

                    JSONArray datalogsjson = jsonobj.getJSONArray("datalogs");
                    for (int i = 0; i < datalogsjson.size(); i++) {
                        JSONObject mapJson = datalogsjson.getJSONObject(i);
                        Map<String, ArrayList<Float>> jsonMap = new HashMap<String, ArrayList<Float>>();
                        // Keys go into a HashMap, so their order within one JSON object is not
                        // kept.
                        Set<String> keys = mapJson.keySet();
                        for (String key : keys) {
                            JSONArray arrayData = mapJson.getJSONArray(key);
                            ArrayList<Float> tem = new ArrayList<Float>();
                            for (int j = 0; j < arrayData.size(); j++) {
                                tem.add(arrayData.getFloat(j));
                            }
                            jsonMap.put(key, tem);
                        }
                        datalogs.add(jsonMap);
                    }

                    // The parsed fields are gathered into one PilingupData, which is both the
                    // bar-building input and the cached value.
                    PilingupData data = new PilingupData();
                    data.setFirstDate(firstDate);
                    data.setMaxValue(maxValue);
                    data.setMinValue(minValue);
                    data.setDatalogs(datalogs);
                    ArrayList<Entry> xaxisVaule = new ArrayList<Entry>();
                    // Builds the bars from the assembled data. The extra arguments are passed
                    // empty or null.
                    BarData bdata = MyChartUtils.getBarData(data, xaxisVaule, null, new ArrayList<ArrayList<Entry>>());
                    // Cached under item_id, although this overload never reads the cache back.
                    cacheMap.put(item_id, data);
                    barchart.invalidate();
                    MyChartUtils.showDuijiChart(barchart, bdata, data, false);
                }
            }
        }, null);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("item_id", item_id);
        params.put("method", "V2.DataCenterAction.dataChartSum");
        mAsyncTasker.execute(params);

    }

    /**
     * *****************************************************************************************
     * 模块详情中的网络请求
     */
    public static void showItemChartForNet(final Activity activity, final String item_id, final MyLineChart linchart, final Map<String, Object> cacheMap) {
        // On a cache hit, the chart is drawn from the stored LineData and no request is made. The
        // cast requires that nothing else, such as the bar overload's PilingupData, is stored
        // under the same id in this map.
        if (cacheMap.get(item_id) != null) {
            ShowLineChartUtils.showRegionChart(linchart, (LineData) cacheMap.get(item_id));
            return;
        }
        JSONObjectAsyncTasker mAsyncTasker = new JSONObjectAsyncTasker(activity, false, new ExcuteJSONObjectUpdate() {
            @Override
            public void excute(ResultPacket result) {
                if (result == null) {
                    return;
                }
                if (result.getStatus()) {
                    JSONObject jsonobj = JSON.parseObject(result.getObj());
                    List<ItemData> datas = JSONArray.parseArray(jsonobj.getString("datas"), ItemData.class);
                    List<ItemData> guessDatas = JSONArray.parseArray(jsonobj.getString("guessDatas"), ItemData.class);
                    // The value interval depends on the number of real points. For example, 8
                    // points give 3.
                    LineData data = ShowLineChartUtils.switchItemDatatoLineData(datas, guessDatas, setValuesintervalAccordCount(datas.size()));
                    // The cache is written before drawing, so the next call for this item takes
                    // the early return above.
                    cacheMap.put(item_id, data);
                    ShowLineChartUtils.showRegionChart(linchart, data, false);
                }
            }

            // Maps a point count to an interval: 5 or fewer gives 2, 6 to 10 gives 3, and more
            // than 10 gives 4.
            private int setValuesintervalAccordCount(int size) {
                if (size <= 5) {
                    return 2;
                } else if (size > 5 && size <= 10) {
                    return 3;
                } else if (size > 10) {
                    return 4;
                }
                return 0;
            }
        }, null);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("item_id", item_id);
        params.put("method", "V2.DataCenterAction.item");
        mAsyncTasker.execute(params);
    }


    /**
     * *****************************************************************************************
     * 模块详情中的网络请求
     */
    public static void showChartForNet(final Activity activity, final String moduleId, final MyLineChart linchart, final Map<String, Object> cacheMap, final TextView item_name1, final TextView item_name2) {
        // A null module id returns before any request is built.
        if (moduleId == null) {
            return;
        }
        try {
            JSONObjectAsyncTasker mAsyncTasker = new JSONObjectAsyncTasker(activity, false, new ExcuteJSONObjectUpdate() {
                @Override
                public void excute(ResultPacket result) {

                    Log.e("showChartForNet", String.valueOf(result));
                    if (result == null) {
                        return;
                    }
                    if (result.getStatus()) {
                        JSONObject jsonobj = JSON.parseObject(result.getObj());
                        List<ChartData> datas = JSON.parseArray(jsonobj.getString("datas"), ChartData.class);

                        if (datas == null) {
                            return;
                        }
                        if (datas.size() == 0) {
                            return;
                        }

                        // The first series name fills item_name1, and the second, if present,
                        // fills item_name2. A label is made visible only when it is set, so
                        // otherwise it keeps its previous visibility.
                        ChartData chartData = datas.get(0);
                        if (chartData != null) {
                            item_name1.setText(chartData.getName());
                            item_name1.setVisibility(View.VISIBLE);
                        }
                        if (datas.size() > 1) {
                            ChartData chartData2 = datas.get(1);
                            if (chartData2 != null) {
                                item_name2.setText(chartData2.getName());
                                item_name2.setVisibility(View.VISIBLE);
                            }
                        }


                        // A null result leaves the chart as it was.
                        LineData data = ShowLineChartUtils.getLineTongBiData(datas);
                        if (data != null) {
                            ShowLineChartUtils.showRegionChart(linchart, data);
                        }
                    }

                }
            }, null);
            HashMap<String, String> params = new HashMap<String, String>();
            // This server method takes moduleid instead of item_id.
            params.put("moduleid", moduleId);
            params.put("method", "V2.DataCenterAction.chart");
            mAsyncTasker.execute(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
