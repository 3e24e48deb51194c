/*
 * Checked download error with an optional extra string; getExtra returns null when the
 * one-argument constructor built it.
 */
package com.ls.download.error;

public class DownloadException extends Exception {
	private static final long serialVersionUID = 1L;

	private String mExtra;
	
	public DownloadException(String detailMessage) {
		super(detailMessage);
	}
	
	public DownloadException(String detailMessage, String extra) {
		super(detailMessage);
		mExtra = extra;
	}
	
	public String getExtra() {
		return mExtra;
	}
}
