/*
 * Applies the outcome of a RelatedTopicFragment fetch on the handler's thread. Code 14 installs a
 * fresh NewsPagerAdapter, moves the pager to its first page when a pager exists, and refreshes
 * adjacent news. Code 15 shows a toast chosen by the type of the failure and then closes the page.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.news.NewsApplication;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

class RelatedTopicHandler extends Handler {

    final RelatedTopicFragment fragment;

    RelatedTopicHandler(RelatedTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 14:
                // the news was loaded: set up a new pager adapter
                fragment.pagerAdapter = new NewsPagerAdapter(fragment, NewsApplication.getAppContext());
                if (fragment.viewPager != null) {
                    fragment.viewPager.setAdapter(fragment.pagerAdapter);
                    fragment.viewPager.setCurrentItem(0);
                }
                fragment.refreshAdjacentNews();
                break;

            case 15:
                // With a null payload no toast is shown, but the page is still closed below.
                if (msg.obj != null) {
                    // ErrorCodeException and ParseException2 each get their own message string;
                    // any other throwable goes through Utils.ignoreMessage and is reported with
                    // the network_exception string.
                    if (msg.obj instanceof ErrorCodeException) {
                        Toast.makeText(NewsApplication.getAppContext(),
                                NewsApplication.getAppContext().getString(R.string.server_exception),
                                Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof ParseException2) {
                        Toast.makeText(NewsApplication.getAppContext(),
                                NewsApplication.getAppContext().getString(R.string.json_data_error),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Utils.ignoreMessage(msg);
                        Toast.makeText(NewsApplication.getAppContext(),
                                NewsApplication.getAppContext().getString(R.string.network_exception),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                fragment.finishPage();
                break;

            // All other codes are ignored; RelatedTopicLoaderListener posts only 14 and 15.
            default:
                break;
        }
    }
}
