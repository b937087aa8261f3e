package com.baidu.video;

import com.baidu.video.model.VideoInfo;
import com.baidu.video.util.UrlEncoder;

/**
 * Addresses of the video services the player talks to.
 */
public class ApiUrls {
    private static final String HOST = "http://app.video.vendor.example";

    /**
     * Where log batches and exception reports are posted.
     */
    public static final String postLog = HOST + "/postlog/?app=androidphone";

    /**
     * Asks the cloud to transcode the video's page url; the answer carries "surl".
     */
    public static String cloudTransferUrl(VideoInfo info) {
        return HOST + "/transcode/?src=" + UrlEncoder.encode(info.getUrl());
    }

    /**
     * The check address of a transcoded file; it answers 200 or redirects to the file.
     */
    public static String resolveCheckUrl(String surl) {
        return HOST + "/transcode/check/?surl=" + UrlEncoder.encode(surl);
    }

    /**
     * Asks for the md5 of the yingyin copy of a video; the answer carries "md5".
     */
    public static String yingyinMd5Url(String videoId) {
        return HOST + "/yingyin/md5/?id=" + UrlEncoder.encode(videoId);
    }

    /**
     * The play address of a yingyin copy; it answers 200 or redirects to the file.
     */
    public static String md5RedirectUrl(String videoId, String md5) {
        return HOST + "/yingyin/play/?id=" + UrlEncoder.encode(videoId) + "&md5=" + UrlEncoder.encode(md5);
    }
}
