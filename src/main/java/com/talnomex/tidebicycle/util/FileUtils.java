package com.talnomex.tidebicycle.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The directory of the app's photos; basePath and storageDirectory name it with a closing "/".
 */
public class FileUtils {
	/**
	 * Read once when the class loads. The closing slash lets file names be appended directly.
	 */
	public static String basePath = Environment.getExternalStorageDirectory().getPath() + "/TideBicycle/";

	/**
	 * Writes the bitmap as a JPEG under fileName in that directory; a failed write is only printed.
	 */
	public static void saveBitmap(Bitmap bitmap, String fileName) {
		// Creates any missing parents; an existing directory is left as is.
		new File(basePath).mkdirs();
		try (FileOutputStream out = new FileOutputStream(basePath + fileName)) {
			// JPEG at quality 90. The stream is closed by try-with-resources, even on failure.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
