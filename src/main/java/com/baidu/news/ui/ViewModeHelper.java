/*
 * Loader subclass that keeps the AppPreferences instance obtained at construction; getViewMode
 * reads the current view-mode theme from it on every call.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.os.Handler;

import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;

public class ViewModeHelper extends BaseNewsLoader {
    private AppPreferences settings = null;

    public ViewModeHelper(Context context, Handler handler) {
        super(context, handler);
        settings = AppPreferencesHolder.getInstance();
    }
    
    public Theme getViewMode(){
        return settings.getViewMode();
    }
}
