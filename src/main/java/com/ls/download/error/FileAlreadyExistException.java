/*
 * Download error with a message only, so getExtra returns null.
 */
package com.ls.download.error;

public class FileAlreadyExistException extends DownloadException {
	private static final long serialVersionUID = 1L;

	public FileAlreadyExistException(String detailMessage) {
		super(detailMessage);
	}
}
