package com.baidu.news.ad.api;

import com.baidu.news.model.ImageInfo2;
import com.baidu.news.request.RequestType;

import java.util.ArrayList;

/**
 * One page of a picture set, with the errno of the reply in type.
 */
public class BaijiaListResult extends RequestType {
    public ArrayList<ImageInfo2> items = new ArrayList<ImageInfo2>();

    public BaijiaListResult(int errNo, ArrayList<ImageInfo2> items) {
        super(errNo);
        this.items = items;
    }
}
