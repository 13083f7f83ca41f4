// Stand-in for achartengine's CategorySeries: the named values of a pie chart.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps names and values in two parallel lists, matched by the order of add.
 */
public class CategorySeries {
	private final String title;
	private final List<String> categories = new ArrayList<>();
	private final List<Double> values = new ArrayList<>();

	public CategorySeries(String title) {
		this.title = title;
	}

	public synchronized void add(String category, double value) {
		categories.add(category);
		values.add(value);
	}

	public String getTitle() {
		return title;
	}

	public synchronized int getItemCount() {
		return values.size();
	}

	public synchronized String getCategory(int index) {
		return categories.get(index);
	}

	public synchronized double getValue(int index) {
		return values.get(index);
	}
}
