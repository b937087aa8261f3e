/*
 * Turns DistrictManager callbacks into handler messages for LocalNewsController, each carrying the
 * exception or the list in obj. Load errors become message 4 and refresh errors 5; first-page
 * loads become 1, flagged loads 3 and refreshes 2. Every callback clears the controller's
 * loadingLocal first, and each success callback applies stored news states to the list before
 * posting it. The flagged-load and refresh callbacks also report each item's id, index and type to
 * the statistics service.
 */
package com.baidu.news.ui;

import com.baidu.news.model.News;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

class LocalNewsListener implements com.baidu.news.district.DistrictCallback
{
  final LocalNewsController owner;

  LocalNewsListener(LocalNewsController self)
  {
    this.owner = self;
  }

  @Override
  public void onLoadError(String type, Throwable ex)
  {
    this.owner.loadingLocal = false;
    this.owner.handler.sendMessage(this.owner.handler.obtainMessage(4, ex));
  }

  @Override
  public void onLoadSuccess(String type, ArrayList<News> dataList, boolean hasMore)
  {
    AppLog.logDetail("LocalNewsController", "next = " + hasMore);
    this.owner.loadingLocal = false;
    Utils.applyNewsStatesList(dataList);
    // arg2 encodes hasMore as 1 or 0. arg1 is fixed at 0 here, while the flagged load puts the
    // list size in it.
    this.owner.handler.sendMessage(this.owner.handler.obtainMessage(1, 0, hasMore ? 1 : 0, dataList));
  }

  @Override
  public void onLoadSuccessWithFlags(String type, ArrayList<News> dataList, boolean hasMore, boolean loadMore)
  {
    this.owner.loadingLocal = false;
    Utils.applyNewsStatesList(dataList);
    // arg1 carries the item count, for example 15 for a page of 15 items, and arg2 is 1 when more
    // pages remain.
    this.owner.handler.sendMessage(this.owner.handler.obtainMessage(3, dataList.size(), hasMore ? 1 : 0, dataList));
    ArrayList<String> ids = new ArrayList<String>();
    ArrayList<Integer> positions = new ArrayList<Integer>();
    ArrayList<Integer> types = new ArrayList<Integer>();
    // Builds three parallel lists in which index ii describes the same item; for example, the
    // third item adds its id, position 2 and its type.
    for (int ii = 0; ii < dataList.size(); ii++) {
      News item = dataList.get(ii);
      ids.add(item.newsId);
      positions.add(Integer.valueOf(ii));
      types.add(Integer.valueOf(item.type));
    }
    // The loadMore flag is forwarded unchanged, with the same constant label that the refresh path
    // uses.
    this.owner.statsReporter.recordListEventFlag(1, "本地新闻", ids, positions, types, loadMore);
  }

  @Override
  public void onRefreshError(String type, Throwable ex)
  {
    this.owner.loadingLocal = false;
    this.owner.handler.sendMessage(this.owner.handler.obtainMessage(5, ex));
  }

  @Override
  public void onRefreshSuccess(String type, ArrayList<News> dataList, boolean hasMore)
  {
    this.owner.loadingLocal = false;
    Utils.applyNewsStatesList(dataList);
    this.owner.handler.sendMessage(this.owner.handler.obtainMessage(2, 0, hasMore ? 1 : 0, dataList));
    ArrayList<String> ids = new ArrayList<String>();
    ArrayList<Integer> positions = new ArrayList<Integer>();
    ArrayList<Integer> types = new ArrayList<Integer>();
    for (int ii = 0; ii < dataList.size(); ii++) {
      News item = dataList.get(ii);
      ids.add(item.newsId);
      positions.add(Integer.valueOf(ii));
      types.add(Integer.valueOf(item.type));
    }
    // Uses the unflagged statistics call, unlike onLoadSuccessWithFlags.
    this.owner.statsReporter.recordListEvent(1, "本地新闻", ids, positions, types);
  }
}
