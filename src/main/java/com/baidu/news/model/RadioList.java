/*
 * Describes a radio list reply for Gson, which fills the private fields by name. RadioList holds
 * errno and a Data object. Data holds the list of RadioModel programs, and each program holds an
 * ImgUrl with small and big pictures of the RecommendPicList.Image type. RadioModel defines
 * equality and hashing on nid alone, so list lookups find a program by its id whatever its other
 * fields hold.
 */
package com.baidu.news.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson target for a radio list; field names match the JSON keys:
 * {"errno":0,"data":{"news":[{"nid":..,"title":..,"mp3url":..,"imgurl":{"small":..,"big":..}}]}}.
 */
public class RadioList {

    /**
     * errno and data have no setters; they are filled only by Gson, so a RadioList built by hand
     * keeps 0 and null.
     */
    private int errno;
    private Data data;

    public int getErrno() {
        return errno;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * news stays null when the reply has no news key, so callers must check before iterating.
         */
        private ArrayList<RadioModel> news;

        public ArrayList<RadioModel> getNews() {
            return news;
        }
    }

    /**
     * One radio program. Two programs are equal when their nids are.
     */
    public static class RadioModel implements Serializable {
        private String nid;
        private String ts;
        private String title;
        private String site;
        private String mp3url;
        private String abs;
        /**
         * The snake_case names are kept because Gson matches fields to JSON keys by name; renaming
         * them would stop those keys from being read.
         */
        private String channel_id;
        private String channel_name;
        private String duration;
        private ImgUrl imgurl;

        /**
         * A program can be played once it has an id and an audio url.
         */
        public boolean isValidRadio() {
            // TextUtils.isEmpty is true for null and for "", so nid "12" with mp3url "" gives
            // false.
            return !TextUtils.isEmpty(nid) && !TextUtils.isEmpty(mp3url);
        }

        @Override
        public boolean equals(Object o) {
            // instanceof is false for null, so equals(null) is false; a program whose nid is null
            // equals no program, itself included.
            return o instanceof RadioModel && nid != null && nid.equals(((RadioModel) o).nid);
        }

        @Override
        public int hashCode() {
            // This agrees with equals: equal nids give equal hashes, and a null nid hashes to 0.
            return nid == null ? 0 : nid.hashCode();
        }

        public String getNid() {
            return nid;
        }

        public void setNid(String nid) {
            this.nid = nid;
        }

        public String getTs() {
            return ts;
        }

        public void setTs(String ts) {
            this.ts = ts;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSite() {
            return site;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public String getMp3url() {
            return mp3url;
        }

        public void setMp3url(String mp3url) {
            this.mp3url = mp3url;
        }

        public String getAbs() {
            return abs;
        }

        public void setAbs(String abs) {
            this.abs = abs;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public String getChannel_name() {
            return channel_name;
        }

        public void setChannel_name(String channel_name) {
            this.channel_name = channel_name;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public ImgUrl getImgurl() {
            return imgurl;
        }

        public void setImgurl(ImgUrl imgurl) {
            this.imgurl = imgurl;
        }

        /**
         * ImgUrl is Serializable, and so is RecommendPicList.Image, so serializing a RadioModel
         * includes its pictures.
         */
        public static class ImgUrl implements Serializable {
            private RecommendPicList.Image small;
            private RecommendPicList.Image big;

            public RecommendPicList.Image getSmall() {
                return small;
            }

            public void setSmall(RecommendPicList.Image small) {
                this.small = small;
            }

            public RecommendPicList.Image getBig() {
                return big;
            }

            public void setBig(RecommendPicList.Image big) {
                this.big = big;
            }
        }
    }
}
