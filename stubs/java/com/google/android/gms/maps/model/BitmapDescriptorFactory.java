// Stand-in for Google Maps' BitmapDescriptorFactory: makes marker icons.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Unlike Google Maps, this works before any map is initialized; -1 marks an unset hue.
 */
public final class BitmapDescriptorFactory {
	public static final float HUE_BLUE = 240.0f;

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId, null, -1);
	}

	public static BitmapDescriptor fromBitmap(Bitmap image) {
		return new BitmapDescriptor(0, image, -1);
	}

	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(0, null, hue);
	}
}
