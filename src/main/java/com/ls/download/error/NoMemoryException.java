/*
 * Download error with a message only; getExtra returns null.
 */
package com.ls.download.error;

public class NoMemoryException extends DownloadException {
	private static final long serialVersionUID = 1L;

	public NoMemoryException(String detailMessage) {
		super(detailMessage);
	}
}
