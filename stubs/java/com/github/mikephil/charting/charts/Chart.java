// Stand-in for MPAndroidChart's Chart: a plain View keeping its data, description, legend and settings
// (readable back); there is no animation or touch handling.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

import java.util.HashMap;
import java.util.Map;

public abstract class Chart<T extends ChartData<?>> extends View {
	private T data;
	private final Description description = new Description();
	private final Legend legend = new Legend();
	protected final Map<String, Object> settings = new HashMap<>();

	public Chart(Context context) {
		super(context);
	}

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(T data) {
		this.data = data;
		invalidate();
	}

	public T getData() {
		return data;
	}

	public Description getDescription() {
		return description;
	}

	public Legend getLegend() {
		return legend;
	}

	public void setExtraOffsets(float left, float top, float right, float bottom) {
		settings.put("extraOffsets", new float[]{left, top, right, bottom});
	}

	public void setDragDecelerationFrictionCoef(float coef) {
		settings.put("dragDecelerationFrictionCoef", coef);
	}

	public void setHighlightPerTapEnabled(boolean enabled) {
		settings.put("highlightPerTapEnabled", enabled);
	}

	// Nothing is highlighted here; the app only clears highlights (null).
	public void highlightValues(Object[] highlights) {
		settings.put("highlights", highlights);
	}

	// A setting made through one of the setters, by the name after "set" (e.g. "rotationEnabled").
	public Object getSetting(String name) {
		return settings.get(name);
	}
}
