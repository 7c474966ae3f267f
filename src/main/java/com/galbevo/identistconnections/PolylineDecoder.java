/*
 * Turns an encoded polyline string into a list of map points, where each point's latitude and
 * longitude are deltas added to the previous point.
 */
package com.galbevo.identistconnections;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes the encoded polyline format (each coordinate a delta in 1e-5 degrees, in 5-bit chunks).
 */
public class PolylineDecoder {

	public static List<LatLng> decodePoly(String encoded) {
		List<LatLng> poly = new ArrayList<LatLng>();
		int index = 0, len = encoded.length();
		int lat = 0, lng = 0;

		while (index < len) {
			int b, shift = 0, result = 0;
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			// The lowest bit marks a negative value: result 4 decodes to 2, and result 3 decodes
			// to ~1, that is -2.
			lat += ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);

			shift = 0;
			result = 0;
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			lng += ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);

			poly.add(new LatLng(lat / 1E5, lng / 1E5));
		}
		return poly;
	}
}
