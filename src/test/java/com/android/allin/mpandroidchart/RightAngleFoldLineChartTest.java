package com.android.allin.mpandroidchart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The right-angle chart draws its values as steps: RightAngleFoldLineChartRenderer feeds the points
 * through its RightAngleFoldLineBuffer and draws each change as a horizontal line, then a vertical
 * one. A blank day (BLANK_POINT, given the first value as ItemChartBaseActivity.setXYData does) gets
 * no step of its own: the last value runs on to the next day that has one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RightAngleFoldLineChartTest {

	@Test
	public void drawsTheValuesAsRightAngleStepsOverBlankDays() {
		RightAngleFoldLineChart chart = new RightAngleFoldLineChart(RuntimeEnvironment.getApplication(), null);
		ArrayList<Entry> values = new ArrayList<Entry>();
		values.add(new Entry(2f, 0));
		values.add(new Entry(5f, 1));
		// The blank day carries day 1's value 2, as setXYData gives it, and must add no step of
		// its own.
		values.add(new Entry(2f, 2, RightAngleFoldLineChartRenderer.BLANK_POINT));
		values.add(new Entry(3f, 3));
		MyLineDataSet set = new MyLineDataSet(values, "测试折线图");
		set.setColor(Color.RED);
		set.setDrawCircles(false);
		set.setDrawValues(false);
		List<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(set);
		chart.setData(new LineData(Arrays.asList("2024-01-01", "2024-01-02", "2024-01-03", "2024-01-04"), dataSets));
		// Measuring and laying out give the chart a 400×300 area; without them there is nothing to
		// draw into and no pixel positions.
		chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		chart.layout(0, 0, 400, 300);

		RecordingCanvas canvas = new RecordingCanvas();
		chart.draw(canvas);

		// Pixel positions are taken after layout, so they match the ones draw used.
		PointF day1 = chart.getPosition(new Entry(2f, 0), YAxis.AxisDependency.LEFT);
		PointF day2 = chart.getPosition(new Entry(5f, 1), YAxis.AxisDependency.LEFT);
		PointF day4 = chart.getPosition(new Entry(3f, 3), YAxis.AxisDependency.LEFT);
		// Expected steps: 2 runs flat to day 2, then rises to 5; 5 runs flat across the blank day
		// to day 4, then drops to 3.
		List<String> expected = Arrays.asList(
				line(day1.x, day1.y, day2.x, day1.y), line(day2.x, day1.y, day2.x, day2.y),
				line(day2.x, day2.y, day4.x, day2.y), line(day4.x, day2.y, day4.x, day4.y));
		assertEquals(expected, canvas.redLines);
	}

	private static String line(float x1, float y1, float x2, float y2) {
		// Rounding to whole pixels lets float coordinates compare as strings.
		return Math.round(x1) + "," + Math.round(y1) + "-" + Math.round(x2) + "," + Math.round(y2);
	}

	/** Keeps the lines of some length drawn in the data set's colour. */
	private static class RecordingCanvas extends Canvas {

		final List<String> redLines = new ArrayList<String>();

		RecordingCanvas() {
			// A real bitmap backs the canvas so the super call can still draw.
			super(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
			// Only red lines longer than half a pixel count, which leaves out axes, grid lines and
			// zero-length segments.
			if (paint.getColor() == Color.RED && Math.hypot(stopX - startX, stopY - startY) > 0.5) {
				redLines.add(line(startX, startY, stopX, stopY));
			}
			super.drawLine(startX, startY, stopX, stopY, paint);
		}
	}
}
