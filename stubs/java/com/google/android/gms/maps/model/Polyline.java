// Stand-in for Google Maps' Polyline: a line on a GoogleMap stand-in; remove() takes it off the map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
	private final List<Polyline> onMap;
	private final List<LatLng> points;
	private final int color;
	private final float width;

	public Polyline(PolylineOptions options, List<Polyline> onMap) {
		this.onMap = onMap;
		this.points = new ArrayList<>(options.getPoints());
		this.color = options.getColor();
		this.width = options.getWidth();
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public int getColor() {
		return color;
	}

	public float getWidth() {
		return width;
	}

	public void remove() {
		onMap.remove(this);
	}
}
