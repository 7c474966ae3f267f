// Stand-in for Google Play services (not the real library).
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
	private final List<Marker> onMap;
	private final String id;
	private final MarkerOptions options;

	public Marker(List<Marker> onMap, String id, MarkerOptions options) {
		this.onMap = onMap;
		this.id = id;
		this.options = options;
	}

	public String getId() {
		return id;
	}

	public LatLng getPosition() {
		return options.getPosition();
	}

	public void setPosition(LatLng position) {
		options.position(position);
	}

	/**
	 * Not in the real Marker; returns the very options given to addMarker, which setPosition also
	 * changes.
	 */
	public MarkerOptions getOptions() {
		return options;
	}

	public void remove() {
		onMap.remove(this);
	}
}
