/*
 * Holds a download's description and progress, writes it out as JSON through toJson, and runs the
 * transfer itself in download(). Subclasses supply the type. The state field is volatile, so a
 * state change made through setState on another thread is seen by the read loop, which checks it
 * before every chunk. download() itself only moves the state to 3, on a complete read, and leaves
 * every other change to its callers. update copies progress between two copies that isSame
 * matches.
 */
package com.baidu.video.download.task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A file to download. State: 0 new, 1 running, 2 paused, 3 finished, 4 failed, 5 waiting for a
 * slot. download() fetches the url into savePath/fileName, resuming after the bytes already
 * there, and stops as soon as the state leaves 1.
 */
public abstract class DownloadTask {
    public static final int STATE_NEW = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_FINISHED = 3;
    public static final int STATE_FAILED = 4;
    public static final int STATE_WAITING = 5;

    private String name;
    private String key;
    private String url;
    private String refer;
    private String savePath;
    private int mode;
    private String albumId;
    private String episode;
    private String fileName;
    private long totalSize;
    private long downloadedSize;
    private long createTime = System.currentTimeMillis();
    private int progress;
    private volatile int state = STATE_NEW;

    /**
     * The type selects the task queue: 0 normal download, 1 stream.
     */
    public abstract int getType();

    /**
     * Null here; a caller gets a non-null value only from a subclass that overrides it.
     */
    public StreamTask asStreamTask() {
        return null;
    }

    public NormalTask asNormalTask() {
        return null;
    }

    public boolean isVisible() {
        return true;
    }

    /**
     * Tasks of the same type with the same key stand for the same download.
     */
    public boolean isSame(DownloadTask task) {
        // A task with a null key matches nothing, not even itself.
        return task != null && task.getType() == getType() && getKey() != null
                && getKey().equals(task.getKey());
    }

    /**
     * Takes over the progress of another copy of this task.
     */
    public void update(DownloadTask task) {
        // Name, url and paths are not copied; only the state and the progress numbers are.
        state = task.state;
        totalSize = task.totalSize;
        downloadedSize = task.downloadedSize;
        progress = task.progress;
    }

    protected JSONObject toJson() {
        JSONObject node = new JSONObject();
        try {
            node.put("type", getType());
            node.put("name", name);
            node.put("key", getKey());
            node.put("url", url);
            node.put("refer", refer);
            node.put("savePath", savePath);
            node.put("mode", mode);
            node.put("albumId", albumId);
            node.put("episode", episode);
            node.put("fileName", fileName);
            node.put("totalSize", totalSize);
            node.put("downloadedSize", downloadedSize);
            node.put("createTime", createTime);
            node.put("progress", progress);
            node.put("state", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return node;
    }

    /**
     * Writes the fetched bytes to the file; with a partial file it asks only for the rest.
     */
    public void download() throws IOException {
        File file = new File(savePath, fileName);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // A partial file whose length differs from the recorded count is not trusted: the count
        // restarts at 0 and no Range header is sent.
        if (file.length() != downloadedSize) {
            downloadedSize = 0;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(20000);
        conn.setReadTimeout(30000);
        if (refer != null) {
            conn.setRequestProperty("Referer", refer);
        }
        if (downloadedSize > 0) {
            // Asks for the rest: with 300 bytes on disk the header is bytes=300-.
            conn.setRequestProperty("Range", "bytes=" + downloadedSize + "-");
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            int code = conn.getResponseCode();
            // Any status but 200 or 206 fails the download with an IOException and leaves the
            // state as it was.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("http status " + code);
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            // A 200 means the server sent the whole file, so the count restarts and the file is
            // overwritten instead of appended to.
            if (!append) {
                downloadedSize = 0;
            }
            long length = conn.getContentLength();
            // Content length is -1 when unknown, which leaves totalSize as it was. With 206 it
            // counts only the rest, so 300 bytes on disk plus 700 sent gives 1000.
            if (length > 0) {
                totalSize = downloadedSize + length;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(file, append);
            byte[] buffer = new byte[16384];
            int n;
            // The state is checked before each read, so a pause takes effect after the current
            // chunk of at most 16 KB is written. Nothing is read unless the state is 1 when the
            // loop starts.
            while (state == STATE_RUNNING && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                downloadedSize += n;
                // Computed in long, so multiplying by 100 does not overflow an int: 512000 of
                // 1024000 bytes gives 50.
                progress = totalSize > 0 ? (int) (downloadedSize * 100 / totalSize) : 0;
            }
            // Only a read that reached the end while still running marks the task finished; a
            // paused or otherwise stopped task keeps its state.
            if (state == STATE_RUNNING) {
                progress = 100;
                state = STATE_FINISHED;
            }
        } finally {
            // The streams are closed and the connection dropped whether the copy ends, stops or
            // throws.
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            conn.disconnect();
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getEpisode() {
        return episode;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
