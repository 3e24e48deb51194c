package com.ls.download.service;

import android.os.Binder;
import android.os.RemoteException;

/**
 * Commands of the download service for clients bound to it (DownloadService.onBind).
 */
public interface IDownloadService {

	void startManage() throws RemoteException;

	void addTask(String url) throws RemoteException;

	void pauseTask(String url) throws RemoteException;

	void deleteTask(String url) throws RemoteException;

	void continueTask(String url) throws RemoteException;

	/** In-process binder base of the service's implementation. */
	abstract class Stub extends Binder implements IDownloadService {
	}
}
