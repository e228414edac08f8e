/*
 * Drives a stacked bar chart with a draggable circle that marks one column. initview builds the
 * chart data through MyChartUtils and picks the middle entry of yTotal as the current column. Once
 * the handler gets its message, the circle and the change figures for that column are shown.
 * Dragging moves the circle within the layout, and releasing it snaps to the nearest column,
 * refreshes the circle text and the rise/fall indicator, and adds a label for each entry of that
 * column. yTotal and texts are shared with the chart gesture listener, and addNewData appends a
 * value and rebuilds the chart.
 */
package com.android.allin.itemnote;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.allin.R;
import com.android.allin.bean.PilingupData;
import com.android.allin.diywidget.CircleView;
import com.android.allin.diywidget.MyChartGestureBarchartListener;
import com.android.allin.utils.DensityUtils;
import com.android.allin.utils.MyChartUtils;
import com.android.allin.utils.MyThreadUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*************************
 * 堆积图
 * 
 ************************/
public class AccumulationChart implements View.OnTouchListener  {
	private RelativeLayout.LayoutParams params; // 用于控制按钮的移动
	private CircleView circleview;
	private CircleView.OnClickListener listener; 
	private ImageView zhishu_iv;
	private PilingupData pilingupData;
	private TextView zhishu_sz,zhishu_bf;
	private RelativeLayout rl;
	private int oldX, oldY;// 用于控制按钮的移动
	private BarData barData;
	private BarChart barchart;
	private Entry currentEntry, middleEntry;
	private Activity context;
	private float density; 
	private String datalist_;
	/**
	 * One list of entries per column, read with the same index as yTotal; setTextview labels the
	 * list at the snapped index.
	 */
	private ArrayList<ArrayList<Entry>> yyTotals = new ArrayList<ArrayList<Entry>>();
	/**
	 * One entry per column; its middle element is the starting selection, and its positions decide
	 * where a released circle snaps.
	 */
	private ArrayList<Entry> yTotal = new ArrayList<Entry>(); 
	/**
	 * Bound to the thread that creates this object; it reacts only to what == 1, showing the
	 * circle over currentEntry and the change figures for the middle column, which matches the
	 * selection made in initview.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				circleview.setVisibility(View.VISIBLE);
				setCiclreText(currentEntry);
				setIndexText((yTotal.size()/2));
			} 
		};
	};
	
	public AccumulationChart(Activity activity, CircleView circleview, BarChart barchart2, ImageView zhishu_iv,
			PilingupData pilingupData, TextView zhishu_sz, TextView zhishu_bf, RelativeLayout rl) {
		this.context = activity;
		this.circleview = circleview;
		this.barchart = barchart2;
		this.zhishu_iv = zhishu_iv;
		this.zhishu_sz = zhishu_sz;
		this.zhishu_bf = zhishu_bf;
		this.pilingupData = pilingupData;
		this.rl = rl;
	}
 
	/**
	 * Parses JSON with firstDate, integer maxValue and minValue, and a datalogs array whose
	 * objects map keys to number arrays; for example {"a":[1,2]} becomes a map from a to [1.0,
	 * 2.0]. Invalid JSON, or a missing maxValue, minValue or datalogs, raises an exception to the
	 * caller.
	 */
	private PilingupData getNetData(String datalist) throws Exception {
		// 解析数据
		JSONObject o = JSON.parseObject(datalist);
		String firstDate_ = o.getString("firstDate");
		float maxValue_ = o.getInteger("maxValue");
		float minValue_ = o.getInteger("minValue");
		ArrayList<Map<String, ArrayList<Float>>> datalogs_ = new ArrayList<Map<String, ArrayList<Float>>>();
		JSONArray jsonArray = o.getJSONArray("datalogs");
		for (int i = 0; i < jsonArray.size(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Map<String, ArrayList<Float>> map = new HashMap<String, ArrayList<Float>>();
			for (String key : jsonObject.keySet()) {
				JSONArray ks = jsonObject.getJSONArray(key);
				ArrayList<Float> datalogList = new ArrayList<Float>();
				for (int n = 0; n < ks.size(); n++) {
					datalogList.add(ks.getFloat(n));
				}
				map.put(key, datalogList);
			}
			datalogs_.add(map);
		} 
		PilingupData pilingupData = new PilingupData();
		pilingupData.setFirstDate(firstDate_);
		pilingupData.setMaxValue(maxValue_);
		pilingupData.setMinValue(minValue_);
		pilingupData.setDatalogs(datalogs_);

		return pilingupData;
	}

	/**
	 * 初始化
	 */
	public void initview() { 
		// middleEntry is still null on this first call; it is assigned only after the data is
		// built, and everything below depends on yTotal holding entries afterwards.
		barData = MyChartUtils.getBarData(pilingupData, yTotal, middleEntry, yyTotals);
		MyChartUtils.showDuijiChart(barchart, barData, pilingupData);
		if(yTotal.size()!=0){
			// The middle column becomes the initial selection, for example index 2 of 5, or index
			// 2 of 4.
			currentEntry = yTotal.get(yTotal.size() / 2);
			middleEntry = yTotal.get(yTotal.size() / 2);
			MyThreadUtils.startMyThread1(handler, 500);
			setListener();
		}
	}

	/**
	 * 设置监听事件
	 */
	private void setListener() {
		listener = new CircleView.OnClickListener() {
			@Override
			public void onClick(CircleView v) {
				Log.i("move", "click");
			}
		};
		// Touches on the circle go to onTouch below.
		circleview.setOnTouchListener(this);
		circleview.setListener(new CircleView.OnClickListener() { 
			@Override
			public void onClick(CircleView v) { 
			}
		});
		// This local listener, not the field of the same name, handles chart gestures; the
		// callback lets it read currentEntry as it stands at call time, so it sees later snaps.
		MyChartGestureBarchartListener listener = new MyChartGestureBarchartListener( 
				barchart, density, yTotal, circleview, texts,rl); 
		listener.setCurrentEntry(new MyChartGestureBarchartListener.GetCurrentEntry() {
			@Override
			public Entry getCurrent() {
				return currentEntry;
			}
		});
		barchart.setOnChartGestureListener(listener);
	}

	/**
	 * Labels added by setTextview, taken out of the layout when a new drag moves the circle.
	 */
	private List<TextView> texts = new ArrayList<TextView>();

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// If performClick reports the event handled, the touch is consumed with no drag or snap.
		if (v.performClick()) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			// Column labels from the last snap are taken out of the layout before the circle
			// moves.
			for (int i = 0; i < texts.size(); i++) {
				rl.removeViewInLayout(texts.get(i));
			}
			moveCircle(event);
			break;
		case MotionEvent.ACTION_UP:
			// snap to the entry closest to the release position
			float rawX = event.getRawX();
			// Finds the column whose chart x is closest to the release rawX; the strict comparison
			// keeps the earlier index on ties. For columns at x 100, 200 and 300 and a release at
			// 240, the distances are 140, 40 and 60, so tag becomes 1.
			int tag = 0;
			float num = Float.MAX_VALUE;
			for (int i = 0; i < yTotal.size(); i++) {
				PointF pointF = barchart.getPosition(yTotal.get(i), YAxis.AxisDependency.RIGHT); 
				float abs = Math.abs(rawX - pointF.x);
				if (abs < num) {
					num = abs;
					tag = i;
				} 
			}
			// With no columns, tag stays 0 and nothing is updated.
			if (yTotal.size() != 0) { 
				currentEntry = yTotal.get(tag);
				setIndexText(tag);
				setCiclreText(currentEntry); 
				setTextview(yyTotals.get(tag), tag, currentEntry);
			} 
			break;
		}
		// Always true, so the view keeps receiving the rest of the gesture.
		return true;
	}

	/**
	 * 设置TextView
	 * 
	 * @param entrys
	 * @param tag
	 */
	@SuppressLint("NewApi")
	private void setTextview(List<Entry> entrys, int tag, Entry entry) {
		Log.i("move", "setTextview" + "   " + entrys.size());
		// Each label takes the x of the selected entry, shifted 30 density units left, and the y
		// of its own entry, so the labels stack in one column beside the circle.
		for (int i = 0; i < entrys.size(); i++) { 
			PointF p = barchart.getPosition(entry, YAxis.AxisDependency.LEFT); // 中间值
			PointF p1 = barchart.getPosition(entrys.get(i), YAxis.AxisDependency.LEFT);// 对应点
			float x = p.x - 30f * density;
			float y = p1.y;
			TextView tv = new TextView(context);
			tv.setText(entrys.get(i).getData().toString());
			Log.i("move", "" + entrys.get(i).toString());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// A new TextView has not been measured yet, so getHeight() is 0 here and the label top
			// is the point's y plus 50 dp.
			params.topMargin = (int) y - tv.getHeight() + DensityUtils.dip2px(context, 50);
			params.leftMargin = (int) (x);
			tv.setLayoutParams(params);
			tv.setTextSize(14);
			rl.addView(tv);
			texts.add(tv);
			Log.i("entry", "" + tv.getX() + "  " + "getX()");
		}
	}

	/**
	 * 设定圆圈的文本信息
	 * 
	 * @param entry
	 */
	private void setCiclreText(Entry entry) {
		// Places the circle with the same offsets as the column labels, then shows the entry's
		// data as a float cut to four characters; for example, 12.345 shows as 12.3. Data that
		// does not parse as a float throws.
		PointF p = barchart.getPosition(entry, YAxis.AxisDependency.LEFT);//中间值
		float x = p.x - 30f * density;
		float y = p.y;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = (int) (x);
		params.topMargin = (int) y - circleview.getHeight() + DensityUtils.dip2px(context, 50);
		circleview.setLayoutParams(params);
		String s = "" + Float.parseFloat(entry.getData().toString());
		if (s.length() > 4)
			s = s.substring(0, 4);

		String string = s; 
		circleview.setText(string);
	}
 
	/**
	 * 移动圆圈
	 * 
	 * @param event
	 */
	@SuppressLint("NewApi")
	private void moveCircle(MotionEvent event) { 
		// Limits come from the layout's own position: x may reach the layout's x plus the screen
		// width less the circle width, and y the layout's y plus the circle height; both are
		// clamped at 0 below.
		float leftMargin11 = rl.getX();
		float topMargin11 = rl.getY();
		int maxLeftMargin = (int) leftMargin11; 
		int maxTopMargin = (int) topMargin11; 
		int maxLeftMargin1 = maxLeftMargin;
		int maxTopMargin1 = maxTopMargin + circleview.getHeight();
		int screenWidth = context.getWindowManager().getDefaultDisplay().getWidth();
		// Without layout params there are no margins to shift, so the move is ignored.
		if (circleview.getLayoutParams() == null) {
			return;
		}
		params = (RelativeLayout.LayoutParams) circleview
				.getLayoutParams();

		oldX = params.leftMargin;
		oldY = params.topMargin;

		// event.getX() is relative to the circle, so adding its current margin gives a position in
		// the layout, less a 30 density unit offset.
		int newX = (int) event.getX() + oldX - (int) (30f * density);
		int newY = (int) event.getY() + oldY - (int) (30f * density);
		
		int moveMaxX = maxLeftMargin1 + (screenWidth - circleview.getWidth());
		int moveMaxY = maxTopMargin1;
		if (newX < 0) {
			newX = 0;
		} else if (newX > moveMaxX) {
			newX = moveMaxX;
		}
		if (newY < 0) {
			newY = 0;
		} else if (newY > moveMaxY) {
			newY = moveMaxY;
		}

		params.leftMargin = newX;
		params.topMargin = newY;
		circleview.setLayoutParams(params);

	}


	/**
	 * 设置指数信息
	 * 
	 * @param tag
	 */
	private void setIndexText(int tag) {
		// The first column has no predecessor, so it shows a zero rise.
		if (tag == 0) {
			zhishu_iv.setBackgroundResource(R.drawable.shangzhang);
			zhishu_sz.setText("+0");
			zhishu_bf.setText("+0%");
			return;
		}
		Entry entry = yTotal.get(tag);
		Entry entry1 = yTotal.get(tag - 1); 
		// Change from the previous column; a zero change takes the falling branch and shows 0 and
		// -0.00%. The int cast truncates toward zero, so a rise of 2.7 shows as +2.
		float drawVal = entry.getVal() - entry1.getVal();
		if (drawVal > 0) {
			zhishu_iv.setBackgroundResource(R.drawable.shangzhang);
			int a = (int) drawVal;
			zhishu_sz.setText("+" + a);
			// The percentage is taken against the previous value, for example 100 up from 80 gives
			// +20 and 25.00%.
			String format = String.format("%.2f", drawVal / entry1.getVal()
					* 100);
			zhishu_bf.setText("+" + format + "%");
		} else {
			zhishu_iv.setBackgroundResource(R.drawable.xiadie);
			int a = (int) drawVal;
			zhishu_sz.setText("" + a);
			// The percentage is printed as a positive number after a minus sign; for example, 60
			// down from 80 gives -20 and -25.00%.
			String format = String.format("%.2f", -drawVal / entry1.getVal()
					* 100);
			zhishu_bf.setText("-" + format + "%");
		}
	}
	
	public void addNewData(String s){
		// datalogs must not be empty, since the last entry is read with size - 1.
		int size = pilingupData.getDatalogs().size(); 
		if(s == null)
			return;
		// A string that is not a number throws here; otherwise max and min are widened to include
		// the new value.
		Float f = Float.parseFloat(s);
		if(f > pilingupData.getMaxValue())
			pilingupData.setMaxValue(f);
		if(f < pilingupData.getMinValue())
			pilingupData.setMinValue(f);
		// the last datalog's single key, taken from the key set's "[key]" form
		String key = pilingupData.getDatalogs().get(size - 1).keySet().toString();
		key = key.replace("[", "");
		key = key.replace("]", "");
		List<Float> list = pilingupData.getDatalogs().get(size - 1).get(key);
		list.add(Float.parseFloat(s));
		// The last datalog's values are kept in ascending order before the chart data is rebuilt
		// from them.
		Collections.sort(list);
		barData = MyChartUtils.getBarData(pilingupData, yTotal, middleEntry, yyTotals);
		MyChartUtils.showDuijiChart(barchart, barData, pilingupData);
	}
}
