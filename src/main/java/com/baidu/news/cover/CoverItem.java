/*
 * Holds one cover entry parsed from a JSON object: the image URL, title, summary and type strings,
 * plus a News object when type is "news" or a topic id when type is "z".
 */
package com.baidu.news.cover;

import android.text.TextUtils;

import com.baidu.news.model.News;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪屏data实体类
 *
 */
public class CoverItem {
    private String imageUrl;
    private News news;
    private String title;
    private String summary;
    private String type;
    private String newsType;
    private String zId;

    public CoverItem(JSONObject json) {
        parse(json);
    }

    /**
     * Uses TextUtils.isEmpty, so an absent "coverimageurl" key, which parse stores as "", counts
     * as empty; CoverManager skips such covers.
     */
    public boolean isImageUrlEmpty() {
        return (TextUtils.isEmpty(imageUrl)) ;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * 获取封面关联的新闻
     * 
     * @return
     */
    public News getNews() {
        return news;
    }

    /**
     * 获取封面标题
     * 
     * @return
     */
    public String getTitle() {
        return title;
    }

    /**
     * 获取封面摘要
     * 
     * @return
     */
    public String getSummary() {
        return summary;
    }

    /**
     * 获取封面类型
     * 
     * @return
     */
    public String getType() {
        return type;
    }

    /**
     * 获取封面展示新闻类型
     * 
     * @return
     */
    public String getNewsType() {
        return newsType;
    }

    /**
     * 获取封面专题Id
     * 
     * @return
     */
    public String getZId() {
        return zId;
    }

    /**
     * 解析Json数据
     */
    private void parse(JSONObject json) {
        // Missing keys become empty strings, so these five getters return "" rather than null when
        // a key is absent.
        type = json.has("type") ? json.optString("type") : "";
        newsType = json.has("news_type") ? json.optString("news_type") : "";
        imageUrl = json.has("coverimageurl") ? json.optString("coverimageurl") : "";
        title = json.has("title") ? json.optString("title") : "";
        summary = json.has("abs") ? json.optString("abs") : "";
        // news and zId stay null unless the type matches. If getJSONObject fails, the
        // JSONException is printed, news stays null and the other fields keep their parsed values.
        if ("news".equals(type)) {
            if (json.has("news")) {
                try {
                    news = new News(json.getJSONObject("news"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if ("z".equals(type)) {
            if (json.has("z_id")) {
                zId = json.optString("z_id");
            }
        }
    }

}
