package com.baidu.video.i;

import java.io.File;
import java.io.FileFilter;

/**
 * Lets the scanner see the files of the log folder and skip its subfolders.
 */
class LogFileFilter implements FileFilter {
    final PendingLogScanner scanner;

    LogFileFilter(PendingLogScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public boolean accept(File file) {
        return file.isFile();
    }
}
