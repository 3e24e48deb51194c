/*
 * Image loading singleton. load records which URL each view last asked for and runs getBitmap on
 * one of three pool threads. getBitmap tries the memory cache, then a file named after the URL's
 * hash, then an HTTP GET, and saves the bytes it fetched to that file. The result is posted to the
 * handler that was current when load was called. There it is applied only if the view's latest URL
 * is still the same one.
 */
package com.ls.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads images in the background (memory cache, then the file cache of FileDirectoryUtils, then
 * the network) and sets them on the view through the handler given by setHandler.
 */
public class AsyncImageLoader {
	private static AsyncImageLoader instance;
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * LruCache's default sizeOf counts each entry as 1, so this holds 40 bitmaps whatever their
	 * pixel size.
	 */
	private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(40);
	/** The last URL asked for each view, so a recycled row keeps only its newest image. */
	private final Map<ImageView, String> viewUrls = new WeakHashMap<ImageView, String>();
	/**
	 * Defaults to the main thread. setHandler only affects later load calls, because load copies
	 * the handler into target.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized AsyncImageLoader getInterface() {
		if (instance == null) {
			instance = new AsyncImageLoader();
		}
		return instance;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/** Sets the image as the view's background. */
	public void loadBackGroudBitmap(String url, ImageView view, Context context) {
		load(url, view, true);
	}

	/** Sets the image as the view's content (avatars, thumbnails). */
	public void loadThembBitmap(String url, ImageView view) {
		load(url, view, false);
	}

	private void load(final String url, final ImageView view, final boolean background) {
		// An empty URL or a null view returns without touching viewUrls. Any earlier pending URL
		// for that view can therefore still land.
		if (StringUtils.isEmpty(url) || view == null) {
			return;
		}
		synchronized (viewUrls) {
			// This is recorded before the work is queued. If a view asks for A and then B, A's
			// post finds B in the map and drops A.
			viewUrls.put(view, url);
		}
		final Handler target = handler;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Runs on a pool thread. null means the memory, file and network steps all gave
				// nothing.
				final Bitmap bitmap = getBitmap(url);
				if (bitmap == null) {
					return;
				}
				target.post(new Runnable() {
					@Override
					public void run() {
						synchronized (viewUrls) {
							// This is the stale check: a recycled view that has since asked for
							// another URL keeps its newer image.
							if (!url.equals(viewUrls.get(view))) {
								return;
							}
						}
						if (background) {
							view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
						} else {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			return cached;
		}
		// The file name is String.valueOf(url.hashCode()), so a hash such as -12345 gives a file
		// named "-12345".
		File file = new File(FileDirectoryUtils.getThumImageUrlDir(), String.valueOf(url.hashCode()));
		// A missing file or one that fails to decode falls through to the network.
		Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
		if (bitmap == null) {
			try {
				Response response = HttpUtilService.client.newCall(new Request.Builder().url(url).build()).execute();
				try {
					// A non-2xx answer returns null without writing a file or caching, so the next
					// load tries again.
					if (!response.isSuccessful()) {
						return null;
					}
					byte[] bytes = response.body().bytes();
					bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					// Bytes are written only when they decode and the folder exists or can be
					// made. If the write throws, the catch returns null even though the bitmap
					// decoded.
					if (bitmap != null && (file.getParentFile().isDirectory() || file.getParentFile().mkdirs())) {
						FileOutputStream out = new FileOutputStream(file);
						out.write(bytes);
						out.close();
					}
				} finally {
					// The finally block closes the response on every path, including the early
					// return above.
					response.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		// Only non-null bitmaps are cached, so failures are retried.
		if (bitmap != null) {
			memoryCache.put(url, bitmap);
		}
		return bitmap;
	}
}
