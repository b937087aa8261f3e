/*
 * Manages subtitles for a BVideoView. It checks a local path, or downloads a file first, then
 * lazily creates a SubtitleEngine whose text changes go to the SubtitleView. It also handles
 * visibility, manual sync and seeking. subtitlePath, seekTime, syncOffset and sourceType outlive
 * releaseSubtitle, so seekTo after a release can rebuild the engine and apply the seek time and
 * sync offset again. Errors are reported through SubtitleError with numeric codes, and the
 * download entry points also report their result through DownFinishCallback.
 */
package com.baidu.cyberplayer.subtitle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.cyberplayer.core.BVideoView;
import com.baidu.cyberplayer.subtitle.utils.DownFinishCallback;
import com.baidu.cyberplayer.subtitle.utils.SubtitleError;
import com.baidu.cyberplayer.subtitle.utils.SubtitleErrorCallback;
import com.baidu.cyberplayer.subtitle.utils.SubtitleResult;
import com.baidu.cyberplayer.utils.DownloadCallback;
import com.baidu.cyberplayer.utils.Net;
import com.baidu.cyberplayer.core.player.CyberPlayerLog;
import com.baidu.cyberplayer.statistic.StatisticProcessor;
import com.baidu.cyberplayer.utils.SubtitleDownloader;
import com.baidu.cyberplayer.utils.SubtitleText;
import com.baidu.cyberplayer.utils.SubtitleTextListener;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class SubtitleManager {

    Context context;

    String subtitlePath;

    /**
     * Seek time given with a download. It is zeroed on every load and applied again when seekTo
     * rebuilds the engine.
     */
    int seekTime;

    private BVideoView videoView;

    /**
     * Null before the first load and after releaseSubtitle; seekTo and manualSyncSubtitle use its
     * nullness to tell whether a subtitle is loaded.
     */
    SubtitleEngine engine;

    SubtitleView subtitleView;

    /**
     * Volatile so that isShowSubtitle sees the latest value from any thread.
     */
    private volatile boolean showSubtitle;

    private SubtitleSettings settings;

    /**
     * Last value passed to manualSyncSubtitle while an engine existed; it is replayed on rebuild
     * and reported as statistic "05".
     */
    private int syncOffset;

    /**
     * Set as soon as a download starts, and reported in place of the local path when sourceType is
     * ONLINE.
     */
    private String onlineUrl;

    /**
     * Null until the first load; sendStatistics treats null as local.
     */
    private SubtitleSourceType sourceType;

    SubtitleErrorCallback errorCallback;

    public SubtitleManager(Context context, BVideoView videoView, SubtitleView subtitleView,
            SubtitleErrorCallback errorCallback) {
        this.context = context;
        this.videoView = videoView;
        this.subtitleView = subtitleView;
        this.errorCallback = errorCallback;
    }

    /**
     * Does nothing if an engine already exists. create may return null, and then the view stays as
     * it was and no listener is attached.
     */
    private void initEngine() {
        if (engine != null) {
            CyberPlayerLog.d("SubtitlePlayManager", "subtitle has already inited");
            return;
        }
        engine = SubtitleEngine.create(context, videoView, subtitleView, errorCallback);
        if (engine != null) {
            setIsShowSubtitle(true);
            attachListeners();
        }
    }

    /**
     * Also pushes the current settings to the view, creating them on first use.
     */
    private void attachListeners() {
        engine.setSubtitleTextListener(new SubtitleTextListener() {
            @Override
            public void onSubtitleTextChanged(SubtitleText text) {
                subtitleView.setSubtitleText(text);
            }
        });
        subtitleView.setSubtitleSettings(getSubtitleSettings());
    }

    /**
     * The extension check ignores case, so "movie.SRT" passes while "movie.txt" is reported as
     * error 3002.
     */
    public void startSubtitle(String subtitlePath) {
        if (TextUtils.isEmpty(subtitlePath)) {
            SubtitleError.notifyErrorOccurred(context, "", errorCallback, 3002,
                    "subtitlePath must not empty.");
            return;
        }
        if (!isSubtitleFile(subtitlePath)) {
            SubtitleError.notifyErrorOccurred(context, subtitlePath, errorCallback, 3002,
                    "subtitlePath must be end with subtitle type");
            return;
        }
        loadSubtitle(subtitlePath, SubtitleSourceType.LOCAL);
    }

    /**
     * seekTime is reset to 0 on every load. An existing engine is reused, and the new file is
     * opened on it.
     */
    private void loadSubtitle(String subtitlePath, SubtitleSourceType sourceType) {
        this.subtitlePath = subtitlePath;
        this.sourceType = sourceType;
        seekTime = 0;
        initEngine();
        if (engine == null) {
            CyberPlayerLog.d("SubtitlePlayManager", "init subtitle failed");
            SubtitleError.notifyErrorOccurred(context, this.subtitlePath, errorCallback, 3001,
                    "subtitle init failed");
        } else {
            engine.openSubtitle(subtitlePath);
        }
    }

    /**
     * Checks are ordered network, then empty parameters, then the directory and extension. For
     * example dir "/sdcard/subs" and fileName "a.srt" give "/sdcard/subs/a.srt". When joinPath
     * fails, its helpers have already reported the error, so only the callback is told here.
     */
    public void startSubtitle(String url, String dir, String fileName, int time,
            DownFinishCallback callback) {
        if (!Net.isNetworkConnected(context)) {
            SubtitleError.notifyErrorOccurred(context, url, errorCallback, 3006,
                    "network not connected!");
            if (callback != null) {
                callback.onDownFinished(false, "network not connected!");
            }
            return;
        }
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(fileName)) {
            SubtitleError.notifyErrorOccurred(context, "", errorCallback, 3002,
                    "params must not be empty!");
            if (callback != null) {
                callback.onDownFinished(false, "params must not be empty!");
            }
            return;
        }
        String path = joinPath(dir, fileName);
        if (path == null) {
            if (callback != null) {
                callback.onDownFinished(false, "dir or fileName illegal!");
            }
            return;
        }
        downloadSubtitle(url, path, time, callback);
    }

    /**
     * The network callback runs whenever the downloader calls it, and it changes subtitlePath,
     * seekTime and engine.
     */
    private void downloadSubtitle(final String url, String path, final int time,
            final DownFinishCallback callback) {
        this.onlineUrl = url;
        SubtitleDownloader downLoader = new SubtitleDownloader(new DownloadCallback() {

            @Override
            public void onDownloadResult(SubtitleResult<String> result) {
                if (result.error != null) {
                    SubtitleError.notifyErrorOccurred(context, url, errorCallback,
                            result.error.errorCode, result.error.errorMsg);
                    if (callback != null) {
                        callback.onDownFinished(false, result.error.errorMsg);
                    }
                } else {
                    subtitlePath = result.data;
                    // loadSubtitle zeroes seekTime, so the requested time must be applied after it
                    // and not before.
                    loadSubtitle(subtitlePath, SubtitleSourceType.ONLINE);
                    if (engine == null) {
                        if (callback != null) {
                            callback.onDownFinished(false, "subtitle init failed");
                        }
                        return;
                    }
                    if (time != 0) {
                        seekTime = time;
                        engine.setSeekTime(time);
                    }
                    if (callback != null) {
                        callback.onDownFinished(true, result.data);
                    }
                }

            }
        });
        downLoader.download(url, path);
    }

    /**
     * The path's parent directory must exist or be creatable and writable, and the file name needs
     * a subtitle extension. A bare name like "a.srt" has no parent, so it fails with only the
     * callback being told.
     */
    public void startSubtitle(String url, String path, int time, DownFinishCallback callback) {
        if (!Net.isNetworkConnected(context)) {
            SubtitleError.notifyErrorOccurred(context, "", errorCallback, 3006,
                    "network not connected!");
            if (callback != null) {
                callback.onDownFinished(false, "network not connected!");
            }
            return;
        }
        if (TextUtils.isEmpty(path)) {
            SubtitleError.notifyErrorOccurred(context, "", errorCallback, 3002,
                    "fullPath must not be empty!");
            if (callback != null) {
                callback.onDownFinished(false, "fullPath must not be empty!");
            }
            return;
        }
        File file = new File(path);
        String dirPath = file.getParent();
        if (dirPath == null || !ensureDirWritable(dirPath) || !isValidFileName(path)) {
            if (callback != null) {
                callback.onDownFinished(false, "fullPath not writable or illegal!");
            }
            return;
        }
        downloadSubtitle(url, path, time, callback);
    }

    private boolean isSubtitleFile(String path) {
        String lowerCasePath = path.toLowerCase();
        if (!lowerCasePath.endsWith(".srt") && !lowerCasePath.endsWith(".ass")
                && !lowerCasePath.endsWith(".ssa")) {
            return false;
        }
        return true;
    }

    /**
     * A statistic record is queued even when no engine was loaded. The settings object is kept for
     * reuse, but its listeners are dropped.
     */
    public void releaseSubtitle() {
        sendStatistics();
        if (engine != null) {
            subtitleView.setSubtitleText(null);
            engine.release();
            engine = null;
        }
        if (settings != null) {
            settings.clearListeners();
        }
    }

    public void setIsShowSubtitle(boolean isShow) {
        showSubtitle = isShow;
        if (showSubtitle) {
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            subtitleView.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isShowSubtitle() {
        return showSubtitle;
    }

    /**
     * The sign picks the direction, and the value is passed on unchanged. For example -500 goes to
     * syncBackward(-500). Without an engine the offset is not stored.
     */
    public void manualSyncSubtitle(int time) {
        if (engine != null) {
            syncOffset = time;
            if (time >= 0) {
                engine.syncForward(time);
            } else {
                engine.syncBackward(time);
            }
        }
    }

    /**
     * When the engine was released but a path is still known, the subtitle is reloaded through the
     * local-path route, which also marks it LOCAL. seekTime is saved first because loadSubtitle
     * resets it to 0. If reloading fails, the seek is skipped.
     */
    public void seekTo(int time) {
        if (engine == null) {
            if (subtitlePath == null)
                return;
            int storedSeekTime = seekTime;
            startSubtitle(subtitlePath);
            if (engine == null) {
                return;
            }
            seekTime = storedSeekTime;
            if (seekTime != 0) {
                engine.setSeekTime(seekTime);
            }
            manualSyncSubtitle(syncOffset);
        }
        engine.seekTo(time);
    }

    /**
     * Created lazily and kept across releases, so display changes survive a reload.
     */
    public SubtitleSettings getSubtitleSettings() {
        if (settings == null) {
            settings = new SubtitleSettings(context, errorCallback);
        }
        return settings;
    }

    private String joinPath(String dir, String fileName) {
        if (!ensureDirWritable(dir)) {
            return null;
        }
        if (!isValidFileName(fileName)) {
            return null;
        }
        // Appends a separator only when one is missing, so "/a/" and "/a" both give "/a/name".
        if (!dir.endsWith("/")) {
            dir += "/";
        }
        return dir + fileName;
    }

    /**
     * Reports error 3002 itself before returning false, so callers only need to stop.
     */
    private boolean isValidFileName(String fileName) {
        String extension = getFileExtension(fileName);
        if (extension.equalsIgnoreCase("srt") || extension.equalsIgnoreCase("ass")
                || extension.equalsIgnoreCase("ssa")) {
            return true;
        }
        SubtitleError.notifyErrorOccurred(context, "", errorCallback, 3002,
                "file Name must end with subtitle type, fileName: " + fileName);
        return false;
    }

    /**
     * Takes the text after the last dot. For example "a.b.srt" gives "srt", while "name." and
     * "name" both give "".
     */
    private String getFileExtension(String fileName) {
        String extension = "";
        int index = fileName.lastIndexOf('.');
        if (index != -1 && index != fileName.length() - 1) {
            extension = fileName.substring(index + 1);
        }
        return extension;
    }

    /**
     * mkdirs returns false both when the directory already exists and when creation fails, so an
     * existing writable directory is then accepted. Anything else is reported as error 3013.
     */
    private boolean ensureDirWritable(String dir) {
        File file = new File(dir);
        if (!file.mkdirs()) {
            if (file.isDirectory() && file.canWrite()) {
                return true;
            }
        } else {
            return true;
        }
        SubtitleError.notifyErrorOccurred(context, "", errorCallback, 3013,
                "down dir not writable, dirPath: " + dir);
        return false;
    }

    /**
     * Statistic code "030102" marks a downloaded subtitle with its URL, and "030101" a local one
     * with its path. Each record also carries the sync offset.
     */
    private void sendStatistics() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (sourceType == SubtitleSourceType.ONLINE) {
                jsonObject.put("01", "030102");
                jsonObject.put("04", onlineUrl);
            } else {
                jsonObject.put("01", "030101");
                jsonObject.put("04", subtitlePath);
            }
            jsonObject.put("05", syncOffset);
            StatisticProcessor.getInstance(context).addUEStatisticData(jsonObject);
        } catch (JSONException e) {
            CyberPlayerLog.e("SubtitlePlayManager", "add statistic data fail: " + e);
        }
    }
}
