/*
 * Gson TypeToken subclass that captures RecommendPicList as the target type for deserialization;
 * the listener reference is stored but not read here.
 */
package com.baidu.news.media;

import com.baidu.news.model.RecommendPicList;
import com.google.gson.reflect.TypeToken;

class RecommendPicTypeToken extends TypeToken<RecommendPicList> {
    final RecommendPicResponseListener listener;

    RecommendPicTypeToken(final RecommendPicResponseListener listener) {
        this.listener = listener;
    }
}
