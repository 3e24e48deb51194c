package com.ls.download.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Where resource downloads are stored: the public external folder DOWNLOAD_DIR, the one every
 * download is enqueued into.
 */
public class StorageUtils {
	public static final String DOWNLOAD_DIR = "lmsTemp/files/";

	/** Local path of the downloaded copy of url (it may not exist). */
	public static String getCurrentPlayPath(String url) {
		return new File(getDownloadDir(), NetworkUtils.getFileNameFromUrl(url)).getPath();
	}

	public static boolean isSDCardPresent() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isSdCardWrittenable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void mkdir() throws IOException {
		File dir = getDownloadDir();
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
	}

	private static File getDownloadDir() {
		return Environment.getExternalStoragePublicDirectory(DOWNLOAD_DIR);
	}
}
