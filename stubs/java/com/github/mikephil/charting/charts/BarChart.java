// Stand-in for MPAndroidChart's BarChart: keeps its BarData and x axis; draws the bars and their values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;

public class BarChart extends Chart<BarData> {
	private final XAxis xAxis = new XAxis();
	private boolean drawValueAboveBar = true;

	public BarChart(Context context) {
		super(context);
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public void setDrawValueAboveBar(boolean above) {
		drawValueAboveBar = above;
	}

	/**
	 * Only stores the two durations and redraws at once, with no animation, unlike MPAndroidChart,
	 * which animates the bars over these times.
	 */
	public void animateXY(int durationMillisX, int durationMillisY) {
		settings.put("animateXY", new int[]{durationMillisX, durationMillisY});
		invalidate();
	}

	/**
	 * Draws bars and values only: no axis, legend or description appears, unlike MPAndroidChart.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		BarData data = getData();
		if (data == null || data.getDataSet().getEntryCount() == 0)
			return;
		BarDataSet set = data.getDataSet();
		float maxX = 0, maxY = 0;
		for (int i = 0; i < set.getEntryCount(); i++) {
			maxX = Math.max(maxX, set.getEntryForIndex(i).getX());
			maxY = Math.max(maxY, set.getEntryForIndex(i).getY());
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(data.getValueTextSize() * getResources().getDisplayMetrics().scaledDensity);
		float slot = getWidth() / (maxX + 1), bottom = getHeight(), top = paint.getTextSize() * 1.5f;
		for (int i = 0; i < set.getEntryCount(); i++) {
			float x = set.getEntryForIndex(i).getX() * slot, y = set.getEntryForIndex(i).getY();
			float barTop = bottom - (maxY > 0 ? y / maxY : 0) * (bottom - top);
			paint.setColor(set.getColor(i));
			canvas.drawRect(x - slot * 0.4f, barTop, x + slot * 0.4f, bottom, paint);
			paint.setColor(data.getValueTextColor());
			canvas.drawText(data.format(y), x, drawValueAboveBar ? barTop - 4 : barTop + paint.getTextSize(), paint);
		}
	}
}
