/*
 * Wraps activity.showLoading(true) in a Runnable, so showing the loading indicator can be queued,
 * for example onto the UI thread.
 */
package com.baidu.news.ui;

class ShowLoadingRunnable
    implements Runnable
{

    ShowLoadingRunnable(ContentCustomActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.showLoading(true);
    }

    final ContentCustomActivity activity;
}
