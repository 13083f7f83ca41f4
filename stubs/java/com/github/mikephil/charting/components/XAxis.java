// Stand-in for MPAndroidChart's XAxis: keeps whether the axis line and labels are drawn.
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {
	public void setDrawAxisLine(boolean draw) {
		settings.put("drawAxisLine", draw);
	}

	public void setDrawLabels(boolean draw) {
		settings.put("drawLabels", draw);
	}
}
