/*
 * Gson reads the generic superclass of this subclass, so getType() yields RadioList for
 * deserialization.
 */
package com.baidu.news.media;

import com.baidu.news.model.RadioList;
import com.google.gson.reflect.TypeToken;

class RadioListTypeToken2 extends TypeToken<RadioList> {
    final RadioListParseCallback parent;
    RadioListTypeToken2(RadioListParseCallback parent) {
        super();
        this.parent = parent;
    }
}
