package com.talnomex.tidebicycle.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import java.io.File;

/**
 * Photos picked for a repair report.
 */
public class ImageUtils {

	/**
	 * The picture's file name without its extension.
	 */
	public static String generateName(String path) {
		String name = new File(path).getName();
		// "a.b.jpg" gives "a.b". getName comes first, so a dot in a directory name is ignored.
		return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
	}

	/**
	 * Saves a copy whose longer side is at most max pixels under name in FileUtils' directory.
	 */
	public static void compress(String src, String name, float max) {
		Bitmap bitmap = BitmapFactory.decodeFile(src);
		// The scale is capped at 1, so small pictures are not enlarged. 4000×3000 with max 1000
		// becomes 1000×750.
		float scale = Math.min(1f, max / Math.max(bitmap.getWidth(), bitmap.getHeight()));
		FileUtils.saveBitmap(Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
				Math.round(bitmap.getHeight() * scale), true), name);
	}

	/**
	 * A square of size pixels cut from the middle of the picture.
	 */
	public static Bitmap createThumbnail(String path, int size) {
		// Scales the picture to cover size×size, then crops the centre.
		return ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(path), size, size);
	}
}
