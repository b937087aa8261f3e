/*
 * Turns comment service results into messages on PdCommentController's handler. The controller's
 * loading flag is cleared first, so a new request is allowed as soon as the result is queued.
 * onSuccessWithMore and onError send 3 and 4, which PdCommentHandler treats as the end of a
 * refresh; onSuccess and onFailure send 5 and 6, which it treats as the end of a footer load.
 */
package com.baidu.news.ui;

import com.baidu.news.yuqing.PdCommentList;

class PdCommentCallback implements
        com.baidu.news.yuqing.PdCommentCallback {

    final PdCommentController owner;

    PdCommentCallback(PdCommentController owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Throwable e) {
        owner.setLoading(false);
        owner.handler.sendEmptyMessage(4);
    }

    @Override
    public void onSuccessWithMore(PdCommentList result,
            boolean has_more) {
        owner.setLoading(false);
        // arg1 is 1 when result.data.hasmore is true and 0 otherwise; obj is the comment list.
        owner.handler.sendMessage(owner.handler.obtainMessage(3,
                result.data.hasmore ? 1 : 0, 0, result.data.list));
    }

    @Override
    public void onFailure(Throwable e) {
        owner.setLoading(false);
        owner.handler.sendEmptyMessage(6);
    }

    @Override
    public void onSuccess(PdCommentList result) {
        owner.setLoading(false);
        owner.handler.sendMessage(owner.handler.obtainMessage(5,
                result.data.hasmore ? 1 : 0, 0, result.data.list));
    }

}
