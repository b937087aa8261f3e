/*
 * Runs on the UI thread after a failed group load: it hides the loading indicator and shows a
 * short toast with the network_exception string.
 */
package com.baidu.news.ui;

import android.widget.Toast;

import com.baidu.newsgov.R;

class NavigateGroupLoadFailureRunnable
    implements Runnable
{
    final NavigateGroupLoadCallback owner;

    NavigateGroupLoadFailureRunnable(NavigateGroupLoadCallback callback)
    {
        owner = callback;
    }

    @Override
    public void run()
    {
        // Loading is hidden before the toast.
        owner.activity.showLoading(false);
        Toast toast = Toast.makeText(owner.activity, owner.activity.getResources().getString(R.string.network_exception), Toast.LENGTH_SHORT);
        toast.show();
    }
}
