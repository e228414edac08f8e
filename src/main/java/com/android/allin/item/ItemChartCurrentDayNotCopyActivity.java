/*
 * Loads one item's data for a date range from the server and shows it as a green bar chart, with a
 * no-data panel when there is nothing to draw. onCreate reads the item id, item name and product
 * name from the launching intent, binds the views, configures the chart and then calls
 * loadData(null, null). The asynchronous callback in loadData fills mapCycleCount, listItemData,
 * compute_method and the inherited unit field, then builds the chart and calls showCycleValue for
 * the latest bar that has a value. The touch listener and the X-axis formatter read the same
 * fields later, so they only have data to work with after a successful load.
 */
package com.android.allin.item;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.allin.AppContext;
import com.android.allin.R;
import com.android.allin.bean.ResultPacket;
import com.android.allin.mpandroidchart.RightAngleFoldLineBean;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemChartCurrentDayNotCopyActivity extends ItemChartBaseActivity  {

	private static final String TAG = "ItemChartCurrentDayNotCopyActivity";
	String item_id = null;
	String item_name = null;
	String product_name = null;
	/**
	 * Filled from the response's "month" object with every value turned into a string; it is never
	 * cleared, so a later load overwrites equal keys and keeps the rest.
	 */
	Map<String, String> mapCycleCount = new HashMap<String,String>();
	/**
	 * Stays null until a load returns a non-empty "data" array.
	 */
	List<RightAngleFoldLineBean> listItemData = null;
	private Integer compute_method = null; // 计算方式, 1 累加, 2 平均
	/**
	 * Compared with equals, so a null or unknown compute_method matches neither constant and the
	 * sum labels keep their layout text.
	 */
	private static Integer COMPUTE_METHOD_AVG = 2;
	private static Integer COMPUTE_METHOD_SUM = 1;
	private TextView chart_item_name;
	private TextView ll_item_chart_no_data_text;
	private LinearLayout ll_item_chart_no_data;
	private TextView iv_item_chart_log;
	private TextView chart_product_name;
	private TextView current_value;
	private TextView iv_item_date;
	private TextView last_sum_name;
	private TextView last_sum_value;
	private TextView current_sum_name;
	private TextView current_sum_value;
	protected BarChart barChart;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The layout is set before super.onCreate, so any view lookups the parent's onCreate makes
		// see this layout.
		setContentView(R.layout.activity_item_chart_current_day_not_copy); //设置 ContentView
		super.onCreate(savedInstanceState);
        //-------------------------------------------------------------
        
        item_id = this.getIntent().getStringExtra("item_id");
        item_name = this.getIntent().getStringExtra("item_name");
        product_name = this.getIntent().getStringExtra("product_name");
        //-------------------------------------------------------------
		findViewById(R.id.main_bt_goback).setOnClickListener(this);
    	
	    chart_product_name = (TextView)this.findViewById(R.id.chart_product_name);
	    // If the extra is missing, string concatenation shows the text "null" before the colon.
	    chart_product_name.setText(product_name+"：");
	    chart_item_name = (TextView)this.findViewById(R.id.chart_item_name);
	    chart_item_name.setText(item_name);
	    ll_item_chart_no_data = (LinearLayout)this.findViewById(R.id.ll_item_chart_no_data);
	    ll_item_chart_no_data_text = (TextView)this.findViewById(R.id.ll_item_chart_no_data_text);
	    iv_item_chart_log = (TextView)this.findViewById(R.id.iv_item_chart_log);
	    iv_item_chart_log.setSelected(true);
	    
	    //一日数据内容区域开始
	    current_value = (TextView)this.findViewById(R.id.current_value);//当前数值
	    iv_item_date = (TextView)this.findViewById(R.id.iv_item_date);//当前日期时间
	    //一日数据内容区域结束

	    //本月合计与上月合计
	    current_sum_value = (TextView)this.findViewById(R.id.current_sum_value);//本月数值
		last_sum_value = (TextView)this.findViewById(R.id.last_sum_value);//上月数值

		current_sum_name = (TextView)this.findViewById(R.id.current_sum_name);//本月数值的名称
		last_sum_name = (TextView)this.findViewById(R.id.last_sum_name);//上月数值的名称
		//下面为图表制作开始
        barChart = (BarChart) this.findViewById(R.id.bar_chart);

        barChart.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only finger moves update the selection; every path returns false, so the chart
				// still does its own touch handling.
				if(event.getAction()==MotionEvent.ACTION_MOVE){
					Entry o = barChart.getEntryByTouchPoint(event.getX(), event.getX());
					// getEntryByTouchPoint gives null when no bar is under the finger.
					if(o==null || 0==o.getVal()){ //当数值为0的时候，不显示数据
						return  false;
					}
					// Highlights the bar in data set 0 and refreshes the current value, date and
					// both sums for that x index.
					barChart.highlightValue(o.getXIndex(), 0);
					showCycleValue(o.getXIndex(),mapCycleCount,listItemData, current_value, iv_item_date,current_sum_value,last_sum_value , compute_method,current_sum_name ,last_sum_name );
				}
				return false;
			}
		});
		//隐藏图例
		Legend legend = barChart.getLegend();
		legend.setEnabled(false);
		//隐藏背景网格线
        barChart.setDrawGridBackground(false);
        barChart.setDescription("");
        barChart.setTouchEnabled(true);//是否允许触摸
        barChart.setDragEnabled(false);//是否允许拖拽
        barChart.setScaleEnabled(false);//是否允许缩放
        barChart.setDrawValueAboveBar(false);//是否在值上放，现在放在下面
        XAxis xAxis0 = barChart.getXAxis();
        xAxis0.setValueFormatter(new XAxisValueFormatter() {
    		@Override
    		public String getXValue(String original, int index, ViewPortHandler viewPortHandler) {
    			String resultValue = "";	
    	
    			// lastDrawIndex is an inherited field that keeps state between calls; an index at
    			// or below the last one drawn is taken as the start of a new drawing pass, so that
    			// label gets the full date with its dashes removed.
    			if(index<=lastDrawIndex){
    				//第一个日期时，显示所有的年月日
    				resultValue = original.replace("-", "");
    				lastDrawIndex = index;
    			}else{
    				//非第一个日期，如果年份相同，只显示月日
    				RightAngleFoldLineBean brd = listItemData.get(lastDrawIndex);
    				// Expects dates shaped like yyyy-MM-dd: the first five characters are the year
    				// and its dash, and characters 5–6 plus 8–9 give MMdd, so a label in the same
    				// year as the previous one shows only month and day.
    				if(original.substring(0, 5).equals(brd.getItem_date().substring(0, 5))){
    					resultValue = original.substring(5,7)+ original.substring(8, 10);
    				}else{
    					resultValue = original.replace("-", "");
    				}
    				
    				lastDrawIndex = index;
    			}
    		    
    		    return resultValue;
    		}
    	});

        //X轴设置
        XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawGridLines(false); 
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.parseColor("#999999"));

        //左边的Y轴
        YAxis leftAxis = barChart.getAxisLeft();  
        leftAxis.setDrawGridLines(false);//网格线
        leftAxis.setTextColor(Color.parseColor("#999999"));
        
        //隐藏右边的Y轴      
        YAxis rightAxis = barChart.getAxisRight();  
        rightAxis.setEnabled(false);

        // Null bounds leave startDate and endDate out of the request.
        loadData(null, null);
        	 
	}
	

    

	@Override
	void loadData(String startDate, String endDate) {

    	//域数据的读取
    	JSONObjectAsyncTasker asynctask = new JSONObjectAsyncTasker(this,true, new ExcuteJSONObjectUpdate() {
    		@Override
    		public void excute(ResultPacket object) {
    			// Failures, and a null packet, fall through to the message branch at the end.
    			if(object!=null && object.getStatus()){
    				JSONObject itemDataJO = JSON.parseObject(object.getObj());
    				if(object.getObj()!=null){
    					//从Item日志数据 ---------------------------------------------开始
    					JSONObject itemLog= null;
    					if(itemDataJO.containsKey("log")){
    						itemLog = itemDataJO.getJSONObject("log");
    					}
    					// A response without "log" passes null to showItemDataLog.
    					ItemChartCurrentDayNotCopyActivity.this.showItemDataLog(itemLog,iv_item_chart_log);
    					//从Item日志数据 --------------------------------结束
    					
    					//从Item内容数据 ---------------------------------------------开始
    					compute_method = itemDataJO.getInteger("compute_method");
    					
    					if(COMPUTE_METHOD_AVG.equals(compute_method)){
    						current_sum_name.setText("本月平均");
    						last_sum_name.setText("上月平均");
    					}else if(COMPUTE_METHOD_SUM.equals(compute_method)){
    						current_sum_name.setText("本月累加");
    						last_sum_name.setText("上月累加");
    					}
    					
    					// Month keys and values are copied as strings for showCycleValue to look
    					// up.
    					if(itemDataJO.containsKey("month")){
    						for(Map.Entry<String,Object> entry:itemDataJO.getJSONObject("month").entrySet()){
    							mapCycleCount.put(entry.getKey().toString(), entry.getValue().toString());	
    						} 						
    					}
    					
    					unit = itemDataJO.getString("unit");
    					//---------------------------------------------------------------
    					listItemData = JSONArray.parseArray(itemDataJO.getString("data"), RightAngleFoldLineBean.class);
    					// A missing "data" key and an empty list are both shown as the no-data
    					// panel, and the chart is cleared.
    					if(null==listItemData){
        					barChart.clear();
        					ll_item_chart_no_data.setVisibility(View.VISIBLE);
        					return;
        				}else if(listItemData.size()==0){
        					barChart.clear();
        					ll_item_chart_no_data.setVisibility(View.VISIBLE);
        					return;
        				}
    					// Only the panel is hidden; a failure message set earlier stays in
    					// ll_item_chart_no_data_text.
    					ll_item_chart_no_data.setVisibility(View.GONE);
    					
    					recordingBarData(listItemData,itemDataJO.getString("startDate"),itemDataJO.getString("endDate"));// 记录当月和上月合计值
    					
                		// Walks back from the last entry to the newest one with a non-null value;
                		// with values 5, 7, null it stops at 1, and if every value is null the
                		// loop ends at 0.
                		int curremtIndex = 0;
                		for(int i=listItemData.size()-1;i>=0;i--){
                			curremtIndex = i;
        					if(listItemData.get(i).getItem_value()!=null){
        						curremtIndex = i;
        						break;
        					}
        				}

                		
               			// Shows that entry's value, date and sums before any touch happens.
               			showCycleValue(curremtIndex,mapCycleCount,listItemData, current_value, iv_item_date,current_sum_value,last_sum_value ,compute_method,current_sum_name ,last_sum_name);

        				ArrayList<String> xValues = new ArrayList<String>();
        				ArrayList<BarEntry> yValues = new ArrayList<BarEntry>();
        				setXYBarData(xValues, yValues, listItemData);		
        				// The "Bar" label never shows because the legend is disabled.
        				BarDataSet barDataSet = new BarDataSet(yValues, "Bar");

        				//设置柱形图颜色
        				barDataSet.setColor(Color.parseColor("#43CB83"));
        				//设置间隔图的间隔百分比
        				barDataSet.setBarSpacePercent(50f);
        				ArrayList<BarDataSet> barDataSets = new ArrayList<BarDataSet>();
        				barDataSets.add(barDataSet);
        				
        				// Pairs the x labels with the single data set; setXYBarData fills xValues
        				// and yValues from listItemData.
        				BarData data = new BarData(xValues, barDataSets);
        				//设置条状图度值的字体大小
        				data.setValueTextSize(14f);
        				
        				//隐藏值
        				data.setDrawValues(false);
        				
        				// Needed for the highlightValue call in the touch listener to show.
        				data.setHighlightEnabled(true);
        				barChart.setData(data);	
        				// Redraws the chart with the new data.
        				barChart.invalidate();	
    				}else{
    					// A success status with a null payload shows the no-data panel with
    					// whatever text it already holds.
    					ll_item_chart_no_data.setVisibility(View.VISIBLE);
    				}
    				//读取Item内容数据-------------------------------------------结束
    			
    			}else{
    				// A null packet or a packet without a message changes nothing on screen.
    				if(object!=null && object.getMsg()!=null){
    					ll_item_chart_no_data_text.setText(object.getMsg());
						ll_item_chart_no_data.setVisibility(View.VISIBLE);
						// The date selector is inherited and may be null; it is hidden only when
						// the message says there is no history yet.
						if(ll_select_date!=null && object.getMsg().contains("还没有历史数据")){
        					ll_select_date.setVisibility(View.GONE);
        				}
					}
    			}
    		}
    		
    	},null);
    	
    	// Request parameters: the item, the logged-in user, the server method name and the
    	// optional date bounds.
    	HashMap<String,String> hashMapItemDateDeviceID = new HashMap<String,String>();
    	hashMapItemDateDeviceID.put("itemId", item_id);
        hashMapItemDateDeviceID.put("userId", AppContext.getInstance().getUser_id());
        hashMapItemDateDeviceID.put("method", "V3.ItemDataAction.chartCurrentNotCopy");
        if(startDate!=null){
        	hashMapItemDateDeviceID.put("startDate", startDate);
        }
        if(endDate!=null){
        	hashMapItemDateDeviceID.put("endDate", endDate);
        }
        asynctask.execute(new HashMap[] { hashMapItemDateDeviceID });
		
	}
    
}
