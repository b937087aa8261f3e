/*
 * Pairs a name with a City list. The constructor replaces the default empty list with the caller's
 * list.
 */
package com.baidu.news.ui;

import com.baidu.news.city.City;

import java.util.ArrayList;

public class ChannelGroup {

  public String name;

  public ArrayList<City> items = new ArrayList<City>();

  public ChannelGroup(String name, ArrayList<City> items) {
    this.name = name;
    this.items = items;
  }
}
