/*
 * Receives next-page results for NewsListFragment. It appends a copy of each item whose type is
 * not 26 to newsList, then posts the first received item to the fragment's handler.
 * onTopicNewsLoaded posts 13 and advances the local-cache count and the last item. onNewsLoaded
 * posts 10 and recomputes hasMoreData. onTopicLoadError stops prefetching and posts 11. These
 * three clear loading, and the other callbacks do nothing.
 */
package com.baidu.news.ui;

import com.baidu.news.infotopic.InfoTopicCallback;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.News;
import com.baidu.news.model.Topic;

import java.util.ArrayList;

class TopicLoadListener implements InfoTopicCallback {

  final NewsListFragment owner;

  TopicLoadListener(NewsListFragment presenter) {
    this.owner = presenter;
  }

  @Override
  public void onTopicNewsLoaded(Topic topic, ArrayList<News> news,
          boolean hasMore) {
    owner.loading = false;
    for (News n : news) {
      if (n.type != 26) {
        owner.newsList.add(new News(n));
      }
    }
    owner.hasMoreData = hasMore;
    // Counts every item received, including the type 26 ones that were skipped. So 10 received
    // with 2 of type 26 adds 10, while newsList grows by 8.
    int size = news.size();
    owner.localChosenCount += size;
    if (news != null && size > 0) {
      owner.localChosenNews = news.get(size - 1);
    }
    // The posted item is the first one received, even when it is type 26 and was not added.
    owner.handler.sendMessage(owner.handler.obtainMessage(
            13,
            news.size() == 0 ? null : news.get(0)));
  }

  @Override
  public void onNewsLoaded(InfoTopic topic, ArrayList<News> news,
          boolean hasMore) {
    owner.loading = false;
    for (News n : news) {
      if (n.type != 26) {
        owner.newsList.add(new News(n));
      }
    }

    // hasMore is stored on the topic before canLoadNext2 reads topic.visible, so both arguments
    // carry the same value.
    topic.visible = hasMore;
    owner.loadLocalChosen = !hasMore;
    owner.hasMoreData = owner.dataManager.canLoadNext2(hasMore,
            owner.dataManager.getLastNewsId(topic), topic.visible, false);
    owner.handler.sendMessage(owner.handler.obtainMessage(
            10,
            news.size() == 0 ? null : news.get(0)));
    owner.logNewsList(news, 1, topic.id);
  }

  @Override
  public void onTopicLoaded(InfoTopic topic, ArrayList<BannerItem> banners,
          ArrayList<News> top, boolean hasMore) {
  }

  @Override
  public void onTopicRefreshed(InfoTopic topic, ArrayList<BannerItem> banners,
          ArrayList<News> news, ArrayList<News> weiboNews, boolean hasMore,
          boolean additionalRefresh, boolean manual, int desireRefreshCount) {
  }

  @Override
  public void onTopicLoadError(InfoTopic topic, Throwable e) {
    owner.loading = false;
    // Clearing hasMoreData keeps setCurrentPage from prefetching again after an error.
    owner.hasMoreData = false;
    owner.handler.sendMessage(owner.handler.obtainMessage(
            11, e));
  }

  @Override
  public void onTopicError(InfoTopic topic, Throwable e) {
  }
}
