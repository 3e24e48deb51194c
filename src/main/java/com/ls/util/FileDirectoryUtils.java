package com.ls.util;

import android.os.Environment;

import java.io.File;

public class FileDirectoryUtils {

	/** Folder where AsyncImageLoader keeps downloaded images. */
	static File getThumImageUrlDir() {
		return new File(Environment.getExternalStorageDirectory(), "lmsTemp/thumb");
	}

	/** Deletes the cached images (on logout). */
	public static void deleteThumImageUrlDir() {
		File[] files = getThumImageUrlDir().listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
