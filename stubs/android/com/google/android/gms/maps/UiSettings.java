// Stand-in for Google Play services (not the real library).
package com.google.android.gms.maps;

public class UiSettings {
	private boolean zoomControlsEnabled;

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public boolean isZoomControlsEnabled() {
		return zoomControlsEnabled;
	}
}
