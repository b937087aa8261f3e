/*
 * Holds an id, name and type read from a JSON object.
 */
package com.baidu.news.ad.api;

import org.json.JSONObject;

public class SourceTag {
    /**
     * 查询结果ID
     */
    public String id = null;
    /**
     * 名称
     */
    public String name = null;
    /**
     * 类型
     */
    public String type = null;

    public SourceTag() {
    }

    /**
     * A null json leaves all three fields null, while missing keys give "" through optString.
     */
    public SourceTag(JSONObject json) {
        if (null != json) {
            id = json.optString("id");
            name = json.optString("name");
            type = json.optString("type");
        }
    }
}
