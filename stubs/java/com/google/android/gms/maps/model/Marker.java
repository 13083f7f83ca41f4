// Stand-in for Google Maps' Marker: a marker on a GoogleMap stand-in; remove() takes it off the map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
	private final List<Marker> onMap;
	private LatLng position;
	private String title;
	private BitmapDescriptor icon;

	public Marker(MarkerOptions options, List<Marker> onMap) {
		this.onMap = onMap;
		this.position = options.getPosition();
		this.title = options.getTitle();
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	// This map shows no info windows, so there is none to hide.
	public void hideInfoWindow() {
	}

	public void remove() {
		onMap.remove(this);
	}
}
