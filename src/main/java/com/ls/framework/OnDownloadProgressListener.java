package com.ls.framework;

/**
 * Receives the running total of bytes AbDownloadServer has downloaded.
 */
public interface OnDownloadProgressListener {
	void getCurrentDownloadSize(int size);
}
