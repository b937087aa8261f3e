/*
 * Holds one playback site from a video's JSON "sites" array: name, url, logo, max episode text and
 * tvid, each an empty string when its key is absent.
 */
package com.baidu.video.model;

import org.json.JSONObject;

public class Site {

    /**
     * Package-visible so that VideoInfo2.parseSites can replace it with a numbered label for
     * type-two sites.
     */
    String name;

    String url;

    String logo;

    String maxEpisode;

    String tvid;

    final VideoInfo2 parent;

    public Site(VideoInfo2 parent, JSONObject o) {
        this.parent = parent;
        this.name = o.optString("site_name");
        this.url = o.optString("site_url");
        this.logo = o.optString("site_logo");
        this.maxEpisode = o.optString("max_episode");
        this.tvid = o.optString("tvid");
    }

    public String getTvid() {
        return tvid;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getLogo() {
        return logo;
    }

    public String getMaxEpisode() {
        return maxEpisode;
    }
}
