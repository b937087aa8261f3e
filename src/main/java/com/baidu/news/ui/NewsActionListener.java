/*
 * Handles the result of a detail request for NewsListFragment. On success it marks the news read,
 * applies and posts its read state, and sends it to NewsListHandler as message 8, which merges its
 * parts; it then loads its stats. On failure it sends message 9, which toasts and finishes the
 * page.
 */
package com.baidu.news.ui;

import com.baidu.news.model.News;
import com.baidu.news.related.RelatedCallback;
import com.baidu.news.util.Utils;

class NewsActionListener implements RelatedCallback {

  final NewsListFragment owner;

  NewsActionListener(NewsListFragment presenter) {
    this.owner = presenter;
  }

  @Override
  public void onSuccess(News news) {
    owner.readHistory.setNewsRead(news, true);
    Utils.applyNewsStates(news);
    Utils.postNewsRead(news);
    owner.handler.sendMessage(owner.handler.obtainMessage(
            8, news));
    owner.loadNewsStats(news.newsId, owner.getNewsFrom());
  }

  @Override
  public void onFailure(Throwable e) {
    owner.handler.sendMessage(owner.handler.obtainMessage(9, e));
  }
}
