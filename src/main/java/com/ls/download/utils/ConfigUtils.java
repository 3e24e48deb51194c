/*
 * Keeps the URL list as one newline-joined string in private preferences. Each add or remove reads
 * the whole list, edits it and rewrites the string, so the list survives restarts.
 */
package com.ls.download.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The URLs of unfinished downloads of com.ls.download.service.DownloadManager, kept across runs.
 */
public class ConfigUtils {
	private static final String PREFERENCE_NAME = "download_config";
	private static final String KEY_URLS = "urls";

	public static List<String> getURLArray(Context context) {
		// An empty default gives an empty list; without the length check, "".split would yield one
		// empty URL.
		String urls = prefs(context).getString(KEY_URLS, "");
		List<String> list = new ArrayList<String>();
		if (urls.length() > 0) {
			// URLs must not contain a newline. Arrays.asList is fixed-size, so it is copied into
			// an ArrayList that add and remove can change.
			list.addAll(Arrays.asList(urls.split("\n")));
		}
		return list;
	}

	public static void addURL(Context context, String url) {
		List<String> list = getURLArray(context);
		// A URL already stored is not added twice, so startManage restores it only once.
		if (!list.contains(url)) {
			list.add(url);
			store(context, list);
		}
	}

	public static void removeURL(Context context, String url) {
		List<String> list = getURLArray(context);
		// Removing an absent URL writes nothing.
		if (list.remove(url)) {
			store(context, list);
		}
	}

	private static void store(Context context, List<String> list) {
		StringBuilder sb = new StringBuilder();
		for (String u : list) {
			if (sb.length() > 0) {
				sb.append('\n');
			}
			sb.append(u);
		}
		// commit writes synchronously, so addURL returns only after the list is saved, before the
		// download thread starts.
		prefs(context).edit().putString(KEY_URLS, sb.toString()).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}
}
