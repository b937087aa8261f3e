/*
 * Receives the outcome of a City list load: a json string along with either the parsed items or
 * the error.
 */
package com.baidu.news.ui;

import com.baidu.news.city.City;

import java.util.ArrayList;

public interface ChannelCallback {
  public void onItemsLoaded(String json, ArrayList<City> items);

  public void onError(String json, Throwable error);
}
