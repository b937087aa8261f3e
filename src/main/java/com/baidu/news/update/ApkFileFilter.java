/*
 * Accepts files whose names end with the owning download task's extension; the task uses it to
 * find earlier downloads to delete.
 */
package com.baidu.news.update;

import java.io.File;
import java.io.FileFilter;

class ApkFileFilter implements FileFilter {
    final ApkDownloadTask owner;

    ApkFileFilter(ApkDownloadTask owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File pathname) {
        if (pathname.getName().endsWith(owner.extension)) {
            return true;
        }

        return false;
    }
}
