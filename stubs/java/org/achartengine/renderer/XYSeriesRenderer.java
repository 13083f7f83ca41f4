// Stand-in for achartengine's XYSeriesRenderer: the look of one bar or line series.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
	public void setFillPoints(boolean fill) {
		settings.put("fillPoints", fill);
	}

	public void setLineWidth(float width) {
		settings.put("lineWidth", width);
	}

	public void setPointStyle(PointStyle style) {
		settings.put("pointStyle", style);
	}
}
