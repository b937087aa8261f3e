/*
 * Receives new title text; TitleUpdater shows it in YuqingMainActivity's title view.
 */
package com.baidu.news.ui;

public interface TitleListener {

    public void updateTitle(String title);
}
