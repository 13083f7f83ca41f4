// Stand-in for achartengine's XYMultipleSeriesRenderer: axis labels and settings of a bar or line chart.
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer extends DefaultRenderer {
	public enum Orientation {
		HORIZONTAL, VERTICAL
	}

	private final Map<Double, String> xTextLabels = new TreeMap<>();
	private final Map<Double, String> yTextLabels = new TreeMap<>();

	public synchronized void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public synchronized void addYTextLabel(double y, String text) {
		yTextLabels.put(y, text);
	}

	public synchronized Map<Double, String> getXTextLabels() {
		return new TreeMap<>(xTextLabels);
	}

	public synchronized Map<Double, String> getYTextLabels() {
		return new TreeMap<>(yTextLabels);
	}

	public double getYAxisMax() {
		return (Double) getSetting("yAxisMax", Double.NaN);
	}

	public void setYAxisMax(double max) {
		settings.put("yAxisMax", max);
	}

	/**
	 * These settings are only stored; bar spacing, label count and alignment, margin and grid
	 * colours and orientation change nothing drawn, unlike achartengine.
	 */
	public void setBarSpacing(double spacing) {
		settings.put("barSpacing", spacing);
	}

	public void setXLabels(int count) {
		settings.put("xLabels", count);
	}

	public void setXLabelsAlign(Paint.Align align) {
		settings.put("xLabelsAlign", align);
	}

	public void setYLabelsAlign(Paint.Align align) {
		settings.put("yLabelsAlign", align);
	}

	public void setMarginsColor(int color) {
		settings.put("marginsColor", color);
	}

	public void setGridColor(int color) {
		settings.put("gridColor", color);
	}

	public void setOrientation(Orientation orientation) {
		settings.put("orientation", orientation);
	}
}
