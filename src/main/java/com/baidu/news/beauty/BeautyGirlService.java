/*
 * Contract for picture sets keyed by name. It covers fetching the first page (requestPics,
 * refreshPics), fetching the next page (loadMorePics), looking up or creating sets, reading cached
 * lists and the stored level, and building image cache keys. Network results arrive through
 * BeautyGirlListener; the boolean return only tells whether a request was queued.
 */
package com.baidu.news.beauty;

import com.baidu.news.base.ManagedService;
import com.baidu.news.model.BeautyGirlPage;
import com.baidu.news.model.ImageInfo2;
import com.baidu.news.model.KeyValue;

import java.util.ArrayList;

public interface BeautyGirlService extends ManagedService {

    boolean requestPics(BeautyGirlListener listener, BeautyGirlPage page,
                        KeyValue picSet, int ps, boolean autoGetRemain);

    boolean refreshPics(BeautyGirlListener listener, BeautyGirlPage page, KeyValue picSet);

    boolean loadMorePics(BeautyGirlListener listener, BeautyGirlPage page,
                         KeyValue picSet);

    KeyValue getOrCreateBeautyGirl(String argName, String argValue);

    KeyValue getBeautyGirl(String argName);

    void refreshEroticCount();

    int getEroticLevel();

    ArrayList<ImageInfo2> getPicList(BeautyGirlPage page, String argName);

    String getCacheKey(int orientation, String objUrl);
}
