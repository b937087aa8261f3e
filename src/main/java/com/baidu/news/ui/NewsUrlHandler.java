/*
 * Applies NewsUrlFragment's load results on the handler's thread: message 4 rebuilds the pager
 * with the loaded news, and message 5 shows a failure toast and closes the page.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.news.NewsApplication;
import com.baidu.newsgov.R;

class NewsUrlHandler extends Handler {
    final NewsUrlFragment fragment;

    NewsUrlHandler(NewsUrlFragment newsUrlFragment) {
        super();
        this.fragment = newsUrlFragment;

    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                // A new adapter is built on each success so that the pager picks up the replaced
                // news. The pager is set only when its view exists, but adjacent news is refreshed
                // either way.
                fragment.pagerAdapter = new NewsPagerAdapter(fragment,
                        NewsApplication.getAppContext());
                if (fragment.viewPager != null) {
                    fragment.viewPager.setAdapter(fragment.pagerAdapter);
                    fragment.viewPager.setCurrentItem(fragment.currentIndex);
                }
                fragment.refreshAdjacentNews();

                break;
            case 5:
                // 推送新闻获取失败，直接关闭当页
                Toast.makeText(NewsApplication.getAppContext(),
                        R.string.load_push_news_fail_prompt,
                        Toast.LENGTH_SHORT).show();
                fragment.finishPage();
                break;
            // Other codes are ignored.
            default:

                break;
        }
    }
}
