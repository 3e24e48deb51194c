package com.ls.download.utils;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

public class NetworkUtils {

	/** Name a downloaded file is saved under: the last path segment of url, without the query ("" for none: a test row has no URL). */
	public static String getFileNameFromUrl(String url) {
		if (url == null) return "";
		int query = url.indexOf('?');
		String path = query < 0 ? url : url.substring(0, query);
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** An ACTION_VIEW intent for a local file, typed by its extension. */
	public static Intent getCurrentIntentByUrl(String localPath) {
		String extension = localPath.substring(localPath.lastIndexOf('.') + 1).toLowerCase();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(localPath)), type == null ? "*/*" : type);
		return intent;
	}
}
