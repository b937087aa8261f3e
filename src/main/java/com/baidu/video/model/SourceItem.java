/*
 * Holds one playable address of a video with its type code; the stream and download urls are
 * separate fields, so one item can carry both. The fixed serialVersionUID keeps serialized items
 * readable across edits that leave it unchanged.
 */
package com.baidu.video.model;

import java.io.Serializable;

/**
 * A playable address found for a video: type 2 sniffed stream, type 96 cloud transcoded file.
 */
public class SourceItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    private String streamUrl;
    private String downloadUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
