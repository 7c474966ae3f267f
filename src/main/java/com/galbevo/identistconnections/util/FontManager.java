/*
 * Loads typefaces from app assets and keeps each one in a static map keyed by asset path, so later
 * calls with the same path return the same object.
 */
package com.galbevo.identistconnections.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Asset typefaces, each loaded once per path.
 */
public class FontManager {

	private static final Map<String, Typeface> cache = new HashMap<String, Typeface>();

	public static Typeface getTypeface(Context context, String assetPath) {
		Typeface typeface = cache.get(assetPath);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
			cache.put(assetPath, typeface);
		}
		return typeface;
	}
}
