// Stand-in for achartengine's ChartFactory: makes GraphicalViews holding the data and renderer they draw.
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {
	public static GraphicalView getPieChartView(Context context, CategorySeries series, DefaultRenderer renderer) {
		return new GraphicalView(context, GraphicalView.PIE, series, null, renderer);
	}

	/**
	 * The type argument is ignored, so stacked bars draw beside each other like default ones, and
	 * no match of dataset and renderer series counts is checked, unlike achartengine.
	 */
	public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, BarChart.Type type) {
		return new GraphicalView(context, GraphicalView.BAR, null, dataset, renderer);
	}

	public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		return new GraphicalView(context, GraphicalView.LINE, null, dataset, renderer);
	}
}
