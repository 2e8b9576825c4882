// Stand-in for the AndBase library's file helper: the image folder on external storage.
package com.ab.util;

import android.os.Environment;

import java.io.File;

public class AbFileUtil {

	public static String getFullImageDownPathDir() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "download/images");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
