/*
 * A line data set with one extra setting, the value-label interval, which MyLineChart reads when
 * drawing labels. With an interval of 1, every other point gets a label: points 0, 2, 4 and so on.
 */
package com.android.allin.mpandroidchart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * 折线数据集，多了数值标签的间隔：每隔 valuesinterval 个点显示一个数值，0 为每个点都显示（MyLineChart 绘制时读取）
 */
public class MyLineDataSet extends LineDataSet {

	private int valuesinterval = 0;

	public MyLineDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}

	public int getValuesinterval() {
		return valuesinterval;
	}

	public void setValuesinterval(int valuesinterval) {
		this.valuesinterval = valuesinterval;
	}
}
