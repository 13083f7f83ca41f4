// Stand-in for MPAndroidChart's ChartData: a chart's data set and how its values are written.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.PercentFormatter;

public class ChartData<D extends DataSet<?>> {
	private final D dataSet;
	private PercentFormatter valueFormatter;
	private float valueTextSize = 10f;
	private int valueTextColor = Color.BLACK;
	private Typeface valueTypeface;

	public ChartData(D dataSet) {
		this.dataSet = dataSet;
	}

	public D getDataSet() {
		return dataSet;
	}

	public void setValueFormatter(PercentFormatter formatter) {
		valueFormatter = formatter;
	}

	public PercentFormatter getValueFormatter() {
		return valueFormatter;
	}

	public void setValueTextSize(float size) {
		valueTextSize = size;
	}

	public float getValueTextSize() {
		return valueTextSize;
	}

	public void setValueTextColor(int color) {
		valueTextColor = color;
	}

	public int getValueTextColor() {
		return valueTextColor;
	}

	public void setValueTypeface(Typeface typeface) {
		valueTypeface = typeface;
	}

	public Typeface getValueTypeface() {
		return valueTypeface;
	}

	// The value as the chart writes it: through the formatter when there is one.
	public String format(float value) {
		return valueFormatter != null ? valueFormatter.getFormattedValue(value) : String.valueOf(value);
	}
}
