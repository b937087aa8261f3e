/*
 * Receives download events from the offline task holder and turns each one into a message on the
 * OfflineManager's handler, with one numeric what code per event, so UI code reading that handler
 * sees start, progress, stop, completion, errors and network switches. Finish, error and the
 * Wi-Fi-to-mobile switch also stop the service and post a notification that uses the same code as
 * the message.
 */
package com.baidu.news.offline;

import com.baidu.news.NewsApplication;
import com.baidu.news.util.AppLog;

/**
 * OfflineManager(离线下载)未下载页面，下载已下载完页面，响应committed事件
 * 
 * 
 */
class DownloadListener implements OfflineCallback {
	/**
	 * The handler field is read on every callback, and OfflineManager replaces it in getInstance
	 * and resetHandler, so messages go to whichever handler is current at that moment.
	 */
	final OfflineManager manager;

	/**
	 * c'tor
	 * 
	 * @param offlineManager
	 *            OfflineManager
	 */
	DownloadListener(OfflineManager offlineManager) {
		this.manager = offlineManager;
	}

	@Override
	public void onFinished() {
		AppLog.logDetail("offline",
				"IDownloadListener onFinished!!");
		manager.handler
				.sendEmptyMessage(1);
		// Stopping here raises the service's stop flag, so image callbacks still in flight stop
		// the downloads instead of advancing to another image.
		manager.stopDownload(NewsApplication.getInstance());
		OfflineUtils.showNotification(1);
	}

	@Override
	public void onError() {
		AppLog.logDetail("offline",
				"IDownloadListener onError!!");
		manager.handler.sendEmptyMessage(0);
		manager.stopDownload(NewsApplication.getInstance());
		OfflineUtils.showNotification(0);
	}

	@Override
	public void onProgress(DownloadTask downloadTask) {
		AppLog.logDetail("offline",
				"IDownloadListener onProgress!!");
		// The task travels as the message object, so the receiver can read its progress counts.
		manager.handler.sendMessage(manager.handler.obtainMessage(
				4, downloadTask));
	}

	@Override
	public void onStart(DownloadTask downloadTask) {
		AppLog.logDetail("offline",
				"IDownloadListener onStart!!");
		OfflineUtils.showNotification(2);
		manager.handler.sendMessage(manager.handler.obtainMessage(
				2, downloadTask));
	}

	/**
	 * This only reports the stop; unlike the finish and error callbacks, it neither stops the
	 * service nor posts a notification.
	 */
	@Override
	public void onStop(DownloadTask downloadTask) {
		manager.handler.sendMessage(manager.handler.obtainMessage(
				8, downloadTask));
	}

	@Override
	public void onWifiToGprs() {
		AppLog.logDetail("offline",
				"IDownloadListener onError!!");
		manager.stopDownload(NewsApplication.getInstance());
		manager.handler.sendEmptyMessage(10);
		OfflineUtils.showNotification(10);
	}
}
