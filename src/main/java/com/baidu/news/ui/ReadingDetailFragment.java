/*
 * Detail pager over a news list passed in through its arguments, with pages served by index from
 * newsList. When a shown page's news has no parts yet, its body is fetched through the unread
 * repository. ReadingDetailCallback and ReadingDetailHandler then feed the result back through the
 * handler. Missing arguments lead straight to finishPage.
 */
package com.baidu.news.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;

import com.baidu.news.model.News;
import com.baidu.news.newsload.UnreadRepository;
import com.baidu.news.newsload.UnreadRepositoryFactory;
import com.baidu.news.related.RelatedCallback;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.ArrayList;
import java.util.List;

public class ReadingDetailFragment extends NewsDetailFragment2 {
    public static final String TAG = ReadingDetailFragment.class.getSimpleName();
    private UnreadRepository detailFetcher = null;
    ArrayList<News> newsList = new ArrayList<News>();
    private boolean loadingMore = false;
    private boolean canLoadMore = false;
    private int totalCount = 0;

    /**
     * Receives messages 8 and 9 from the fetch callback; it is package-private so that callback
     * can reach it.
     */
    Handler handler = new ReadingDetailHandler(this);

    private RelatedCallback fetchCallback = new ReadingDetailCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Both keys are required; otherwise finishPage is called.
        if (arguments != null && arguments.containsKey("news_list")
                && arguments.containsKey("index_in_list")) {
            detailFetcher = UnreadRepositoryFactory.getInstance();
            int index = arguments.getInt("index_in_list");
            ArrayList<Parcelable> parcels = arguments.getParcelableArrayList("news_list");
            List<Parcelable> list = null;
            // With image loading on, every item from the index to the end is kept; otherwise only
            // the tapped item is kept. Example: 10 items and index 3 keep 7 items, which now start
            // at position 0.
            if (isImageLoadEnabled()) {
                list = parcels.subList(index, parcels.size());
            } else {
                list = new ArrayList<Parcelable>();
                list.add(parcels.get(index));
            }
            newsList = new ArrayList<News>(list.size());
            for (Parcelable p : list) {
                newsList.add((News) p);
            }
            updateTotalCount();
        } else {
            finishPage();
        }

    }

    @Override
    protected String getTopicName() {
        return context.getString(R.string.last_reading_news);
    }

    @Override
    protected int getColumnId() {
        return 16;
    }

    @Override
    protected int getNewsCount() {
        return newsList.size();
    }

    /**
     * Reserves one extra slot past the list when more can be loaded and there are at least two
     * items; otherwise the count equals the list size.
     */
    private void updateTotalCount() {
        if (isImageLoadEnabled() && canLoadMore && newsList.size() > 1) {
            totalCount = newsList.size() + 1;
        } else {
            totalCount = newsList.size();
        }
    }

    @Override
    protected void setCurrentPage(int index) {
        News news = null;
        AppLog.logDetail(TAG, "=onNewsShow()=index=" + index + "=totalCount = " + totalCount);
        // Indexes outside 0 to totalCount are ignored. getNewsAt returns null for any index past
        // the list, so no fetch happens there.
        if (index < 0 || index > totalCount)
            return;
        news = getNewsAt(index);
        // Fetches the body only for news without parts, and only while loading is unfinished.
        if (null != news && !news.hasParts() && !isLoadingFinished()) {
            fetchNewsDetail(news);
        }

        if (isImageLoadEnabled() && canLoadMore && !loadingMore && isNearEnd(index)) {
            loadingMore = loadMoreNews();
        }
    }

    private boolean loadMoreNews() {
        return false;
    }

    private void fetchNewsDetail(News news) {
        detailFetcher.markNewsRead(news, fetchCallback);
    }

    /**
     * True within the last three items; lists of one item or none never count. Example: with 10
     * items, indexes 7, 8 and 9 qualify.
     */
    private boolean isNearEnd(int index) {
        if (newsList.size() <= 1) {
            return false;
        }
        return index >= newsList.size() - 3;
    }

    @Override
    protected News getNewsAt(int index) {
        // Returns null outside the list instead of throwing.
        if (index > -1 && index < newsList.size()) {
            return newsList.get(index);
        }
        return null;
    }

    @Override
    protected News findNews(String newsId) {
        // Linear search by id. An id that Utils.isEmpty treats as empty, or one not in the list,
        // gives null.
        if (!Utils.isEmpty(newsId)) {
            for (News news : newsList) {
                if (newsId.equals(news.newsId)) {
                    return news;
                }
            }
        }
        return null;
    }
}
