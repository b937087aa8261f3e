package com.baidu.news.ui;

import com.baidu.news.model.News;
import com.baidu.news.related.RelatedCallback;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

/**
 * Answer to a vote on an article: the page has already shown the vote, so only a failure is
 * told to the user.
 */
class VoteResultCallback implements RelatedCallback {

    final NewsDetailFragment2 fragment;

    VoteResultCallback(NewsDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(News news) {
    }

    @Override
    public void onFailure(Throwable error) {
        Utils.showToast(R.string.net_error);
    }
}
