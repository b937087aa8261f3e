/*
 * Detail page for exactly one News passed in the fragment arguments under "news". The count is
 * fixed at 1, getNewsAt returns that item for any index, and findNews matches only its newsId. A
 * missing key or a null value closes the page during onCreate.
 */
package com.baidu.news.ui;

import android.os.Bundle;

import com.baidu.news.model.News;
import com.baidu.news.util.Utils;

public class CoverNewsFragment extends NewsDetailFragment2
{

    public CoverNewsFragment()
    {
        news = null;
    }

    @Override
    protected int getColumnId()
    {
        return 9;
    }

    @Override
    protected News getNewsAt(int index)
    {
        return news;
    }

    @Override
    protected int getNewsCount()
    {
        return 1;
    }

    @Override
    protected String getTopicName()
    {
        return "\u5C01\u9762\u65B0\u95FB";
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        Bundle args = getArguments();
        // A key that is present but holds null is treated the same as a missing key.
        if (args != null && args.containsKey("news"))
        {
            news = (News)args.getParcelable("news");
            if (news == null)
                finishPage();
        } else
        {
            finishPage();
        }
    }

    /**
     * There is only one item, so there is nothing to page through or load here.
     */
    @Override
    protected void setCurrentPage(int index)
    {
    }

    private static final String TAG;
    private News news;

    static 
    {
        TAG = CoverNewsFragment.class.getSimpleName();
    }

    @Override
    protected News findNews(String newsId)
    {
        if (Utils.isEmpty(newsId) || news == null || !news.newsId.equals(newsId))
            return null;
        else
            return news;
    }
}
