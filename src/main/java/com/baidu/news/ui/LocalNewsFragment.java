/*
 * Pages through the news of one district. onCreate needs the arguments "news_list", "district_id"
 * and "index_in_list". It fills validNews with the tapped item alone, or, when image loading is
 * enabled and the district cache holds that item, with the cached list from that item onward.
 * setCurrentPage loads details for the shown item and asks the DistrictManager for another page
 * near the end of the list. getNewsCount reports the stored totalCount that updateTotalCount works
 * out.
 */
package com.baidu.news.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.news.district.DistrictCallback;
import com.baidu.news.district.DistrictManager;
import com.baidu.news.district.DistrictManagerHolder;
import com.baidu.news.model.DistrictNews;
import com.baidu.news.model.News;
import com.baidu.news.related.RelatedCallback;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocalNewsFragment extends NewsDetailFragment2
{

    public LocalNewsFragment()
    {
        newsManager = null;
        validNews = new ArrayList<News>();
        loadingNext = false;
        canLoadNext = true;
        totalCount = 0;
        handler = new PageNewsHandler(this);
        newsListCallback = new PageNewsLoadListener(this);
        newsDetailCallback = new PageNewsActionListener(this);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        newsManager = DistrictManagerHolder.getInstance();
        newsConfig = newsManager.getCurrentDistrict();
        Bundle args = getArguments();
        // If any of the three keys is missing the page closes; an empty district id below does the
        // same.
        if (args != null && args.containsKey("news_list") && args.containsKey("district_id") && args.containsKey("index_in_list"))
        {
            districtId = args.getString("district_id");
            if (Utils.isEmpty(districtId))
            {
                finishPage();
                return;
            }
            // i must be a valid index into newsList.
            int i = args.getInt("index_in_list");
            ArrayList<Parcelable> newsList = args.getParcelableArrayList("news_list");
            List<Parcelable> pageNews;
            if (isImageLoadEnabled())
            {
                News current = (News)newsList.get(i);
                ArrayList<News> cachedNews = new ArrayList<News>();
                newsManager.loadCachedNews(districtId, cachedNews);
                pageNews = new ArrayList<Parcelable>();
                // contains and indexOf match by equals. For example, 10 cached items with the
                // current one at index 3 give pageNews items 3 through 9, seven in all.
                if (cachedNews.size() > 0 && cachedNews.contains(current))
                    pageNews.addAll(cachedNews.subList(cachedNews.indexOf(current), cachedNews.size()));
                else
                    pageNews.add(current);
            } else
            {
                pageNews = new ArrayList<Parcelable>();
                pageNews.add(newsList.get(i));
            }
            // Each entry is cast to News, so the list must hold only News objects.
            validNews = new ArrayList<News>(pageNews.size());
            Iterator<Parcelable> iterator = pageNews.iterator();
            do
            {
                if (!iterator.hasNext())
                    break;
                News news = (News)iterator.next();
                validNews.add(news);
            } while (true);
            // Without a current district config canLoadNext starts false, which blocks next-page
            // requests in setCurrentPage.
            canLoadNext = newsConfig == null ? false : newsConfig.hasMore();
            // This must run after validNews and canLoadNext are set, because getNewsCount returns
            // the stored value instead of computing it.
            updateTotalCount();
        } else
        {
            finishPage();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    private static final String TAG;
    private String districtId;
    /**
     * handler, canLoadNext, loadingNext, totalCount and validNews are package-private, so other
     * classes in this package can reach them.
     */
    Handler handler;
    private RelatedCallback newsDetailCallback;
    private DistrictCallback newsListCallback;
    private DistrictManager newsManager;
    private DistrictNews newsConfig;
    boolean canLoadNext;
    boolean loadingNext;
    int totalCount;
    ArrayList<News> validNews;

    static 
    {
        TAG = LocalNewsFragment.class.getSimpleName();
    }

    @Override
    protected int getColumnId()
    {
        return 1;
    }

    @Override
    protected News getNewsAt(int index)
    {
        // Indexes out of range, including the extra counted page at index validNews.size(), give
        // null.
        if (index > -1 && index < validNews.size())
            return validNews.get(index);
        else
            return null;
    }

    @Override
    protected int getNewsCount()
    {
        return totalCount;
    }

    @Override
    protected String getTopicName()
    {
        return "\u672C\u5730\u65B0\u95FB";
    }

    @Override
    protected void setCurrentPage(int index)
    {
        AppLog.logDetail(TAG, (new StringBuilder("onNewsShow index = ")).append(index).append(",totalCount = ").append(totalCount).append(",mAllValidNews.size()=").append(validNews.size()).append(", isTypeCanLoadNext=").append(canLoadNext).append(",isLoadingNext=").append(loadingNext).toString());
        // index may equal totalCount; getNewsAt returns null there.
        if (index < 0 || index > totalCount)
            return;
        News news = getNewsAt(index);
        // Details load only for an item that has no parts, and only while isLoadingFinished is
        // false.
        if (news != null && !news.hasParts() && !isLoadingFinished())
            loadNewsDetail(news);
        // Another page is requested only while none is pending. loadingNext takes the result of
        // requestNextPage.
        if (isImageLoadEnabled() && canLoadNext && !loadingNext && isNearEnd(index))
            loadingNext = requestNextPage();
    }

    // One extra page is counted while more news can still be loaded
    final void updateTotalCount()
    {
        // Example: 7 valid items with more available give totalCount 8. A single item never gets
        // the extra page.
        if (isImageLoadEnabled() && canLoadNext && validNews.size() > 1)
            totalCount = 1 + validNews.size();
        else
            totalCount = validNews.size();
    }

    @Override
    protected void finishPage()
    {
        super.finishPage();
    }

    @Override
    protected News findNews(String newsId)
    {
        // A linear scan returns the first item whose newsId equals the argument; an empty id or no
        // match gives null.
        if (!Utils.isEmpty(newsId))
        {
            Iterator<News> iterator = validNews.iterator();
            News news;
            do
            {
                if (!iterator.hasNext())
                    return null;
                news = iterator.next();
            } while (!newsId.equals(news.newsId));
            return news;
        }
        return null;
    }

    private void loadNewsDetail(News news)
    {
        newsManager.loadNewsDetail(newsDetailCallback, news, getTopicName());
    }

    private boolean requestNextPage()
    {
        return newsManager.loadNextPage(districtId, newsListCallback);
    }

    /**
     * True for the last three indexes and beyond: with 7 items, indexes 4 through 7 qualify. Lists
     * of 0 or 1 items never qualify.
     */
    private boolean isNearEnd(int index)
    {
        return validNews.size() > 1 && index >= -3 + validNews.size();
    }

}
