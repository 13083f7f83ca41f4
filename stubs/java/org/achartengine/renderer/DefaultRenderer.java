// Stand-in for achartengine's DefaultRenderer: the series renderers and the chart-wide settings (kept by name).
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultRenderer {
	private final List<SimpleSeriesRenderer> renderers = new ArrayList<>();
	protected final Map<String, Object> settings = new HashMap<>();

	public synchronized void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public synchronized int getSeriesRendererCount() {
		return renderers.size();
	}

	public synchronized SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	// A setting made through one of the setters, by the name after "set" (e.g. "labelsTextSize").
	public Object getSetting(String name) {
		return settings.get(name);
	}

	Object getSetting(String name, Object fallback) {
		Object value = settings.get(name);
		return value == null ? fallback : value;
	}

	public int getBackgroundColor() {
		return (Boolean) getSetting("applyBackgroundColor", false) ? (Integer) getSetting("backgroundColor", Color.TRANSPARENT) : Color.TRANSPARENT;
	}

	public int getLabelsColor() {
		return (Integer) getSetting("labelsColor", Color.LTGRAY);
	}

	public float getLabelsTextSize() {
		return (Float) getSetting("labelsTextSize", 10f);
	}

	public String getChartTitle() {
		return (String) getSetting("chartTitle", "");
	}

	public float getChartTitleTextSize() {
		return (Float) getSetting("chartTitleTextSize", 15f);
	}

	public void setChartTitle(String title) {
		settings.put("chartTitle", title);
	}

	public void setChartTitleTextSize(float size) {
		settings.put("chartTitleTextSize", size);
	}

	public void setApplyBackgroundColor(boolean apply) {
		settings.put("applyBackgroundColor", apply);
	}

	public void setBackgroundColor(int color) {
		settings.put("backgroundColor", color);
	}

	public void setLabelsTextSize(float size) {
		settings.put("labelsTextSize", size);
	}

	public void setLabelsColor(int color) {
		settings.put("labelsColor", color);
	}

	/**
	 * From here on the setters only store their value for getSetting, which achartengine lacks,
	 * and nothing drawn here reads them.
	 */
	public void setAxesColor(int color) {
		settings.put("axesColor", color);
	}

	public void setShowGrid(boolean show) {
		settings.put("showGrid", show);
	}

	public void setShowLegend(boolean show) {
		settings.put("showLegend", show);
	}

	public void setFitLegend(boolean fit) {
		settings.put("fitLegend", fit);
	}

	public void setLegendHeight(int height) {
		settings.put("legendHeight", height);
	}

	public void setLegendTextSize(float size) {
		settings.put("legendTextSize", size);
	}

	public void setAntialiasing(boolean antialiasing) {
		settings.put("antialiasing", antialiasing);
	}

	public void setZoomEnabled(boolean enabled) {
		settings.put("zoomEnabled", enabled);
	}

	public void setClickEnabled(boolean enabled) {
		settings.put("clickEnabled", enabled);
	}
}
