// Stand-in for MPAndroidChart's Legend: keeps where and how the legend is placed.
package com.github.mikephil.charting.components;

/**
 * These placement settings are only stored, unlike MPAndroidChart, which lays out its drawn legend
 * by them.
 */
public class Legend extends ComponentBase {
	public enum LegendVerticalAlignment {
		TOP, CENTER, BOTTOM
	}

	public enum LegendHorizontalAlignment {
		LEFT, CENTER, RIGHT
	}

	public enum LegendOrientation {
		HORIZONTAL, VERTICAL
	}

	public void setVerticalAlignment(LegendVerticalAlignment alignment) {
		settings.put("verticalAlignment", alignment);
	}

	public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
		settings.put("horizontalAlignment", alignment);
	}

	public void setOrientation(LegendOrientation orientation) {
		settings.put("orientation", orientation);
	}

	public void setDrawInside(boolean inside) {
		settings.put("drawInside", inside);
	}

	public void setXEntrySpace(float space) {
		settings.put("xEntrySpace", space);
	}

	public void setYEntrySpace(float space) {
		settings.put("yEntrySpace", space);
	}
}
