/*
 * Callback contract for picture-set requests: each refresh and each load-more finishes with either
 * a success or an error, tagged with the picture set and page object the request was made with.
 */
package com.baidu.news.beauty;

import com.baidu.news.model.BeautyGirlPage;
import com.baidu.news.model.ImageInfo2;
import com.baidu.news.model.KeyValue;

import java.util.ArrayList;

public interface BeautyGirlListener {

    /**
     * An empty list on refresh success means the reply matched the local list and its cached
     * images; otherwise the list is the complete new content of the set.
     */
    void onRefreshSuccess(KeyValue picSet, BeautyGirlPage page,
                          ArrayList<ImageInfo2> fullList);

    void onRefreshError(KeyValue picSet, BeautyGirlPage page, Throwable error);

    void onLoadMoreSuccess(KeyValue picSet, BeautyGirlPage page,
                           ArrayList<ImageInfo2> itemsList);

    void onLoadMoreError(KeyValue picSet, BeautyGirlPage page, Throwable error);

}
