// Stand-in for Google Maps' CameraUpdate: a move of the camera, to a position or onto bounds.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
	private final CameraPosition position;
	private final LatLngBounds bounds;

	CameraUpdate(CameraPosition position, LatLngBounds bounds) {
		this.position = position;
		this.bounds = bounds;
	}

	// The camera after this update; bounds keep the zoom (no view size to fit them to) and aim at their centre.
	CameraPosition applyTo(CameraPosition current) {
		if (position != null)
			return position;
		return new CameraPosition(bounds.getCenter(), current.zoom, current.tilt, current.bearing);
	}
}
