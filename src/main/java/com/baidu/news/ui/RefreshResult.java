/*
 * Bundles a refresh's oldNews, newNews and pageNo for ChosenHandler case 2. Both lists start null
 * and must be set before the message is sent.
 */
package com.baidu.news.ui;

import com.baidu.news.model.News;

import java.util.ArrayList;

class RefreshResult {

  final InfoTopicPresenter owner;

  public ArrayList<News> oldNews;

  public ArrayList<News> newNews;

  public boolean hasMore;

  public int pageNo;

  RefreshResult(InfoTopicPresenter presenter) {
    this.owner = presenter;
    oldNews = null;
    newNews = null;
    hasMore = false;
  }
}
