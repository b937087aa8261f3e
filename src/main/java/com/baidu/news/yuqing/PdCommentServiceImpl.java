/*
 * Puts PdComment requests on the shared Volley queue and keeps lastTime, which
 * PdCommentResponseHandler sets after each successful loadComments response. loadComments always
 * starts from "0", while loadCommentsAfter passes the caller's marker and uses the Since handlers
 * in place of the regular ones.
 */
package com.baidu.news.yuqing;

import com.baidu.news.RequestQueueHolder;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.request.StringResponseListener;

public class PdCommentServiceImpl implements PdCommentService {

    /**
     * Package-visible so that the response handler can write it; it stays null until the first
     * success.
     */
    String lastTime;

    @Override
    public void release() {
    }

    @Override
    public void loadComments(String id, String rank, PdCommentCallback callback, boolean isMore) {
        StringResponseListener responseListener = createResponseHandler(callback, isMore);
        RequestErrorListener errorListener = createErrorHandler(callback);
        // The third request argument is fixed at "0", and isMore changes only the flag handed back
        // through onSuccessWithMore.
        PdCommentRequest request = new PdCommentRequest(id, rank, "0", responseListener, errorListener);

        RequestQueueHolder.getRequestQueue().add(request);
        // Listeners receive the request only after it has been queued.
        responseListener.setRequest(request);
        errorListener.setRequest(request);
    }

    private StringResponseListener createResponseHandler(PdCommentCallback callback, boolean isMore) {
        return new PdCommentResponseHandler(PdCommentServiceImpl.this, callback, isMore);
    }

    private RequestErrorListener createErrorHandler(PdCommentCallback callback) {
        return new PdCommentErrorHandler(PdCommentServiceImpl.this, callback);
    }

    @Override
    public void loadCommentsAfter(String id, String rank, String lastEsd,
            PdCommentCallback callback) {

        StringResponseListener responseListener = createSinceResponseHandler(callback);
        RequestErrorListener errorListener = createSinceErrorHandler(callback);
        // lastEsd fills the slot that loadComments sets to "0".
        PdCommentRequest request = new PdCommentRequest(id, rank, lastEsd, responseListener, errorListener);

        RequestQueueHolder.getRequestQueue().add(request);
        responseListener.setRequest(request);
        errorListener.setRequest(request);

    }

    private StringResponseListener createSinceResponseHandler(PdCommentCallback callback) {
        return new PdCommentSinceResponseHandler(PdCommentServiceImpl.this, callback);
    }

    private RequestErrorListener createSinceErrorHandler(PdCommentCallback callback) {
        return new PdCommentSinceErrorHandler(PdCommentServiceImpl.this, callback);
    }

    @Override
    public String getLastTime() {
        // Never returns null: before any success it gives an empty string.
        return lastTime == null ? "" : lastTime;
    }

}
