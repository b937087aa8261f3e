/*
 * Raw Parcelable.Creator that builds NavigateSearchTopicItem objects and arrays. The interface
 * methods delegate to the typed helpers createItem and createArray.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

class NavigateSearchTopicItemCreator implements Parcelable.Creator{

    @Override
    public Object createFromParcel(Parcel source) {
        return createItem(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
    
    public NavigateSearchTopicItem[] createArray(int size){
        return new NavigateSearchTopicItem[size];
    }
    
    public NavigateSearchTopicItem createItem(Parcel source){
        return new NavigateSearchTopicItem(source);
    }

}
