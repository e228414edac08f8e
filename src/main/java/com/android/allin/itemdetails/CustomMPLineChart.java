/*
 * Line chart view that draws with the custom value-label renderer. On top of the finished chart it
 * paints up to two green marker circles and one red one, at pixel points supplied by the caller.
 * The caller sets a list of keys together with a map from each key to its point. Both are read on
 * every draw, so each key in a list must have a point in the matching map by the next redraw.
 */
package com.android.allin.itemdetails;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;

import java.util.List;
import java.util.Map;

/**
 * MPChart LineChart 自定义扩展 
 * 
 */
public class CustomMPLineChart extends LineChart {  
	private List<Integer> list = null,list_move = null;
	private Map<Integer, PointF> map,map_move;
	public CustomMPLineChart(Context context) {
		super(context);
	}
 
	public CustomMPLineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomMPLineChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void init() {
		super.init();
		// Replaces the renderer created by super.init(), so this assignment has to come after that
		// call.
		mRenderer = new CustomLineChartRenderer(this,mAnimator, mViewPortHandler);
	}
	@Override
	public void draw(Canvas canvas) {
		// Markers are painted after the chart itself so they appear on top of it.
		super.draw(canvas);
		if(list!=null){
			// Green circles of radius 10 are drawn only when the list holds one or two keys; any
			// other size draws none.
			if(list.size() == 1){
				int current = list.get(0);
				PointF pointf = map.get(current); 
				Paint paint = new Paint(); 
				paint.setColor(Color.GREEN);
				canvas.drawCircle(pointf.x, pointf.y, 10, paint);
			}else if(list.size() == 2){
				for (int i = 0; i < list.size(); i++) {
					int current = list.get(i);
					PointF pointf = map.get(current); 
					Paint paint = new Paint(); 
					paint.setColor(Color.GREEN);
					canvas.drawCircle(pointf.x, pointf.y, 10, paint);
				}
			}
		}
		
		if(list_move!=null){
			// Only the first key of list_move is marked, in red; an empty list here fails on
			// get(0).
			int current = list_move.get(0);
			PointF pointf = map_move.get(current); 
			Paint paint = new Paint(); 
			paint.setColor(Color.RED);
			canvas.drawCircle(pointf.x, pointf.y, 10, paint);
		}		
	}
	public Map<Integer, PointF> getMap() {
		return map;
	}
	public void setMap(Map<Integer, PointF> map) {
		this.map = map;
	}
	public List<Integer> getList() {
		return list;
	}
	public void setList(List<Integer> list) {
		this.list = list;
	}
	public List<Integer> getList_move() {
		return list_move;
	}
	public void setList_move(List<Integer> list_move) {
		this.list_move = list_move;
	}
	public Map<Integer, PointF> getMap_move() {
		return map_move;
	}
	public void setMap_move(Map<Integer, PointF> map_move) {
		this.map_move = map_move;
	}  
 	

}
