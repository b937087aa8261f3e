/*
 * Mutable record of one download: its URL, the target file name and cache subfolder, the expected
 * total size, the bytes done, the server's Content-MD5 value and the per-range progress as JSON
 * text. DownloadTask reads and updates it while it restores, checks and saves progress.
 */
package com.baidu.news.download;

public class DownloadInfo {
    private String key;
    private String fileName;
    private String url;
    /**
     * JSON array text of per-range state, parsed by DownloadTask into DownloadThreadInfo objects;
     * null or empty means there is no saved range state to resume.
     */
    private String threadInfosJson;
    private String folder;
    /**
     * DownloadTask compares this with the server's content length, and a difference makes it
     * restart with a fresh split.
     */
    private long totalSize;
    private long completedSize;
    private String contentMd5;

    public DownloadInfo(String url) {
        this.url = url;
        // The folder is fixed here and has no setter, so every download made through this
        // constructor lands in the same cache subfolder.
        this.folder = "video_so";
    }

    public String getKey() {
        return key;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThreadInfosJson() {
        return threadInfosJson;
    }

    public void setThreadInfosJson(String threadInfosJson) {
        this.threadInfosJson = threadInfosJson;
    }

    public String getFolder() {
        return folder;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getCompletedSize() {
        return completedSize;
    }

    public void setCompletedSize(long completedSize) {
        this.completedSize = completedSize;
    }

    public String getContentMd5() {
        return contentMd5;
    }

    public void setContentMd5(String contentMd5) {
        this.contentMd5 = contentMd5;
    }
}
