// Stand-in for MPAndroidChart's PieChart: keeps its PieData and looks; draws the slices, their values,
// the hole and the centre text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

public class PieChart extends Chart<PieData> {
	private boolean usePercentValues;
	private CharSequence centerText = "";
	private boolean drawCenterText = true;
	private int centerTextColor = Color.BLACK;
	private float centerTextSize = 12f;
	private boolean drawHole = true;
	private int holeColor = Color.WHITE;
	private float holeRadius = 50f;
	private float rotationAngle = 270f;
	private int entryLabelColor = Color.WHITE;
	private float entryLabelTextSize = 13f;

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setUsePercentValues(boolean enabled) {
		usePercentValues = enabled;
	}

	public boolean isUsePercentValuesEnabled() {
		return usePercentValues;
	}

	public void setCenterText(CharSequence text) {
		centerText = text == null ? "" : text;
	}

	public CharSequence getCenterText() {
		return centerText;
	}

	public void setDrawCenterText(boolean draw) {
		drawCenterText = draw;
	}

	public void setCenterTextColor(int color) {
		centerTextColor = color;
	}

	public void setCenterTextSize(float size) {
		centerTextSize = size;
	}

	/**
	 * This typeface is only stored; onDraw never uses it, unlike MPAndroidChart, which draws the
	 * centre text in it.
	 */
	public void setCenterTextTypeface(Typeface typeface) {
		settings.put("centerTextTypeface", typeface);
	}

	public void setDrawHoleEnabled(boolean enabled) {
		drawHole = enabled;
	}

	public void setHoleColor(int color) {
		holeColor = color;
	}

	public void setHoleRadius(float percent) {
		holeRadius = percent;
	}

	/**
	 * No transparent circle is ever drawn here; its colour, alpha and radius are only stored,
	 * unlike MPAndroidChart.
	 */
	public void setTransparentCircleColor(int color) {
		settings.put("transparentCircleColor", color);
	}

	public void setTransparentCircleAlpha(int alpha) {
		settings.put("transparentCircleAlpha", alpha);
	}

	public void setTransparentCircleRadius(float percent) {
		settings.put("transparentCircleRadius", percent);
	}

	public void setRotationAngle(float angle) {
		rotationAngle = angle;
	}

	/**
	 * Touch rotation is not handled, so this flag is only stored.
	 */
	public void setRotationEnabled(boolean enabled) {
		settings.put("rotationEnabled", enabled);
	}

	public void setEntryLabelColor(int color) {
		entryLabelColor = color;
	}

	public void setEntryLabelTextSize(float size) {
		entryLabelTextSize = size;
	}

	public void setEntryLabelTypeface(Typeface typeface) {
		settings.put("entryLabelTypeface", typeface);
	}

	/**
	 * The easing is ignored and nothing animates: the duration is stored and the chart redrawn at
	 * once, unlike MPAndroidChart.
	 */
	public void animateY(int durationMillis, Easing.EasingOption easing) {
		settings.put("animateY", durationMillis);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		float r = Math.min(getWidth(), getHeight()) * 0.4f, cx = getWidth() / 2f, cy = getHeight() / 2f;
		PieData data = getData();
		if (data != null) {
			PieDataSet set = data.getDataSet();
			float total = 0;
			for (int i = 0; i < set.getEntryCount(); i++)
				total += set.getEntryForIndex(i).getValue();
			float start = rotationAngle;
			for (int i = 0; i < set.getEntryCount() && total > 0; i++) {
				float value = set.getEntryForIndex(i).getValue(), sweep = 360 * value / total;
				paint.setColor(set.getColor(i));
				canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), start, sweep, true, paint);
				double mid = Math.toRadians(start + sweep / 2);
				float lx = cx + r * 0.75f * (float) Math.cos(mid), ly = cy + r * 0.75f * (float) Math.sin(mid);
				paint.setTextAlign(Paint.Align.CENTER);
				paint.setColor(data.getValueTextColor());
				paint.setTextSize(data.getValueTextSize() * getResources().getDisplayMetrics().scaledDensity);
				canvas.drawText(data.format(usePercentValues ? value * 100 / total : value), lx, ly, paint);
				paint.setColor(entryLabelColor);
				paint.setTextSize(entryLabelTextSize * getResources().getDisplayMetrics().scaledDensity);
				canvas.drawText(String.valueOf(set.getEntryForIndex(i).getLabel()), lx, ly + paint.getTextSize(), paint);
				start += sweep;
			}
		}
		if (drawHole) {
			paint.setColor(holeColor);
			canvas.drawCircle(cx, cy, r * holeRadius / 100f, paint);
		}
		if (drawCenterText && centerText.length() > 0) {
			paint.setColor(centerTextColor);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(centerTextSize * getResources().getDisplayMetrics().scaledDensity);
			canvas.drawText(centerText.toString(), cx, cy + paint.getTextSize() / 3, paint);
		}
	}
}
