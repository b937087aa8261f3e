/*
 * Runs only when Utils.isSdCardMounted() is true. It lists the log directory under the app's files
 * dir through LogFileFilter, deletes each listed file ending in ".dat", and wraps every other
 * listed file in a FileUploadTask handed to owner.addTask. A missing directory is created and the
 * pass ends, since a new directory holds nothing to queue.
 */
package com.baidu.news.account2;

import com.baidu.news.util.Utils;

import java.io.File;

/**
 * Queues saved log files for upload and deletes .dat files.
 */
class LogCleanupTask implements Runnable {

	final UserActionLogger owner;
	public LogCleanupTask(UserActionLogger logger) {
		this.owner = logger;
	}

	@Override
	public void run() {
		if (Utils.isSdCardMounted()) {
			StringBuilder sb = new StringBuilder();
			sb.append(owner.context.getFilesDir().getAbsolutePath());
			// Directory is <app files>/newsgov/log/, private to the app.
			sb.append("/").append("newsgov").append("/").append("log");
			sb.append("/");
			File basePath = new File(sb.toString());
			if (!basePath.exists() || !basePath.isDirectory()) {
				basePath.mkdirs();
				return;
			}

			File[] logFiles = basePath.listFiles(new LogFileFilter(this));
			if (logFiles == null) {
				return;
			}

			for (File file : logFiles) {
				if (file.getAbsolutePath().endsWith(".dat")) {
					file.delete();
				}
				else {
					FileUploadTask task = new FileUploadTask(owner, file.getAbsolutePath());
					owner.addTask(task);
				}
			}
		}
	}
}
