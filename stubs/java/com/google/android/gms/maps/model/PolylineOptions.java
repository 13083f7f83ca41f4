// Stand-in for Google Maps' PolylineOptions: points and looks of a polyline to add.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, this covers only points, colour, width, geodesic and joint type, and add
 * takes one point with no varargs form.
 */
public final class PolylineOptions {
	private final List<LatLng> points = new ArrayList<>();
	private int color = 0xff000000;
	private float width = 10;
	private boolean geodesic;
	private int jointType = JointType.DEFAULT;

	public PolylineOptions add(LatLng point) {
		points.add(point);
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions width(float width) {
		this.width = width;
		return this;
	}

	public PolylineOptions geodesic(boolean geodesic) {
		this.geodesic = geodesic;
		return this;
	}

	public PolylineOptions jointType(int jointType) {
		this.jointType = jointType;
		return this;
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

	public boolean isGeodesic() {
		return geodesic;
	}

	public int getJointType() {
		return jointType;
	}
}
