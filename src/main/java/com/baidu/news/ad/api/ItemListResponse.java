/*
 * Holds a MediaInfo list as a RequestType of type 0; the constructor keeps the caller's list
 * reference.
 */
package com.baidu.news.ad.api;

import com.baidu.news.request.RequestType;
import com.baidu.news.search.MediaInfo;

import java.util.ArrayList;

public class ItemListResponse extends RequestType {
    public ArrayList<MediaInfo> items = new ArrayList<MediaInfo>();

    public ItemListResponse(ArrayList<MediaInfo> list) {
        super(0);
        items = list;
    }

}
