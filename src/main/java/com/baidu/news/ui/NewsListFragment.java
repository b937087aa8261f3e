/*
 * Pages through the news of one info topic, starting at the item picked in the arguments. onCreate
 * builds newsList either from that single item or, when image loading is on and the item is in the
 * data manager's cache, from the cached items from that point on. setCurrentPage requests details
 * for the shown item and starts the next load near the end. TopicLoadListener and
 * NewsActionListener post the results to NewsListHandler. createResultIntent returns
 * loadLocalChosen, localChosenCount and localChosenNews.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.news.infotopic.ChosenNewsFactory;
import com.baidu.news.infotopic.ChosenNewsService;
import com.baidu.news.infotopic.InfoTopicCallback;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.News;
import com.baidu.news.model.Topic;
import com.baidu.news.related.RelatedCallback;
import com.baidu.news.topic3.TopicManager;
import com.baidu.news.topic3.TopicManagerFactory;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends NewsDetailFragment2 {

  private TopicManager topicManager = null;

  ChosenNewsService dataManager = null;

  private InfoTopic infoTopic = null;

  ArrayList<News> newsList = new ArrayList<News>();

  /**
   * True while a next-page load is in flight. TopicLoadListener clears it on a result or a load
   * error, and until then setCurrentPage will not start another load.
   */
  boolean loading = false;

  boolean hasMoreData = true;

  int itemCount = 0;

  boolean loadLocalChosen = true;

  int localChosenCount = 0;

  News localChosenNews = null;

  Handler handler = new NewsListHandler(this);

  private InfoTopicCallback topicListener = new TopicLoadListener(this);

  private RelatedCallback newsActionListener = new NewsActionListener(this);

  /**
   * Adds one extra page only when image loading is on, more data exists and at least two items are
   * loaded. So 5 items give 6, but 1 item gives 1. Call it after newsList or hasMoreData changes
   * and before notifying the pager.
   */
  final void updateTotalCount() {
    if (isImageLoadEnabled() && hasMoreData && (newsList.size() > 1)) {
      itemCount = newsList.size() + 1;
    } else {
      itemCount = newsList.size();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    topicManager = TopicManagerFactory.getInstance();
    dataManager = ChosenNewsFactory.getInstance();

    Bundle data = getArguments();
    // All three keys are required. If any is missing, or the topic is not found, the page finishes
    // and the fields keep their defaults.
    if (data == null || !data.containsKey("news_list")
            || !data.containsKey("topic_name")
            || !data.containsKey("index_in_list")) {
      finishPage();
      return;
    }

    String topicName = data.getString("topic_name");
    loadLocalChosen = data.getBoolean("load_local_chosen", true);
    localChosenCount = data.getInt("local_chosen_count", 0);
    localChosenNews = data.getParcelable("local_chosen_news");

    infoTopic = topicManager.findTopic(topicName);
    if (infoTopic == null) {
      finishPage();
      return;
    }

    int index = data.getInt("index_in_list");
    ArrayList<News> argsList = data
            .getParcelableArrayList("news_list");
    List<Parcelable> sublist = null;
    if (isImageLoadEnabled()) {
      News news = argsList.get(index);
      ArrayList<News> cachedNews = new ArrayList<News>();
      // The cached sequence is the data manager's getNewsList followed by the items getTopNews
      // adds. The banners go into a list that is then discarded.
      dataManager.getTopNews(infoTopic, new ArrayList<BannerItem>(),
              cachedNews);
      cachedNews.addAll(0, dataManager.getNewsList());
      sublist = new ArrayList<Parcelable>();
      // When the picked item is cached, paging starts at its index and covers the rest, so index 4
      // of 10 cached items gives 6 pages. Otherwise only that item is shown.
      if (cachedNews.size() > 0 && cachedNews.contains(news)) {
        sublist.addAll(cachedNews.subList(cachedNews.indexOf(news), cachedNews.size()));
      } else {
        sublist.add(news);
      }
    } else {
      sublist = new ArrayList<Parcelable>();
      sublist.add(argsList.get(index));
    }
    newsList = new ArrayList<News>(sublist.size());
    for (Parcelable p : sublist) {
      newsList.add((News) p);
    }

    hasMoreData = dataManager.canLoadNext2(true,
            dataManager.getLastNewsId(infoTopic), infoTopic.visible, true);
    updateTotalCount();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
          Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected String getTopicName() {
    return infoTopic.id;
  }

  @Override
  protected int getColumnId() {
    return 1;
  }

  @Override
  protected void finishPage() {

    super.finishPage();
  }

  @Override
  protected Intent createResultIntent() {
    Intent intent = new Intent();
    intent.putExtra("load_local_chosen", loadLocalChosen);
    intent.putExtra("local_chosen_count", localChosenCount);
    intent.putExtra("local_chosen_news", localChosenNews);
    return intent;
  }

  @Override
  protected int getNewsCount() {
    return itemCount;
  }

  @Override
  protected void setCurrentPage(int position) {
    // Negative positions are ignored. getNewsAt returns null for any position past newsList.
    if (position < 0 || position > itemCount) {
      return;
    }
    News news = getNewsAt(position);
    // Requests a detail only for an item without parts and while loading has not finished.
    // NewsActionListener receives the result.
    if (news != null && !news.hasParts() && !isLoadingFinished()) {
      requestNewsDetail(news);
    }
    // A prefetch needs image loading, more data and no load in flight. loading stays set only if
    // loadNextNews reports a started load.
    if (isImageLoadEnabled() && hasMoreData && !loading && shouldPrefetch(position)) {
      loading = loadNextNews();
    }
  }

  private void requestNewsDetail(News news) {
    topicManager.addNewsRecord(infoTopic, newsActionListener, news);
  }

  /**
   * Uses isLoadFromLocal2 on the last item's pullTime, or "0" for an empty list. When it returns
   * true, loadNewsAfter is called with localChosenCount and true is returned; otherwise
   * loadChosenFromLocal's result is returned.
   */
  private boolean loadNextNews() {
    News latestNews = null;
    int size = newsList.size();
    if (size > 0) {
      latestNews = newsList.get(size - 1);
    }
    loadLocalChosen = dataManager.isLoadFromLocal2(infoTopic.visible,
            latestNews == null ? "0" : latestNews.pullTime);
    if (loadLocalChosen) {
      dataManager.loadNewsAfter(infoTopic, latestNews, topicListener,
              localChosenCount);
      return true;
    }
    return dataManager.loadChosenFromLocal(infoTopic, topicListener,
            latestNews == null ? "0" : latestNews.pullTime, true);
  }

  /**
   * True for the last three positions once two or more items exist. With 10 items, position 7 and
   * above trigger it.
   */
  private boolean shouldPrefetch(int position) {
    return newsList.size() > 1 && position >= newsList.size() - 3;
  }

  @Override
  protected News getNewsAt(int position) {
    return (position > -1 && position < newsList.size()) ? newsList
            .get(position) : null;
  }

  /**
   * A linear search by newsId. When Utils.isEmpty reports the id empty, null is returned without
   * scanning.
   */
  @Override
  protected News findNews(String newsId) {
    if (!com.baidu.news.util.Utils.isEmpty(newsId)) {
      for (News news : newsList) {
        if (newsId.equals(news.newsId)) {
          return news;
        }
      }
    }
    return null;
  }

  @Override
  protected Topic getTopic() {
    return infoTopic;
  }
}
