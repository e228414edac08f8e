/*
 * Fills the points between a start index, a peak index and an end index so the series climbs to a
 * given peak value and comes back down. lineData adds straight-line offsets to the values already
 * there. The two parabolaData variants each fit one quadratic per side by handing three equations
 * to Matrix, then overwrite the points in between: one works on a List of Data, the other on a Map
 * of floats keyed by index. Callers need start < mid < end, each an existing index or key.
 */
package com.android.allin.utils;

import com.android.allin.bean.Data;
import com.android.allin.bean.Matrix;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 折线/抛物线插值数据
 */
public class LineData {
	
	/**
	 * 示例
	 */
	public static void main(String[] args) {
		List<Data> list = new ArrayList<Data>();
		list.add(new Data(new Date(2014, 6, 27), 100d));
		list.add(new Data(new Date(2014, 6, 28), 100d));
		list.add(new Data(new Date(2014, 6, 29), 100d));
		list.add(new Data(new Date(2014, 6, 30), 100d));
		list.add(new Data(new Date(2014, 6, 1), 100d));
		list.add(new Data(new Date(2014, 6, 2), 100d));
		list.add(new Data(new Date(2014, 6, 3), 100d));
		list.add(new Data(new Date(2014, 6, 4), 100d));
		list.add(new Data(new Date(2014, 6, 5), 100d));
		list.add(new Data(new Date(2014, 6, 6), 100d));
		
		// This call reads index 9 as the end point. The list built above holds ten entries,
		// indexes 0 to 9, so the end must be an existing index.
		parabolaData(list, 0, 8, 9, 200);
		
		// After the call, indexes 1 to 7 lie on the parabola through (0,100), (8,200) and
		// (16,100), so index 4 becomes 175. Index 8 is 200, and index 9 keeps 100 because no index
		// lies strictly between 8 and 9.
		for (Data data : list) {
			System.out.println(data.getDate() + "=" + data.getValue());
		}
	}
	
	/**
	 * 一次函数的数据计算: y = ax+b;
	 * start到mid之间按公差递增，mid到end之间按公差递减
	 * 
	 * @param start
	 *            起点<br>
	 * @param mid
	 *            高点 <br>
	 * @param end
	 *            终点
	 */
	public static void lineData(List<Data> list, int start, int mid, int end, double localDateValue) {
		double startData = list.get(start).getValue();
		double endData = list.get(end).getValue();
		// Rising step per index: start value 100, peak 200 and mid - start = 4 give 25. If mid
		// equals start the quotient is infinite or NaN, but the loop then runs zero times.
		double dif = (localDateValue - startData) / (mid - start);
		int xx = 1;
		for (int i = start + 1; i <= mid; i++) {
			Data data = list.get(i);
			// The offset is added to the current value, not assigned, so the points form a
			// straight line only if they start out equal to startData. With a flat 100 and a step
			// of 25, the four points become 125, 150, 175 and 200.
			data.setValue(data.getValue() + xx * dif);
			xx++;
		}
		// The falling side spreads the drop from peak to end over end - mid steps, and xx counts
		// down so the offset shrinks toward end. For peak 200, end value 100 and end - mid = 4,
		// dif is -25 and xx = 3, 2, 1 turn a flat 100 into 175, 150, 125; the end point itself is
		// not written.
		dif = (endData - localDateValue) / (end - mid);
		xx = end - mid - 1;
		for (int i = mid + 1; i < end; i++) {
			Data data = list.get(i);
			data.setValue(data.getValue() - xx * dif);
			xx--;
		}
	}

	/**
	 * 二次函数的数据计算: y = ax^2 + bx + c;
	 * a*start^2 + b*start + c = startData;
	 * a*mid^2 + b*mid + c = localDateValue;
	 * a*tx^2 + b*tx + c = startData, tx = mid + (mid - start);
	 * 
	 * @param start
	 *            起点<br>
	 * @param mid
	 *            高点 <br>
	 * @param end
	 *            终点
	 * @param localDateValue
	 *            高点的值
	 */
	public static void parabolaData(List<Data> list, int start, int mid, int end, double localDateValue) {
		// Each list below is one equation a*x^2 + b*x + c = y, stored as [x^2, x, 1, y]. Squares
		// are computed as int before widening, so indexes must stay below 46341.
		double startData = list.get(start).getValue();
		double endData = list.get(end).getValue();
		List<Double> l1 = new ArrayList<Double>();
		l1.add(start * start * 1d);
		l1.add(start * 1d);
		l1.add(1d);
		l1.add(startData);
		List<Double> l2 = new ArrayList<Double>();
		l2.add(mid * mid * 1d);
		l2.add(mid * 1d);
		l2.add(1d);
		l2.add(localDateValue);
		List<Double> l3 = new ArrayList<Double>();
		// tx mirrors start across mid (start 0, mid 8 gives 16). Passing startData at both start
		// and tx centres the parabola on mid, so its turning point is the peak. Start value 100
		// and peak 200 give a = -1.5625, b = 25, c = 100.
		int tx = mid + (mid - start);
		l3.add(tx * tx * 1d);
		l3.add(tx * 1d);
		l3.add(1d);
		l3.add(startData);
		Double[] r1 = l1.toArray(new Double[0]);
		Double[] r2 = l2.toArray(new Double[0]);
		Double[] r3 = l3.toArray(new Double[0]);
		Double arr[][] = { r2, r3, r1 };
		Matrix matrix = new Matrix(arr);
		Double[] result = matrix.getResult();
		// a,b,c
		double a = 0, b = 0, c = 0;
		// Coefficients are taken by position as a, b, c; entries past index 2 are ignored, and
		// missing ones leave the coefficient at 0.
		for (int i = 0; i < result.length; i++) {
			if (i == 0) {
				a = result[i];
			} else if (i == 1) {
				b = result[i];
			} else if (i == 2) {
				c = result[i];
			}
		}
		for (int i = start + 1; i < mid; i++) {
			Data data = list.get(i);
			double ii = i * 1d;
			data.setValue(a * ii * ii + ii * b + c);
		}
		// The peak is assigned directly, so it is exactly localDateValue rather than a value
		// evaluated from the fitted coefficients.
		list.get(mid).setValue(localDateValue);

		l1 = new ArrayList<Double>();
		// The falling side mirrors end across mid (mid 8, end 12 gives 4), so this second parabola
		// also turns at mid and meets endData at end.
		tx = mid - (end - mid);
		l1.add(tx * tx * 1d);
		l1.add(tx * 1d);
		l1.add(1d);
		l1.add(endData);
		l2 = new ArrayList<Double>();
		l2.add(mid * mid * 1d);
		l2.add(mid * 1d);
		l2.add(1d);
		l2.add(localDateValue);
		l3 = new ArrayList<Double>();
		l3.add(end * end * 1d);
		l3.add(end * 1d);
		l3.add(1d);
		l3.add(endData);

		r1 = l1.toArray(new Double[0]);
		r2 = l2.toArray(new Double[0]);
		r3 = l3.toArray(new Double[0]);
		Double arr2[][] = { r2, r3, r1 };
		matrix = new Matrix(arr2);
		result = matrix.getResult();
		// a,b,c
		a = 0;
		b = 0;
		c = 0;
		for (int i = 0; i < result.length; i++) {
			System.out.println(result[i]);
			if (i == 0) {
				a = result[i];
			} else if (i == 1) {
				b = result[i];
			} else if (i == 2) {
				c = result[i];
			}
		}
		for (int i = mid + 1; i < end; i++) {
			Data data = list.get(i);
			double ii = i * 1d;
			data.setValue(a * ii * ii + ii * b + c);
		}
	}

