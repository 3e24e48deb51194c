/*
 * Keeps one DownloadTask thread per URL in an insertion-ordered map guarded by the manager's
 * monitor, with broadcasts sent outside that lock. Pausing, deleting and closing only set the
 * task's volatile paused flag; its thread notices before the next read and stops, keeping the .tmp
 * file. continueTask starts a fresh thread for a paused URL, and that thread resumes with an HTTP
 * Range request from the temp file's length. On success the thread renames .tmp to the target and
 * drops the URL from the map and ConfigUtils. It also marks the URL completed in LmsDataService.
 */
package com.ls.download.service;

import android.content.Context;
import android.content.Intent;

import com.ls.data.LmsDataService;
import com.ls.download.utils.ConfigUtils;
import com.ls.download.utils.StorageUtils;
import com.ls.entity.ObjectEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Downloads URLs into StorageUtils.getCurrentPlayPath(url), one thread per task, resuming
 * partial files. Unfinished URLs are kept by ConfigUtils. Every change is broadcast with action
 * "com.ls.app.DownloadActivity" and int extra "type": 0 progress (url, count, current),
 * 1 finished, 2 running, 3 paused, 4 removed, 6 added (url, is_paused, resourceName, resourceType).
 */
public class DownloadManager {
	private static final String ACTION = "com.ls.app.DownloadActivity";
	/**
	 * The application context, so a long-lived manager does not hold an Activity.
	 */
	private final Context context;
	/**
	 * Guarded by this; code outside the lock iterates a copy from snapshot().
	 */
	private final Map<String, DownloadTask> tasks = new LinkedHashMap<String, DownloadTask>();
	/**
	 * Set only by startManage and close; the tasks never read it, and close stops work through the
	 * paused flags.
	 */
	private boolean running;

	public DownloadManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public boolean isRunning() {
		return running;
	}

	/** Starts again every download left unfinished. */
	public void startManage() {
		running = true;
		// URLs already in the map are skipped, so calling startManage twice starts no second
		// thread for them.
		for (String url : ConfigUtils.getURLArray(context)) {
			if (!hasTask(url)) {
				addTask(url);
			}
		}
	}

	public void reBroadcastAddAllTask() {
		// Broadcasting from a copy keeps the database lookup in broadcastAdded outside the lock.
		for (DownloadTask task : snapshot()) {
			broadcastAdded(task.url, task.paused);
		}
	}

	public synchronized boolean hasTask(String url) {
		return tasks.containsKey(url);
	}

	public void addTask(String url) {
		// The URL is recorded before the thread starts, so an interrupted download is picked up by
		// the next startManage.
		ConfigUtils.addURL(context, url);
		DownloadTask task = new DownloadTask(url);
		synchronized (this) {
			tasks.put(url, task);
		}
		broadcastAdded(url, false);
		task.start();
	}

	public void pauseTask(String url) {
		DownloadTask task;
		synchronized (this) {
			task = tasks.get(url);
		}
		if (task != null) {
			// The thread stops before its next read, but the paused broadcast goes out at once,
			// while up to one buffer may still be written.
			task.paused = true;
			broadcast(new Intent(ACTION).putExtra("type", 3).putExtra("url", url));
		}
	}

	public void continueTask(String url) {
		DownloadTask task;
		synchronized (this) {
			DownloadTask old = tasks.get(url);
			// Only a paused task can be continued; a running or unknown URL is ignored. A Thread
			// can be started only once, so the map entry is replaced by a new task.
			if (old == null || !old.paused) {
				return;
			}
			task = new DownloadTask(url);
			tasks.put(url, task);
		}
		broadcast(new Intent(ACTION).putExtra("type", 2).putExtra("url", url));
		task.start();
	}

	public void deleteTask(String url) {
		DownloadTask task;
		synchronized (this) {
			task = tasks.remove(url);
		}
		if (task != null) {
			task.paused = true;
		}
		ConfigUtils.removeURL(context, url);
		// Only the partial file is removed; a completed file at the target path stays.
		new File(StorageUtils.getCurrentPlayPath(url) + ".tmp").delete();
		broadcast(new Intent(ACTION).putExtra("type", 4).putExtra("url", url));
	}

	/** Pauses every task and stops managing. */
	public void close() {
		running = false;
		for (DownloadTask task : snapshot()) {
			task.paused = true;
		}
	}

	private synchronized ArrayList<DownloadTask> snapshot() {
		return new ArrayList<DownloadTask>(tasks.values());
	}

	private void broadcastAdded(String url, boolean paused) {
		Intent intent = new Intent(ACTION).putExtra("type", 6).putExtra("url", url).putExtra("is_paused", paused);
		// Title and type come from LmsDataService by URL; both extras are absent when it has no
		// row for the URL.
		ObjectEntity info = new LmsDataService(context).queryDownloadInfoByID(url);
		if (info != null) {
			intent.putExtra("resourceName", info.getItemTitle());
			intent.putExtra("resourceType", info.getItemSort());
		}
		broadcast(intent);
	}

	private void broadcast(Intent intent) {
		context.sendBroadcast(intent);
	}

	private class DownloadTask extends Thread {
		final String url;
		/**
		 * Volatile so a flag set by another thread is seen by the read loop in run().
		 */
		volatile boolean paused;

		DownloadTask(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			File target = new File(StorageUtils.getCurrentPlayPath(url));
			File temp = new File(target.getPath() + ".tmp");
			try {
				StorageUtils.mkdir();
				// The temp file's length is the resume offset; File.length() is 0 for a missing
				// file, giving a full download.
				long current = temp.length();
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				if (current > 0) {
					conn.setRequestProperty("Range", "bytes=" + current + "-");
				}
				// Any answer other than 206 means the range was ignored: the offset resets to 0,
				// and the file is then opened without append, so it is overwritten. A 1000-byte
				// temp with a 206 answer appends from byte 1000.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					current = 0;
				}
				// For 206 the content length is the remaining bytes: 1000 existing plus 4000
				// remaining gives count 5000. An unknown length (-1) gives current - 1.
				long count = current + conn.getContentLength();
				InputStream in = conn.getInputStream();
				FileOutputStream out = new FileOutputStream(temp, current > 0);
				byte[] buffer = new byte[8192];
				long lastReport = 0;
				int n;
				while (!paused && (n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					current += n;
					// Progress is reported at most about every 500 ms; the first chunk reports at
					// once because lastReport starts at 0.
					if (System.currentTimeMillis() - lastReport > 500) {
						lastReport = System.currentTimeMillis();
						broadcast(new Intent(ACTION).putExtra("type", 0).putExtra("url", url)
								.putExtra("count", count).putExtra("current", current));
					}
				}
				out.close();
				in.close();
				conn.disconnect();
				// A paused task keeps its .tmp bytes so continueTask can resume from them.
				if (paused) {
					return;
				}
				// The target name appears only after a complete download, so the target path never
				// holds a partial file.
				temp.renameTo(target);
				synchronized (DownloadManager.this) {
					tasks.remove(url);
				}
				ConfigUtils.removeURL(context, url);
				new LmsDataService(context).UpdateDownloadUrlHasCompleted(url);
				broadcast(new Intent(ACTION).putExtra("type", 1).putExtra("url", url));
			} catch (Exception e) {
				e.printStackTrace();
				paused = true;
				broadcast(new Intent(ACTION).putExtra("type", 3).putExtra("url", url));
			}
		}
	}
}
