package com.baidu.news.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson target for the recommended picture sets; field names match the JSON keys:
 * {"errno":0,"data":{"news":[{"nid":..,"title":..,"site":..,"image_url":[{"url":..}]}]}}.
 */
public class RecommendPicList {

    private int errno;
    private Data data;

    public int getErrno() {
        return errno;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<RecommendPic> news;

        public ArrayList<RecommendPic> getNews() {
            return news;
        }
    }

    /**
     * One recommended picture set; image_url holds its pictures, the first one being the cover.
     */
    public static class RecommendPic {
        public String nid;
        public String title;
        public String site;
        public ArrayList<Image> image_url;
    }

    public static class Image implements Serializable {
        public String url;
        public int width;
        public int height;
    }
}
