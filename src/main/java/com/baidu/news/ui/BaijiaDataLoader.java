/*
 * Loads the subscribed news feed for its owner and keeps the time of the last refresh.
 * setLoadListenerEnabled first sets the listener's reporting flag and then subscribes that
 * listener to the subscription service; the listener later sends its results through this loader's
 * handler. getLocalData returns whatever the service already holds. The update time is stored as a
 * formatted string in preferences, so getUpdateTime returns what saveUpdateTime last wrote, or an
 * empty string before any save.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateFormat;

import com.baidu.news.ad.api.ChannelNewsResult;
import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.subscribe.SubscribeService;
import com.baidu.news.subscribe.SubscribeServiceProvider;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.AppPreferencesImpl;
import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;

public class BaijiaDataLoader extends BaseNewsLoader {
    /**
     * The listener is built with this loader, so its callbacks post their messages through this
     * loader's handler.
     */
    private BaijiaLoadListener listener = new BaijiaLoadListener(this);

    private SubscribeService newsManager = SubscribeServiceProvider.getInstance();

    private AppPreferencesImpl themeManager = (AppPreferencesImpl)AppPreferencesHolder
            .getInstance();

    private Preferences settings = StoreProvider.getPreferences();

    protected BaijiaDataLoader(Context context, Handler handler) {
        super(context, handler);
    }

    public Theme getTheme() {

        return themeManager.getViewMode();
    }

    public String getUpdateTime() {

        return settings.getString("baijia_update_time", "");
    }

    public void saveUpdateTime(long millis) {
        // The pattern is the month number, a localized month suffix, the day, a localized day
        // suffix, then the 24-hour time, where kk runs from 01 to 24.
        String updateTime = DateFormat.format(
                "M" + context.getString(R.string.monthStr) + "d"
                        + context.getString(R.string.dateStr) + " kk:mm",
                millis).toString();
        settings.putString("baijia_update_time", updateTime);
        settings.commit();
    }

    public void setLoadListenerEnabled(boolean isReportNews) {
        listener.reportEnabled = isReportNews;
        newsManager.subscribe(listener);
    }

    public ChannelNewsResult getLocalData() {

        return newsManager.getSubscription();
    }

}
