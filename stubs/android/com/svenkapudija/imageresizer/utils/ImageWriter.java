// Stand-in for the svenkapudija image resizer library (not the real library).
package com.svenkapudija.imageresizer.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageWriter {
	public static boolean writeToFile(Bitmap image, File file) {
		if (image == null) {
			return false;
		}
		Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png")
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		try (FileOutputStream out = new FileOutputStream(file)) {
			return image.compress(format, 90, out);
		} catch (IOException e) {
			return false;
		}
	}
}
