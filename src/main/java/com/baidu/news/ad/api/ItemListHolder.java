/*
 * Carries a caller's MediaInfo list as a RequestType result of type 0, storing the list reference
 * itself.
 */
package com.baidu.news.ad.api;

import com.baidu.news.request.RequestType;
import com.baidu.news.search.MediaInfo;

import java.util.ArrayList;

public class ItemListHolder extends RequestType {
    public ArrayList<MediaInfo> items = new ArrayList<MediaInfo>();

    public ItemListHolder(ArrayList<MediaInfo> list) {
        super(0);
        items = list;
    }

}
