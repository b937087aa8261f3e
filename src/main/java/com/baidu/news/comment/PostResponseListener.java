/*
 * Handles the server reply to postComment by parsing it as an ErrnoResponse and reporting to the
 * PostCallback. A nonzero type becomes onError with an ErrorCodeException carrying that type; any
 * Throwable during parsing becomes onError with ParseException2. Because callback.onError runs
 * inside the try, an exception it throws is caught and reported a second time as ParseException2.
 */
package com.baidu.news.comment;

import com.android.volley.Response;
import com.baidu.news.ad.api.ErrnoResponse;
import com.baidu.news.ad.api.ErrnoResponseParser;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.util.AppLog;

class PostResponseListener implements Response.Listener<String> {
    final CommentServiceImpl outer;
    private final PostCallback callback;
    private final String threadId;
    private final String parentId;
    private final boolean anonymous;
    private final String extra;
    
    PostResponseListener(CommentServiceImpl outer, PostCallback callback, String threadId, String parentId,
            boolean anonymous, String extra) {
        this.outer = outer;
        this.callback = callback;
        this.threadId = threadId;
        this.parentId = parentId;
        this.anonymous = anonymous;
        this.extra = extra;
    }

    @Override
    public void onResponse(final String content) {
        AppLog.logDetail(CommentServiceImpl.tag, "content = " + content);
        // Throwable is caught here while parsing; onSuccess is called after the try block.
        boolean succeeded = false;
        try {
            ErrnoResponse response = (ErrnoResponse)(new ErrnoResponseParser()).parse(content);
            if (response.type != 0) {
                callback.onError(threadId, parentId, new ErrorCodeException(response.type));
            } else {
                succeeded = true;
            }
        } catch (Throwable e) {
            callback.onError(threadId, parentId, new ParseException2());
        }
        // Calling onSuccess here keeps an exception thrown by it from being reported as a parse
        // error; extra is passed in the nickName position.
        if (succeeded) {
            callback.onSuccess(threadId, parentId, anonymous, extra);
        }
    }
}
