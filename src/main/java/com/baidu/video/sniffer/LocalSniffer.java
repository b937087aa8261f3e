package com.baidu.video.sniffer;

import android.content.Context;

import com.baidu.video.util.HttpUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds a playable address in a video page on the device: a url that is itself a media file is
 * taken as is, otherwise the page is fetched and the first media address in it is taken. The
 * result goes to the listener from a worker thread, unless the sniff was cancelled.
 */
public class LocalSniffer {
    private static final Pattern MEDIA = Pattern.compile(
            "(?:https?|p2p)://[^\\s\"'<>]+?\\.(?:mp4|m3u8|flv|f4v)(?:\\?[^\\s\"'<>]*)?",
            Pattern.CASE_INSENSITIVE);

    private final SniffListener listener;
    private volatile boolean cancelled = false;

    public LocalSniffer(Context context, SniffListener listener) {
        this.listener = listener;
    }

    public void start(final String pageUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String stream = sniff(pageUrl);
                if (!cancelled && listener != null) {
                    listener.onSniffResult(pageUrl, stream, stream.startsWith("p2p://"));
                }
            }
        }, "LocalSniffer").start();
    }

    public void cancel() {
        cancelled = true;
    }

    static String sniff(String pageUrl) {
        if (pageUrl == null) {
            return "";
        }
        Matcher self = MEDIA.matcher(pageUrl);
        if (self.matches()) {
            return pageUrl;
        }
        String page = HttpUtil.get(pageUrl);
        if (page == null) {
            return "";
        }
        Matcher m = MEDIA.matcher(page.replace("\\/", "/"));
        return m.find() ? m.group() : "";
    }
}
