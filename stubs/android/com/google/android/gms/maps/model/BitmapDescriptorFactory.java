// Stand-in for Google Play services (not the real library).
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
	public static final float HUE_ORANGE = 30.0f;

	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(0, hue);
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId, 0);
	}
}
