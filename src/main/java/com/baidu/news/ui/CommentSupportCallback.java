/*
 * Relays a support request's outcome to the click listener that sent it. On success it posts the
 * UI update to the adapter's handler, then directly raises matching counts in the other comment
 * group; on error it posts a toast runnable.
 */
package com.baidu.news.ui;

import com.baidu.news.comment.SupportCallback;

class CommentSupportCallback implements SupportCallback {

    final CommentSupportClickListener clickListener;

    CommentSupportCallback(CommentSupportClickListener target) {
        this.clickListener = target;
    }

    @Override
    public void onSuccess(String newId, String commentId) {
        this.clickListener.adapter.handler.post(new CommentSupportSuccessRunnable(this));
        this.clickListener.addSupportCount(commentId, this.clickListener.commentType);
    }

    @Override
    public void onError(String newsId, String commentId, Exception exception) {
        this.clickListener.adapter.handler.post(new CommentSupportErrorRunnable(this, exception));
    }
}
