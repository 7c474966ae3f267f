// Stand-in for the svenkapudija image resizer library (not the real library): fits the picture in
// the box keeping its aspect ratio, never enlarging it.
package com.svenkapudija.imageresizer.operations;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageResize {
	public static Bitmap resize(File original, int width, int height, ResizeMode mode) {
		Bitmap bitmap;
		try (FileInputStream in = new FileInputStream(original)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
		if (bitmap == null) {
			return null;
		}
		float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
		if (scale == 1f) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
	}
}
