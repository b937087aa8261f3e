package com.baidu.video.player;

import com.baidu.video.model.PlayParams;
import com.baidu.video.model.SourceItem;
import com.baidu.video.model.VideoInfo;
import com.baidu.video.model.VideoItem;

/**
 * Picks the address to play for a video without sniffing: the bdhd url of a type 6 item, a
 * source found earlier (stream before download), or the url itself when it is a media file.
 * Null when the page still has to be sniffed.
 */
class SourceResolver {

    static String resolve(VideoInfo video, PlayParams params) {
        if (video == null) {
            return null;
        }
        if (video.getType() == 6 && video instanceof VideoItem
                && !isEmpty(((VideoItem) video).getBdhdUrl())) {
            return ((VideoItem) video).getBdhdUrl();
        }
        for (SourceItem source : video.getSources()) {
            if (!isEmpty(source.getStreamUrl())) {
                return source.getStreamUrl();
            }
            if (!isEmpty(source.getDownloadUrl())) {
                return source.getDownloadUrl();
            }
        }
        return isMediaUrl(video.getUrl()) ? video.getUrl() : null;
    }

    /**
     * Local files and addresses of media files, as opposed to web pages.
     */
    static boolean isMediaUrl(String url) {
        if (isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase();
        int query = lower.indexOf('?');
        String path = query < 0 ? lower : lower.substring(0, query);
        return lower.startsWith("/") || lower.startsWith("file://") || lower.startsWith("content://")
                || lower.startsWith("rtsp://") || path.endsWith(".mp4") || path.endsWith(".3gp")
                || path.endsWith(".m3u8");
    }

    private static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
