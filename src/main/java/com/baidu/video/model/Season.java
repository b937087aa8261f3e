/*
 * Holds one season entry read from JSON (number, id and name) together with its owning VideoInfo2;
 * missing keys become 0 or an empty string through optInt and optString.
 */
package com.baidu.video.model;

import org.json.JSONObject;

public class Season {

    final VideoInfo2 parent;

    String seasonName;

    String seasonId;

    int seasonNo;

    public Season(VideoInfo2 parent, JSONObject o) {
        this.parent = parent;
        this.seasonNo = o.optInt("season_no");
        this.seasonId = o.optString("season_id");
        this.seasonName = o.optString("season_name");
    }

    public String getSeasonName() {
        return seasonName;
    }

    public String getSeasonId() {
        return seasonId;
    }
}
