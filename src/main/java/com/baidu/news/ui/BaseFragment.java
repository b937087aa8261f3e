/*
 * Base for fragments, giving each the application context and a layout inflater built from it.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.baidu.news.NewsApplication;

public abstract class BaseFragment extends Fragment {
    
    /** Context */
    public Context context = NewsApplication.getInstance()
            .getApplicationContext();
    
    protected ViewGroup contentContainer;
    
    protected LayoutInflater inflater()
    {
        // The inflater comes from the application context, not from an activity.
        return LayoutInflater.from(context);
    }
    
}
