/*
 * Turns the entries in range into segment pairs for the right-angle renderer, skipping blank
 * points.
 */
package com.android.allin.mpandroidchart;

import com.github.mikephil.charting.buffer.LineBuffer;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * 直角折线的缓冲：限定范围内相邻的两个非空白点组成一段 (x1, y1, x2, y2)，空白点
 * （数据为 BLANK_POINT）跳过，前一个值一直延续到下一个有值的点。渲染器把每段画成
 * 先水平后竖直的直角。剩下的位置填最后一个点，画出来是长度为 0 的线。
 */
public class RightAngleFoldLineBuffer extends LineBuffer {

	public RightAngleFoldLineBuffer(int size) {
		super(size);
	}

	@Override
	public void feed(List<Entry> entries) {
		index = 0;
		Entry prev = null;
		for (int i = mFrom, end = end(entries); i < end; i++) {
			Entry entry = entries.get(i);
			if (RightAngleFoldLineChartRenderer.BLANK_POINT.equals(entry.getData())) {
				continue;
			}
			// A segment is written only when four slots remain. For the points A, blank, B, C it
			// writes A, B, B, C, and any slots left afterwards are filled with C.
			if (prev != null && index + 4 <= buffer.length) {
				add(prev);
				add(entry);
			}
			prev = entry;
		}
		while (prev != null && index + 2 <= buffer.length) {
			add(prev);
		}
	}
}
