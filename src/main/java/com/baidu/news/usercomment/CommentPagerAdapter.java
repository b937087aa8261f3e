package com.baidu.news.usercomment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.u;
import android.view.ViewGroup;

import com.baidu.news.ui.BaseNewsFragment;
import com.baidu.news.ui.UserCommentFragment;
import com.baidu.news.ui.UserCommentFragment2;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

class CommentPagerAdapter extends u {
    private ConcurrentHashMap<Integer, WeakReference<BaseNewsFragment>> fragmentCache = new ConcurrentHashMap<Integer, WeakReference<BaseNewsFragment>>();
    final ViewPagerIndicatorView indicator;

    public CommentPagerAdapter(ViewPagerIndicatorView aIndicator, FragmentManager fm) {
        super(fm);
        indicator = aIndicator;
    }

    @Override
    public int a(Object object) {
        return POSITION_NONE;
    }
    
    @Override
    public void b(ViewGroup arg0) {
        super.b(arg0);
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        try {
            super.a(container, position, object);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object a(ViewGroup container, int position) {
        
        Object object = super.a(container, position);
        if (object instanceof BaseNewsFragment) {
            BaseNewsFragment fragment = (BaseNewsFragment) object;
            WeakReference<BaseNewsFragment> fragmentReference = new WeakReference<BaseNewsFragment>(fragment);
            fragmentCache.put(position, fragmentReference);
        }
        return object;
    }

    @Override
    public Fragment a(int position) {
        Fragment instance = null;
        if (fragmentCache != null) {
            WeakReference<BaseNewsFragment> reference = fragmentCache.get(position);
            if (reference != null && reference.get() != null) {
                return reference.get();
            }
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
    public int b() {
        return 2;
    }
}
