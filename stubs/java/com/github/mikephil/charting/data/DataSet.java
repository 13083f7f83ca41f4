// Stand-in for MPAndroidChart's DataSet: the entries, label and colours of one data set.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unlike MPAndroidChart, this data set computes no minimum or maximum over its entries; they are
 * only stored as given.
 */
public class DataSet<E extends Entry> {
	private final List<E> entries;
	private final String label;
	private final List<Integer> colors = new ArrayList<>(Collections.singletonList(0xff8ceaff));

	public DataSet(List<E> entries, String label) {
		this.entries = entries == null ? new ArrayList<E>() : entries;
		this.label = label;
	}

	public List<E> getEntries() {
		return entries;
	}

	public int getEntryCount() {
		return entries.size();
	}

	public E getEntryForIndex(int index) {
		return entries.get(index);
	}

	public String getLabel() {
		return label;
	}

	public void setColor(int color) {
		colors.clear();
		colors.add(color);
	}

	public void setColors(List<Integer> newColors) {
		colors.clear();
		colors.addAll(newColors);
	}

	public List<Integer> getColors() {
		return colors;
	}

	public int getColor(int index) {
		return colors.get(index % colors.size());
	}
}
