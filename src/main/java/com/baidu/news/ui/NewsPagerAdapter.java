/*
 * Builds ViewPager pages from the owner fragment's news list. The count comes from the owner. Each
 * page view is obtained from the owner, bound to the news at its position, added to the pager and
 * given its position as its view id. Removing a page detaches its view, and paging state is never
 * saved or restored.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.news.model.News;
import com.baidu.news.util.AppLog;

/**
 * {@link NewsPagerAdapter} 新闻卡片的适配器
 *
 */
public class NewsPagerAdapter extends PagerAdapter {
    final NewsDetailFragment2 owner;

    Context context = null;

    public NewsPagerAdapter(NewsDetailFragment2 owner_, Context context_) {
        owner = owner_;
        context = context_;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        // Asked from the owner on every call; the pager treats it as the bound for valid
        // positions.
        return owner.getNewsCount();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Logs a create_view event only when the page at position 0 is built.
        if(position == 0) {
            AppLog.logInfo("create_view",null);
        }
        ViewGroup v = null;

        try {
            v = (ViewGroup) owner.obtainPageView();
        } catch (Throwable ex) {
            ex.printStackTrace();
            owner.finishPage();
            return null;
        }
        News news = owner.getNewsAt(position);
        owner.bindPage(v, news);

        try {
            ((ViewPager) container).addView(v);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (v != null) {
            v.setId(position);
        }

        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object, so the match is by identity with what
        // instantiateItem returned.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // PagerAdapter's ViewGroup overload passes the call to the View overload above, which
        // removes the page from the pager.
        super.destroyItem(container, position, object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {

        // Returning null keeps no adapter state across recreation, which matches the empty
        // restoreState.
        return null;
    }

    @Override
    public void finishUpdate(View container) {

    }

}
