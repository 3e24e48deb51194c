/*
 * Android service that hands download work to one DownloadManager created in onCreate. Commands
 * arrive in two ways: as start intents, whose int extra "type" selects an operation on the manager
 * for the "url" extra, or through the bound interface returned by onBind. A null intent or any
 * other action is ignored apart from the default return.
 */
package com.ls.download.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

public class DownloadService extends Service {
	private DownloadManager mDownloadManager;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind call gets a new binder object, and all of them share the same manager.
		return new DownloadServiceImpl();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mDownloadManager = new DownloadManager(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Type -1 (extra missing) or any unlisted number falls through the switch and does
		// nothing.
		if (intent != null && "com.ls.download.service.IDownloadService".equals(intent.getAction())) {
			int type = intent.getIntExtra("type", -1);
			switch (type) {
			// 启动管理,已在运行则重新广播所有任务
			case 2:
				// If the manager already runs, it is not restarted; it rebroadcasts all current
				// tasks instead.
				if(!mDownloadManager.isRunning()){
					mDownloadManager.startManage();
				}else{
					mDownloadManager.reBroadcastAddAllTask();
				}
				break;
				
			// 添加任务
			case 6:
				String addTaskUrl = intent.getStringExtra("url");
				// Empty URLs and URLs already held as tasks are skipped, so repeating the same add
				// intent queues only one task.
				if (!TextUtils.isEmpty(addTaskUrl) && !mDownloadManager.hasTask(addTaskUrl)) {
					mDownloadManager.addTask(addTaskUrl);
				}
				break;
				
			// 删除任务
			case 4:
				String deleteTaskUrl = intent.getStringExtra("url");
				if (!TextUtils.isEmpty(deleteTaskUrl)) {
					mDownloadManager.deleteTask(deleteTaskUrl);
				}
				break;
				
			// 继续任务
			case 5:
				String continueTaskUrl = intent.getStringExtra("url");
				if (!TextUtils.isEmpty(continueTaskUrl)) {
					mDownloadManager.continueTask(continueTaskUrl);
				}
				break;
				
			// 暂停任务
			case 3:
				String pauseTaskUrl = intent.getStringExtra("url");
				if (!TextUtils.isEmpty(pauseTaskUrl)) {
					mDownloadManager.pauseTask(pauseTaskUrl);
				}
				break;
				
			// 停止管理
			case 7:
				mDownloadManager.close();
				break;
			}
		} 
		return super.onStartCommand(intent, flags, startId);
	}
	
	private class DownloadServiceImpl extends IDownloadService.Stub {
		@Override
		public void pauseTask(String url) throws RemoteException {
			
		}

		@Override
		public void addTask(String url) throws RemoteException {
			mDownloadManager.addTask(url);
		}

		@Override
		public void startManage() throws RemoteException {
			mDownloadManager.startManage();
		}

		@Override
		public void continueTask(String url) throws RemoteException {
			
		}

		@Override
		public void deleteTask(String url) throws RemoteException {
			
		}
	}
}
