/*
 * Shows the single news item named by the "nid" argument in the NewsDetailFragment2 pager.
 * onActivityCreated builds a News from that id alone, and setCurrentPage then asks TopicManager to
 * fetch it. RelatedTopicLoaderListener stores the fetched item and posts to RelatedTopicHandler,
 * which installs the pager adapter. The column id is fixed at 2 and the news count at 1.
 */
package com.baidu.news.ui;

import android.os.Bundle;
import android.os.Handler;

import com.baidu.news.NewsApplication;
import com.baidu.news.topic3.SearchListener;
import com.baidu.news.topic3.TopicManager;
import com.baidu.news.topic3.TopicManagerFactory;
import com.baidu.news.model.News;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

public class RelatedTopicFragment extends NewsDetailFragment2 {
    @SuppressWarnings("unused")
    private final static String TAG = RelatedTopicFragment.class.getSimpleName();
    private TopicManager newsLoader = null;
    News news = null;
    Handler handler = new RelatedTopicHandler(this);
    private SearchListener loaderListener = new RelatedTopicLoaderListener(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        newsLoader = TopicManagerFactory.getInstance();
        Bundle b = getArguments();
        // A missing or empty "nid" closes the page and leaves news null, so setCurrentPage and
        // findNews then do nothing.
        if (b != null && b.containsKey("nid")) {
            String nid = b.getString("nid");
            if (Utils.isEmpty(nid)) {
                finishPage();
            } else {
                news = new News(nid);
            }
        } else {
            finishPage();
        }
    }

    @Override
    protected String getTopicName() {
        return NewsApplication.getAppContext().getString(R.string.news_class_related_topic);
    }

    @Override
    protected int getColumnId() {
        return 2;
    }

    @Override
    protected int getNewsCount() {
        return 1;
    }

    @Override
    protected void setCurrentPage(int position) {
        if (news != null) {
            // The fetch is skipped once loading has finished, so selecting a page again after a
            // successful load does not fetch the item a second time.
            if (!isLoadingFinished()) {
                newsLoader.fetchNewsById(news.newsId, loaderListener);
            }
        }
    }

    @Override
    protected News getNewsAt(int position) {
        // Every position returns the same item, which stays null until onActivityCreated finds a
        // valid id.
        return news;
    }

    @Override
    protected News findNews(String id) {
        if (news != null) {
            // A match needs an id that is not empty and that equals the held item's newsId; any
            // other id returns null.
            if (!Utils.isEmpty(id) && news.newsId.equals(id)) {
                return news;
            }
        }
        return null;
    }
}
