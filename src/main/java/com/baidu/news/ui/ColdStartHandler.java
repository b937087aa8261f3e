/*
 * When message 6 or 7 arrives, adds the url given at construction to DedupSet. Every other message
 * is ignored, and the activity is only stored.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

import com.baidu.news.DedupSet;

class ColdStartHandler extends Handler {

  final ColdStartActivity activity;

  private final String url;

  ColdStartHandler(ColdStartActivity activity, String url) {
    this.activity = activity;
    this.url = url;

  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 6:
      case 7:
        DedupSet.add(url);
        break;
      default:
        break;
    }
  }
}
