/*
 * Models a download task of type 1 that can be built from a VideoTask and is keyed by its URL. It
 * carries a stream-mode flag that hides it from visible listings, is copied over on update from
 * another stream task, and is written into its JSON form.
 */
package com.baidu.video.download.task;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamTask extends DownloadTask {
    private boolean streamMode = false;

    /**
     * Sets mode 6 only and leaves every other field unset here.
     */
    StreamTask() {
        setMode(6);
    }

    /**
     * Copies the VideoTask's fields one by one and forces mode 6; streamMode starts false, so the
     * new task is visible.
     */
    public StreamTask(VideoTask videoTask) {
        setName(videoTask.getName());
        setKey(videoTask.getKey());
        setUrl(videoTask.getUrl());
        setRefer(videoTask.getRefer());
        setSavePath(videoTask.getSavePath());
        setMode(6);
        setAlbumId(videoTask.getAlbumId());
        setEpisode(videoTask.getEpisode());
        setFileName(videoTask.getFileName());
        setTotalSize(videoTask.getTotalSize());
        setDownloadedSize(videoTask.getDownloadedSize());
        setCreateTime(videoTask.getCreateTime());
        setProgress(videoTask.getProgress());
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String getKey() {
        // The key is the URL, so two stream tasks with the same URL share a key whatever key the
        // source VideoTask had.
        return getUrl();
    }

    @Override
    public StreamTask asStreamTask() {
        return this;
    }

    @Override
    public NormalTask asNormalTask() {
        return null;
    }

    @Override
    public boolean isVisible() {
        return !streamMode;
    }

    @Override
    public void update(DownloadTask task) {
        super.update(task);
        // only another stream task carries a stream mode to copy
        if (task.getType() == 1) {
            streamMode = task.asStreamTask().streamMode;
        }
    }

    @Override
    protected JSONObject toJson() {
        JSONObject node = super.toJson();
        try {
            node.put("streamMode", streamMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return node;
    }


    public void setStreamMode(boolean streamMode) {
        this.streamMode = streamMode;
    }
}
