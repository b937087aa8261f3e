/*
 * Describes a source with an id, name, list style and description, read from the keys id, name,
 * sourceliststyle and desc; a null object or the empty constructor leaves every field null.
 */
package com.baidu.news.model;

import org.json.JSONObject;

public class SourceItem {
    public String name;
    public String sourceId;
    public String description;
    public String listStyle;

    public SourceItem() {
    }

    public SourceItem(JSONObject jsonObject) {
        if(jsonObject != null)
        {
            this.sourceId = jsonObject.optString("id");
            this.name = jsonObject.optString("name");
            this.listStyle = jsonObject.optString("sourceliststyle");
            this.description = jsonObject.optString("desc");
        }
    }
}
