/*
 * Navigation item that adds a search keyword, tag, source and link, all null unless set. Each
 * constructor that takes values forces enabled to true. Parcelling appends the four strings after
 * the base fields, and the parcel constructor relies on the overridden readFromParcel to restore
 * both groups.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NavigateSearchTopicItem extends NavigateItem {

    public String keyword;
    public String tag;
    public String source;
    public String link;

    public NavigateSearchTopicItem() {
        super();
    }
    
    /**
     * Tag-and-source form, in which link stays null.
     */
    public NavigateSearchTopicItem(String keyword, int id, String name, String tag, String source) {
        super(id, name, true);
        this.keyword = keyword;
        this.tag = tag;
        this.source = source;
    }
    
    /**
     * Link form, in which tag and source stay null.
     */
    public NavigateSearchTopicItem(String keyword, int id, String name, String link) {
        super(id, name, true);
        this.keyword = keyword;
        this.link = link;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.keyword);
        dest.writeString(this.tag);
        dest.writeString(this.source);
        dest.writeString(this.link);
    }
    
    @Override
    protected void readFromParcel(Parcel source) {
        // Base fields first, then keyword, tag, source and link, matching writeToParcel.
        super.readFromParcel(source);
        this.keyword = (source.readString());
        this.tag = source.readString();
        this.source = source.readString();
        this.link = source.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }
    
    
    public static final Parcelable.Creator<NavigateSearchTopicItem> CREATOR = new NavigateSearchTopicItemCreator();

    /**
     * Builds the object with base defaults through super(), then reads it once through this
     * class's readFromParcel, which fills base fields and own fields in write order.
     */
    NavigateSearchTopicItem(Parcel source) {
        super();
        readFromParcel(source);
    }
}
