/*
 * Passes repository results to a CommentPresenter: each callback clears the presenter's loading
 * flag and posts one message to the presenter's handler. Success messages carry the list size as
 * arg1, a has-more flag (1 or 0) as arg2 and the list as obj. Error messages carry the throwable
 * as obj.
 */
package com.baidu.news.usercomment;

import com.baidu.news.model.Comment2;
import com.baidu.news.model.InfoTopic;

import java.util.ArrayList;

class CommentCallbackAdapter implements InfoTopicCallback {

    final CommentPresenter presenter;

    CommentCallbackAdapter(CommentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCommentsRefreshed(InfoTopic topic, ArrayList<Comment2> topics, boolean hasMore,
            boolean fromCache) {
        // The list must not be null, since its size becomes arg1.
        presenter.loading = false;
        presenter.handler.sendMessage(presenter.handler.obtainMessage(2,
                topics.size(), (hasMore) ? 1 : 0, topics));
    }

    @Override
    public void onLoadError(InfoTopic topic, Throwable ex) {
        presenter.loading = false;
        presenter.handler.sendMessage(presenter.handler.obtainMessage(1, ex));
    }

    @Override
    public void onCommentsLoaded(InfoTopic topic, ArrayList<Comment2> topics, boolean hasMoreHistory) {
        presenter.loading = false;
        // Uses what 201503171, while refreshed lists use 2; errors use 1 for load errors and
        // 201503172 for refresh errors.
        presenter.handler.sendMessage(presenter.handler.obtainMessage(201503171,
                topics.size(), (hasMoreHistory) ? 1 : 0, topics));
    }

    @Override
    public void onRefreshError(InfoTopic topic, Throwable ex) {
        presenter.loading = false;
        presenter.handler.sendMessage(presenter.handler.obtainMessage(201503172,
                ex));
    }

}
