/*
 * Reports the result of a news detail load. On success it marks the item read, applies its states,
 * posts it as message 8 and loads its stats. On failure it posts the error as message 9, which
 * closes the page.
 */
package com.baidu.news.ui;

import com.baidu.news.model.News;
import com.baidu.news.related.RelatedCallback;
import com.baidu.news.util.Utils;

class MediaRankNewsListener implements RelatedCallback {

    final MediaRankNewsFragment fragment;

    MediaRankNewsListener(MediaRankNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(News n) {
        // record read info
        fragment.readHistory.setNewsRead(n, true);

        // add read mark
        Utils.applyNewsStates(n);
        Utils.postNewsRead(n);

        fragment.handler.sendMessage(
                fragment.handler.obtainMessage(
                        8, n));

        // update content status
        fragment.loadNewsStats(n.newsId, fragment.getNewsFrom());
    }

    @Override
    public void onFailure(Throwable ex) {
        fragment.handler.sendMessage(
                fragment.handler.obtainMessage(
                        9, ex));
    }
}
