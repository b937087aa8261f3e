/*
 * Fades the fragment's refreshNotice by calling Utils.fadeView with 1.0f, 0 and 800.
 */
package com.baidu.news.ui;

import com.baidu.news.util.Utils;

class FadeOutRunnable implements Runnable {

  final ChosenFragment owner;

  FadeOutRunnable(ChosenFragment presenter) {
    this.owner = presenter;
  }

  @Override
  public void run() {
    Utils.fadeView(owner.refreshNotice, 1.0f, 0, 800);
  }
}
