/*
 * Subclasses TypeToken so that Gson can read the PdCommentList type at runtime when it parses
 * responses.
 */
package com.baidu.news.yuqing;

import com.google.gson.reflect.TypeToken;

class PdCommentListTypeToken extends TypeToken<PdCommentList> {

    final PdCommentResponseHandler outer;

    PdCommentListTypeToken(PdCommentResponseHandler pdcomment) {
        super();
        outer = pdcomment;
    }
}
