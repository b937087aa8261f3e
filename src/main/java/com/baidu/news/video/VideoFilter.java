/*
 * Builds one filter or sort criterion from a JSON object: its name, the request field it sets, and
 * a choice array. The array's first entry is a fixed option with an empty term, followed by one
 * FilterOption per element of values. The selected index starts at 0, so that fixed first option
 * is selected until setSelectedIndex changes it.
 */
package com.baidu.news.video;

import com.baidu.news.util.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoFilter {
    final VideoListData owner;
    private String name;

    private String field;

    private FilterOption[] options;

    private int selectedIndex;

    /**
     * Constructor
     * 
     * @param obj
     *            JSONObject
     */
    public VideoFilter(VideoListData owner, JSONObject obj) {
        this.owner = owner;
        selectedIndex = 0;
        
        name = obj.optString("name");
        field = obj.optString("field");
        
        AppLog.logDetail(VideoListData.TAG, "name=" + name);
        AppLog.logDetail(VideoListData.TAG, "field=" + field);

        // Without a values key, options stays null, and getSelected then returns null.
        if (obj.has("values")) {
            JSONArray jsonArray = obj.optJSONArray("values");

            // The array is one longer than values to make room for the fixed first option; for
            // example, three values give four options, with the parsed ones at indexes 1 to 3.
            options = new FilterOption[jsonArray.length() + 1];
            options[0] = new FilterOption(owner, "全部", "");
            for (int i = 0; i < jsonArray.length(); i++) {
                options[i + 1] = new FilterOption(owner, jsonArray.optJSONObject(i));
            }
        }
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the field
     */
    public String getField() {
        return field;
    }

    /**
     * @return the options
     */
    public FilterOption[] getOptions() {
        return options;
    }

    public FilterOption getSelected() {
        // An index at or past the end of the array gives null instead of an exception.
        if (options != null && options.length > selectedIndex) {
            return options[selectedIndex];
        }

        return null;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }
}