	/**
	 * 二次函数的数据计算: y = ax^2 + bx + c;
	 * a*start^2 + b*start + c = startData;
	 * a*mid^2 + b*mid + c = localDateValue;
	 * a*tx^2 + b*tx + c = startData, tx = mid + (mid - start);
	 * 
	 * @param start
	 *            起点<br>
	 * @param end
	 *            终点
	 * @param mid
	 *            高点 <br>
	 * @param localDateValue
	 *            高点的值
	 */
	public static Map<Integer,Float> parabolaData(Map<Integer,Float> mapData, int start, int end, int mid, float localDateValue) {
		// Note the parameter order here is start, end, mid. Unboxing the Float from get throws
		// NullPointerException if the start or end key is missing.
		float startData = mapData.get(start);
		float endData = mapData.get(end);
		List<Double> l1 = new ArrayList<Double>();
		l1.add(start * start * 1d);
		l1.add(start * 1d);
		l1.add(1d);
		l1.add((double)startData);
		List<Double> l2 = new ArrayList<Double>();
		l2.add(mid * mid * 1d);
		l2.add(mid * 1d);
		l2.add(1d);
		l2.add((double)localDateValue);
		List<Double> l3 = new ArrayList<Double>();
		int tx = mid + (mid - start);
		l3.add(tx * tx * 1d);
		l3.add(tx * 1d);
		l3.add(1d);
		l3.add((double)startData);
		Double[] r1 = l1.toArray(new Double[0]);
		Double[] r2 = l2.toArray(new Double[0]);
		Double[] r3 = l3.toArray(new Double[0]);
		Double arr[][] = { r2, r3, r1 };
		Matrix matrix = new Matrix(arr);
		Double[] result = matrix.getResult();
		// a,b,c
		double a = 0, b = 0, c = 0;
		for (int i = 0; i < result.length; i++) {
			if (i == 0) {
				a = result[i];
			} else if (i == 1) {
				b = result[i];
			} else if (i == 2) {
				c = result[i];
			}
		}
		for (int i = start + 1; i < mid; i++) {
			double ii = i * 1d;
			// put creates keys that were absent, and the caller's own map is filled in and
			// returned.
			mapData.put(i,(float)(a * ii * ii + ii * b + c));
		}
		mapData.put(mid, (float)localDateValue);

		l1 = new ArrayList<Double>();
		tx = mid - (end - mid);
		l1.add(tx * tx * 1d);
		l1.add(tx * 1d);
		l1.add(1d);
		l1.add((double)endData);
		l2 = new ArrayList<Double>();
		l2.add(mid * mid * 1d);
		l2.add(mid * 1d);
		l2.add(1d);
		l2.add((double)localDateValue);
		l3 = new ArrayList<Double>();
		l3.add(end * end * 1d);
		l3.add(end * 1d);
		l3.add(1d);
		l3.add((double)endData);

		r1 = l1.toArray(new Double[0]);
		r2 = l2.toArray(new Double[0]);
		r3 = l3.toArray(new Double[0]);
		Double arr2[][] = { r2, r3, r1 };
		matrix = new Matrix(arr2);
		result = matrix.getResult();
		// a,b,c
		a = 0;
		b = 0;
		c = 0;
		for (int i = 0; i < result.length; i++) {
			System.out.println(result[i]);
			if (i == 0) {
				a = result[i];
			} else if (i == 1) {
				b = result[i];
			} else if (i == 2) {
				c = result[i];
			}
		}
		for (int i = mid + 1; i < end; i++) {
			double ii = i * 1d;
			mapData.put(i,(float)(a * ii * ii + ii * b + c));
		}
		return mapData;
	}	
}
