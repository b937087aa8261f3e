package com.baidu.news.account2;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the files that UserActionLogger.saveAndUpload writes into the log directory: the
 * compressed ".log" files and any ".dat" file left over from an unfinished compression.
 */
class LogFileFilter implements FileFilter {

    final LogCleanupTask owner;

    LogFileFilter(LogCleanupTask task) {
        this.owner = task;
    }

    @Override
    public boolean accept(File file) {
        String name = file.getName();
        return file.isFile() && (name.endsWith(".log") || name.endsWith(".dat"));
    }
}
