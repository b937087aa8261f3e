/*
 * Turns the vote reply into a callback. Unreadable JSON fails with ParseException2, and a non-zero
 * errno fails with ErrorCodeException. Errno 0 records the vote and reports a News built from the
 * id.
 */
package com.baidu.news.related;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.News;
import com.baidu.news.request.StringResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the reply to a vote; an accepted vote is kept so the page shows it.
 */
class VoteListener extends StringResponseListener {
    final RelatedStore store;
    private final String newsId;
    private final String type;
    private final RelatedCallback listener;

    VoteListener(final RelatedStore store, final String newsId, final String type,
            final RelatedCallback listener) {
        this.store = store;
        this.newsId = newsId;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public void onResponse(final String json) {
        int errno;
        try {
            // optInt gives 0 when errno is absent, so such a reply counts as accepted.
            errno = new JSONObject(json).optInt("errno");
        } catch (JSONException e) {
            listener.onFailure(new ParseException2());
            reportThrowable(e);
            return;
        }
        if (errno != 0) {
            listener.onFailure(new ErrorCodeException(errno));
            reportCode(errno);
        } else {
            // Saved before onSuccess, so getVoteStatus already shows the vote when the callback
            // runs.
            store.saveVote(newsId, type);
            listener.onSuccess(new News(newsId));
        }
    }
}
