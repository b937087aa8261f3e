package com.baidu.news.media;

import com.baidu.news.model.RadioList;
import com.google.gson.reflect.TypeToken;

/**
 * Gives Gson the RadioList type; parent is not read here.
 */
class RadioListTypeToken extends TypeToken<RadioList> {
    final RadioListHandler parent;
    RadioListTypeToken(final RadioListHandler p) {
        parent = p;
    }
}
