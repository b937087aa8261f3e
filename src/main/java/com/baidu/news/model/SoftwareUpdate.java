/*
 * Parses an update-check response shaped as data.software into version, force flag, description,
 * URL and size. An optional nested videoApp update is read from software.ext.videoapp. If the data
 * or software object is missing, every field keeps its default.
 */
package com.baidu.news.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SoftwareUpdate {

    public String version;
    public boolean forceUpdate;
    public String desc;
    public String url;
    public long size;
    public SoftwareUpdate videoApp;

    public SoftwareUpdate(JSONObject data) throws JSONException {
        parseJson(data);
    }

    private void parseJson(JSONObject data) throws JSONException {
        // A null argument returns at once, which is how the nested videoApp instance starts out
        // empty.
        if (null == data || !data.has("data")) {
            return;
        }
        JSONObject dataJson = data.getJSONObject("data");
        if (dataJson == null || !dataJson.has("software")) {
            return;
        }
        JSONObject softwareJson = dataJson.getJSONObject("software");

        if (softwareJson != null) {
            version = softwareJson.optString("version");
            forceUpdate = softwareJson.optBoolean("forceupdate");
            desc = softwareJson.optString("desc");
            url = softwareJson.optString("url");
            size = softwareJson.optLong("size");

            JSONObject extJson = softwareJson.optJSONObject("ext");
            if (extJson != null) {
                JSONObject videoAppJson = extJson.optJSONObject("videoapp");
                if (videoAppJson != null) {
                    videoApp = new SoftwareUpdate(null);
                    String v = videoAppJson.optString("size");
                    // The video app entry is kept only when its size is a non-empty string. For
                    // example, size "1024" gives 1024, while an empty size sets videoApp back to
                    // null.
                    if (v != null && v.length() > 0) {
                        // A non-numeric size makes Integer.valueOf throw NumberFormatException,
                        // which propagates out of the constructor.
                        videoApp.size = Integer.valueOf(v);
                        videoApp.url = videoAppJson.optString("url");
                    } else {
                        videoApp = null;
                    }
                }
            }

        }

    }

}
