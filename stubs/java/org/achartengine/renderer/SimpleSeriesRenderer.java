// Stand-in for achartengine's SimpleSeriesRenderer: the look of one series (colour; other settings kept by name).
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.HashMap;
import java.util.Map;

public class SimpleSeriesRenderer {
	private int color = Color.BLUE;
	protected final Map<String, Object> settings = new HashMap<>();

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setDisplayChartValues(boolean display) {
		settings.put("displayChartValues", display);
	}

	public void setChartValuesTextSize(float size) {
		settings.put("chartValuesTextSize", size);
	}

	public void setChartValuesTextAlign(Paint.Align align) {
		settings.put("chartValuesTextAlign", align);
	}

	// A setting made through one of the setters, by the name after "set" (e.g. "displayChartValues").
	public Object getSetting(String name) {
		return settings.get(name);
	}
}
