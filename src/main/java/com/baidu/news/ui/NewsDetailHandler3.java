/*
 * Applies the detail page's load outcomes on the handler's thread. Message 16 builds a fresh pager
 * adapter and shows the current index; message 17 shows a toast chosen by the exception class in
 * obj and closes the page.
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

/**
 * The handler class for NewsDetailFragment3
 */
class NewsDetailHandler3 extends Handler {
    final NewsDetailFragment3 owner;

    /**
     * Constructor of NewsDetailHandler3
     */
    NewsDetailHandler3(NewsDetailFragment3 fragment) {
        this.owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // load news success
        case 16:
            owner.pagerAdapter = new NewsPagerAdapter(owner,
                    NewsApplication.getAppContext());
            // The new adapter is stored even when there is no pager, and refreshAdjacentNews runs
            // in both cases.
            if (owner.viewPager != null) {
                owner.viewPager.setAdapter(owner.pagerAdapter);
                owner.viewPager.setCurrentItem(owner.currentIndex);
            }
            owner.refreshAdjacentNews();
            break;
        // load news failed
        case 17:
            // Server error codes, parse failures and everything else, including a null obj, each
            // get their own toast; the page finishes after any of the three.
            if (msg.obj instanceof ErrorCodeException) {
                {
                    Toast.makeText(NewsApplication.getAppContext(),
                            owner.getString(R.string.server_exception),
                            Toast.LENGTH_SHORT).show();
                }
            } else if (msg.obj instanceof ParseException2) {
                Toast.makeText(NewsApplication.getAppContext(),
                        owner.getString(R.string.json_data_error),
                        Toast.LENGTH_SHORT).show();
            } else {
                Utils.ignoreMessage(msg);
                Toast.makeText(NewsApplication.getAppContext(),
                        owner.getString(R.string.network_exception),
                        Toast.LENGTH_SHORT).show();
            }

            owner.finishPage();
            break;
        default:
            break;
        }
    }
}
