/*
 * Posted on success, it passes the tapped comment and the row views held by the click listener to
 * onSupportClicked, which raises the count and plays the popup.
 */
package com.baidu.news.ui;

class CommentSupportSuccessRunnable implements Runnable {

    final CommentSupportCallback callback;

    CommentSupportSuccessRunnable(CommentSupportCallback target) {
        this.callback = target;
    }

    @Override
    public void run() {
        this.callback.clickListener.adapter.onSupportClicked(this.callback.clickListener.comment,
                this.callback.clickListener.itemView, this.callback.clickListener.divider,
                this.callback.clickListener.supportCountView);
    }
}
