/*
 * Holds one author and asks the author manager for that author's news, reporting every result
 * through an AuthorNewsCallback that posts messages to the handler given at construction. loading
 * is set when a request starts and cleared by the callback, and the fragment checks it before
 * starting a refresh or a next page. loadNews picks its source in this order: in-memory cache,
 * disc cache, then network.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateFormat;

import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.author.AuthorManager;
import com.baidu.news.author.AuthorManagerProvider;
import com.baidu.news.author.AuthorNewsListener;
import com.baidu.news.model.Author;
import com.baidu.news.model.News;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.ArrayList;

/**
 * 作者专栏详情的控制类
 * 
 */

public class AuthorNewsPresenter extends BaseController
{
    private static final String TAG = AuthorNewsPresenter.class.getSimpleName();

    private Author author = null;

    private AuthorManager newsStore = null;
    private AppPreferences themeManager = null;
    private LogService logger = null;
    /**
     * Package-visible so AuthorNewsCallback can clear it when a result arrives.
     */
    boolean loading = false;

    private AuthorNewsListener listener = new AuthorNewsCallback(this);

    protected AuthorNewsPresenter(Context context, Handler handler, String authorId)
    {
        super(context, handler);
        this.newsStore = AuthorManagerProvider.getInstance();
        this.logger = LogServiceHolder.getInstance();
        this.themeManager = AppPreferencesHolder.getInstance();
        // Can be null for an unknown id; getUpdateTimeText and logAction both handle that case.
        this.author = newsStore.getAuthor(authorId);
        this.newsStore.setHasContent(this.author, false);
    }

    public boolean isLoading()
    {
        return loading;
    }

    public Theme getTheme()
    {
        return themeManager.getViewMode();
    }

    public void loadNews()
    {
        final ArrayList<News> tempList = new ArrayList<News>();
        this.newsStore.fillCachedNews(this.author, tempList);
        // An empty in-memory cache starts an asynchronous disc or network load. A non-empty one is
        // delivered at once as a local load, which the handler follows with a refresh.
        if (tempList.size() == 0)
        {
            if (this.newsStore.hasDiscCache(author))
            {
                this.newsStore.loadLocalNews(this.author, this.listener);
            }
            else
            {
                // The third argument is the same backgroundRequest flag that refresh passes on.
                this.newsStore.refreshNews(this.author, this.listener, true);
            }
            loading = true;
        }
        else
        {
            this.listener.onLocalLoaded(author, tempList);
            loading = false;
        }
    }

    /**
     * Empties the passed list and refills it from the in-memory cache only; nothing is requested
     * from disc or network, and a null list is ignored.
     */
    public void clearNews(final ArrayList<News> newsList)
    {
        if (newsList != null)
        {
            newsList.clear();
            this.newsStore.fillCachedNews(this.author, newsList);
            Utils.applyNewsStatesList(newsList);
        }
    }

    public Author getAuthor()
    {
        return author;
    }

    public boolean loadNextPage()
    {
        loading = true;
        // The store's return value tells whether another page was requested.
        if (!this.newsStore.loadMoreNews(this.author, this.listener))
        {
            return false;
        }
        return true;
    }

    public void refresh(boolean backgroundRequest)
    {
        this.loading = true;
        this.newsStore.refreshNews(this.author, this.listener, backgroundRequest);
    }

    public String getUpdateTimeText()
    {
        if (this.author != null)
        {
            String timeValue = this.author.timestamp;
            if (!Utils.isEmpty(timeValue))
            {
                // timestamp is taken as milliseconds since the epoch and formatted as month and
                // day, then hours and minutes, with the month and day words taken from string
                // resources. A non-numeric value makes Long.parseLong throw NumberFormatException.
                return (DateFormat.format("M" + this.context.getString(R.string.monthStr) + "d"
                        + this.context.getString(R.string.dateStr) + " kk:mm", Long.parseLong(timeValue)).toString());
            }
        }
        // Returned when there is no author or no timestamp.
        return "";
    }

    public void logAction(int postion, String newsId)
    {
        // With no author, the event is logged with an empty title.
        if (author == null)
        {
            this.logger.recordTextCode(10, "", newsId, postion);
        }
        else
        {
            this.logger.recordTextCode(10, this.author.getTitle(), newsId, postion);
        }
    }
}
