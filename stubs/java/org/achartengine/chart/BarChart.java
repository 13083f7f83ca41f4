// Stand-in for achartengine's BarChart: only its Type, which ChartFactory.getBarChartView takes.
package org.achartengine.chart;

public class BarChart {
	public enum Type {
		DEFAULT, STACKED
	}
}
