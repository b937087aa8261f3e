package com.baidu.news.video;

import org.json.JSONObject;

/**
 * One selectable title and term pair. The "全部" option added by VideoFilter has an empty term.
 */
public class FilterOption {
    final VideoListData owner;
    private String title;
    private String term;

    /**
     * Constructor
     * 
     * @param title
     *            the title of the selection field
     * @param term
     *            the values of the option field
     */
    public FilterOption(VideoListData owner, String title, String term) {
        this.owner = owner;
        this.title = title;
        this.term = term;
    }

    /**
     * Constructor
     * 
     * @param option
     *            JSONObject
     */
    public FilterOption(VideoListData owner, JSONObject option) {
        this.owner = owner;
        // Missing keys give empty strings through optString.
        title = option.optString("title");
        term = option.optString("term");
    }

    /**
     * @return the title of the selection field
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return the term of the selection field
     */
    public String getTerm() {
        return term;
    }
}
