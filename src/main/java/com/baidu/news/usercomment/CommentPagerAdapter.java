/*
 * Supplies the two pages of the comment screen through a FragmentPagerAdapter: page 0 gets a
 * UserCommentFragment2 and page 1 a UserCommentFragment. A map keyed by position holds weak
 * references to the fragments. It is filled both when getItem creates a fragment and when
 * instantiateItem hands back a BaseNewsFragment, so getItem reuses a live instance before building
 * a new one. Because getItemPosition answers POSITION_NONE, each notifyDataSetChanged makes the
 * pager treat every page as changed and re-add it.
 */
package com.baidu.news.usercomment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.baidu.news.ui.BaseNewsFragment;
import com.baidu.news.ui.UserCommentFragment;
import com.baidu.news.ui.UserCommentFragment2;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

class CommentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Weak references let a fragment that nothing else holds be collected; a cleared reference
     * counts as a miss in getItem, which then builds a new fragment.
     */
    private ConcurrentHashMap<Integer, WeakReference<BaseNewsFragment>> fragmentCache = new ConcurrentHashMap<Integer, WeakReference<BaseNewsFragment>>();
    final ViewPagerIndicatorView indicator;

    public CommentPagerAdapter(ViewPagerIndicatorView aIndicator, FragmentManager fm) {
        super(fm);
        indicator = aIndicator;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager drop and re-add every page on notifyDataSetChanged, instead of keeping
        // the pages it already has.
        return POSITION_NONE;
    }
    
    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Exceptions from the base removal are printed and swallowed, so a failed detach does not
        // stop the pager.
        try {
            super.destroyItem(container, position, object);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        
        // The base class returns the fragment the FragmentManager already holds for this page, or
        // one built through getItem; either way it is recorded in the cache.
        Object object = super.instantiateItem(container, position);
        if (object instanceof BaseNewsFragment) {
            BaseNewsFragment fragment = (BaseNewsFragment) object;
            WeakReference<BaseNewsFragment> fragmentReference = new WeakReference<BaseNewsFragment>(fragment);
            fragmentCache.put(position, fragmentReference);
        }
        return object;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment instance = null;
        if (fragmentCache != null) {
            WeakReference<BaseNewsFragment> reference = fragmentCache.get(position);
            // A hit counts only while the referent is still alive.
            if (reference != null && reference.get() != null) {
                return reference.get();
            }
            // Positions other than 0 and 1 leave instance null, so nothing is cached and null is
            // returned; getCount limits positions to 0 and 1.
            if(position == 0){
                instance = new UserCommentFragment2();
            }else if(position == 1){
                instance = new UserCommentFragment();
            }
        }
        if (instance != null) {
            WeakReference fragmentReference = new WeakReference<Fragment>(instance);
            fragmentCache.put(position, fragmentReference);
        }
        return instance;
    }

    @Override
    public int getCount() {
        // Fixed page count, which must stay in step with the positions getItem handles.
        return 2;
    }
}
