// Stand-in for achartengine's GraphicalView: a plain View that keeps its chart's data and renderer
// (readable back) and draws them simply: pie slices, or bars/lines over the x labels.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.Map;

public class GraphicalView extends View {
	public static final String PIE = "pie", BAR = "bar", LINE = "line";
	private final String chartType;
	private final CategorySeries series;
	private final XYMultipleSeriesDataset dataset;
	private final DefaultRenderer renderer;

	GraphicalView(Context context, String chartType, CategorySeries series, XYMultipleSeriesDataset dataset, DefaultRenderer renderer) {
		super(context);
		this.chartType = chartType;
		this.series = series;
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public String getChartType() {
		return chartType;
	}

	public CategorySeries getSeries() {
		return series;
	}

	public XYMultipleSeriesDataset getDataset() {
		return dataset;
	}

	public DefaultRenderer getRenderer() {
		return renderer;
	}

	public void repaint() {
		postInvalidate();
	}

	private int colorOf(int index) {
		int count = renderer.getSeriesRendererCount();
		return count == 0 ? 0xff3366cc : renderer.getSeriesRendererAt(index % count).getColor();
	}

	/**
	 * Only the background, title, x labels and series are drawn; the legend, grid, axes, y labels
	 * and point markers that achartengine renders from the same settings are left out.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(renderer.getBackgroundColor());
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		float top = 0;
		if (!renderer.getChartTitle().isEmpty()) {
			paint.setColor(renderer.getLabelsColor());
			paint.setTextSize(renderer.getChartTitleTextSize());
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(renderer.getChartTitle(), getWidth() / 2f, renderer.getChartTitleTextSize(), paint);
			top = renderer.getChartTitleTextSize() * 1.5f;
		}
		paint.setTextSize(renderer.getLabelsTextSize());
		if (series != null)
			drawPie(canvas, paint, top);
		else
			drawXY(canvas, paint, top);
	}

	private void drawPie(Canvas canvas, Paint paint, float top) {
		double total = 0;
		for (int i = 0; i < series.getItemCount(); i++)
			total += series.getValue(i);
		float r = Math.min(getWidth(), getHeight() - top) * 0.35f, cx = getWidth() / 2f, cy = top + (getHeight() - top) / 2f;
		RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
		float start = 0;
		for (int i = 0; i < series.getItemCount() && total > 0; i++) {
			float sweep = (float) (360 * series.getValue(i) / total);
			paint.setColor(colorOf(i));
			canvas.drawArc(oval, start, sweep, true, paint);
			double mid = Math.toRadians(start + sweep / 2);
			paint.setColor(renderer.getLabelsColor());
			paint.setTextAlign(Math.cos(mid) >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
			canvas.drawText(series.getCategory(i), cx + (r + 8) * (float) Math.cos(mid), cy + (r + 8) * (float) Math.sin(mid), paint);
			start += sweep;
		}
	}

	private void drawXY(Canvas canvas, Paint paint, float top) {
		XYMultipleSeriesRenderer xyRenderer = (XYMultipleSeriesRenderer) renderer;
		// The y scale always starts at 0 and runs to yAxisMax, or to the largest y when that is
		// unset, and orientation and bar spacing are never read, unlike achartengine.
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = xyRenderer.getYAxisMax();
		boolean findMaxY = Double.isNaN(maxY);
		if (findMaxY)
			maxY = 0;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries xy = dataset.getSeriesAt(s);
			for (int i = 0; i < xy.getItemCount(); i++) {
				minX = Math.min(minX, xy.getX(i));
				maxX = Math.max(maxX, xy.getX(i));
				if (findMaxY)
					maxY = Math.max(maxY, xy.getY(i));
			}
		}
		if (minX > maxX || maxY <= 0)
			return;
		float left = getWidth() * 0.08f, bottom = getHeight() - paint.getTextSize() * 2, plotTop = top + 10;
		float slot = (getWidth() - left) / (float) (maxX - minX + 1);
		float barWidth = slot / (dataset.getSeriesCount() + 1);
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries xy = dataset.getSeriesAt(s);
			paint.setColor(colorOf(s));
			paint.setStrokeWidth(3);
			float lastX = 0, lastY = 0;
			for (int i = 0; i < xy.getItemCount(); i++) {
				float x = left + (float) (xy.getX(i) - minX) * slot + slot / 2;
				float y = bottom - (float) (xy.getY(i) / maxY) * (bottom - plotTop);
				if (BAR.equals(chartType))
					canvas.drawRect(x - slot / 2 + barWidth * (s + 0.5f), y, x - slot / 2 + barWidth * (s + 1.5f), bottom, paint);
				else if (i > 0)
					canvas.drawLine(lastX, lastY, x, y, paint);
				lastX = x;
				lastY = y;
			}
		}
		paint.setColor(renderer.getLabelsColor());
		paint.setTextAlign(Paint.Align.CENTER);
		for (Map.Entry<Double, String> label : xyRenderer.getXTextLabels().entrySet())
			canvas.drawText(label.getValue(), left + (float) (label.getKey() - minX) * slot + slot / 2, bottom + paint.getTextSize() * 1.2f, paint);
	}
}
