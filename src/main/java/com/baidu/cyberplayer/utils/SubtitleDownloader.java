/*
 * Fetches a subtitle file over HTTP on a new thread and hands the SubtitleResult to the callback
 * through a main-looper Handler, so the callback runs on the main thread. fetch does the blocking
 * work and turns failures inside its try block into a SubtitleError in the result instead of
 * throwing.
 */
package com.baidu.cyberplayer.utils;

import android.os.Handler;
import android.os.Looper;

import com.baidu.cyberplayer.subtitle.utils.SubtitleError;
import com.baidu.cyberplayer.subtitle.utils.SubtitleResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one subtitle file on a worker thread and reports on the main thread.
 */
public class SubtitleDownloader {
    private final DownloadCallback callback;
    /**
     * Bound to the main looper when created, so the downloader can be built on any thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SubtitleDownloader(DownloadCallback callback) {
        this.callback = callback;
    }

    /**
     * Each call starts its own thread and returns at once.
     */
    public void download(final String url, final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(fetch(url, path));
            }
        }, "SubtitleDownloader").start();
    }

    private void deliver(final SubtitleResult<String> result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onDownloadResult(result);
                }
            }
        });
    }

    /**
     * Writes the body into a temporary file that replaces path only when complete.
     */
    static SubtitleResult<String> fetch(String url, String path) {
        SubtitleResult<String> result = new SubtitleResult<String>();
        File target = new File(path);
        File temp = new File(path + ".tmp");
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            // Any status other than 200 ends here before a temp file is created; the finally block
            // still disconnects.
            if (code != HttpURLConnection.HTTP_OK) {
                result.error = new SubtitleError(3003, "download failed, http status " + code);
                return result;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The stream is closed and nulled before the rename so the file is complete and the
            // finally block does not close it again.
            out.close();
            out = null;
            // Reads as (target exists and cannot be deleted) or rename fails; if the delete fails,
            // the rename is not tried.
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                result.error = new SubtitleError(3013, "can not write " + path);
                return result;
            }
            result.data = target.getAbsolutePath();
        } catch (Exception e) {
            result.error = new SubtitleError(3003, "download failed: " + e.getMessage());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
            if (conn != null) {
                conn.disconnect();
            }
            // Runs on every path: after a successful rename temp no longer exists, otherwise any
            // partial file is removed.
            temp.delete();
        }
        return result;
    }
}
