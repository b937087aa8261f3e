/*
 * Runs after a successful group load to hide the loading indicator and then call
 * updateTabVisibility on the owner's activity.
 */
package com.baidu.news.ui;

class NavigateGroupLoadSuccessRunnable
    implements Runnable
{
    final NavigateGroupLoadCallback owner;

    NavigateGroupLoadSuccessRunnable(NavigateGroupLoadCallback callback)
    {
        owner = callback;
    }

    @Override
    public void run()
    {
        owner.activity.showLoading(false);
        owner.activity.updateTabVisibility();
    }
}
