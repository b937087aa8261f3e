/*
 * Reacts to the end of a video library download. On success it checks free space, unzips the
 * archive, records the library as downloaded and points the player at the app's files directory;
 * on failure it posts the failure notice. Both outcomes clear the shared downloading flag.
 * Progress, start, pause and completion events are ignored.
 */
package com.baidu.news.archive;

import com.baidu.cyberplayer.core.BVideoView;
import com.baidu.news.NewsApplication;
import com.baidu.news.util.AppLog;

import java.io.File;

class VideoLibDownloadListener implements com.baidu.news.download.DownloadListener {

    final VideoLibManager owner;

    VideoLibDownloadListener(VideoLibManager owner) {
        this.owner = owner;
    }

    @Override
    public void onUpdate(String url, long download, long fileSize, String filePath) {

    }

    @Override
    public void onSuccess(String url, String absolutePath, String filePath) {
        File f = new File(absolutePath);
        // If the file is missing or unreadable, nothing is extracted or notified, but the
        // downloading flag is still cleared below.
        if (f != null && f.exists() && f.canRead()) {
            long filesz = f.length();
            long memory = owner.availableStorage();
            // Extraction needs free space of at least three times the archive size. For a 10 MB
            // archive, 30 MB must be available; otherwise the unzip-failed notice (type 5) is
            // shown and nothing is extracted.
            boolean notEnough = memory < filesz * 3;
            if (notEnough) {
                VideoLibManager.showNotification(5);
            } else {
                boolean ok = ZipExtractor.extractZip(NewsApplication.getInstance(),
                        f);
                if (ok) {
                    owner.config.setVideoSoDownloaded(true);
                    BVideoView.setNativeLibsDirectory(NewsApplication.getInstance()
                            .getFilesDir()
                            .getAbsolutePath());

                    // The finished notice is posted here regardless of isManual, unlike the CPU
                    // and URL callbacks.
                    VideoLibManager.showNotification(1);
                } else {
                    VideoLibManager.showNotification(0);
                }
                AppLog.logDetail(
                        VideoLibManager.TAG,
                        "test----- startDownloadLib memory:" + notEnough + " success:" + ok);
            }
        }

        VideoLibManager.downloading = false;
    }

    @Override
    public void onStart(String url) {
    }

    @Override
    public void onFailed(String url, int statuscode, String statusstring) {
        AppLog.logDetail(VideoLibManager.TAG, "test-----startDownloadLib onFailed:"
                + statuscode);
        VideoLibManager.showNotification(0);

        VideoLibManager.downloading = false;
    }

    @Override
    public void onComplete(String url, boolean success, String absolutePath, String filePath) {
    }

    @Override
    public void onPause(String url, String absolutePath, String filePath) {
    }
}
