package com.ls.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 
 * @描述：请求队列，一个后台线程依次执行请求项
 * @所属包名：com.ls.framework
 */
public class AbHttpQueue {
	private static AbHttpQueue instance;
	private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
			new LinkedBlockingQueue<Runnable>());

	public static synchronized AbHttpQueue getInstance() {
		if (instance == null) {
			instance = new AbHttpQueue();
		}
		return instance;
	}

	/**
	 * Drops the items still waiting, then queues item: its callback's get() runs on the queue's
	 * thread and update() afterwards on the main thread.
	 */
	public void downloadBeforeClean(final AbHttpItem item) {
		executor.getQueue().clear();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				item.callback.get();
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						item.callback.update();
					}
				});
			}
		});
	}
}
