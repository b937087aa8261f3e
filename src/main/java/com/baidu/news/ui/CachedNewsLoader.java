/*
 * Loads subject data for the UI from the shared NewsRepository, either at once from its cache
 * through takeCachedNews or asynchronously through loadNews. The outcome of loadNews reaches the
 * handler passed to the base class as a message sent by CacheLoadCallback. The loader also binds a
 * subject's first image into an ImageView through the Universal Image Loader, sized to the screen.
 * It formats the time of the previous refresh as well. The repository and the preferences are
 * fetched once in the constructor, and the callback reads newsManager and handler straight from
 * this object.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateFormat;
import android.widget.ImageView;

import com.baidu.news.model.Image;
import com.baidu.news.model.News;
import com.baidu.news.model.SubjectInfo;
import com.baidu.news.repository.NewsLoadCallback;
import com.baidu.news.repository.NewsRepository;
import com.baidu.news.repository.NewsRepositoryProvider;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.AppPreferencesImpl;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The loader for cached news
 */
public class CachedNewsLoader extends BaseNewsLoader {
    private AppPreferencesImpl settings = null;
    NewsRepository newsManager = null;
    /**
     * Built during field initialisation, but it only touches newsManager and handler when a fetch
     * completes, after the constructor has set them.
     */
    private NewsLoadCallback loadCallback = new CacheLoadCallback(this);

    /**
     * Keys by the runtime class's simple name; getRefreshTimeText writes only that one key, with
     * epoch milliseconds.
     */
    HashMap<String, Long> lastUpdateTimes = new HashMap<String, Long>();

    /**
     * The constructor of CachedNewsLoader.
     * 
     * @param context context
     * @param handler handler
     */
    protected CachedNewsLoader(Context context, Handler handler) {
        super(context, handler);
        settings = (AppPreferencesImpl) AppPreferencesHolder.getInstance();
        newsManager = (NewsRepository) NewsRepositoryProvider.getInstance(context);
    }

    /**
     * Get view mode of the data.
     * 
     * @return Theme
     */
    public Theme getThemeMode() {
        return settings.getViewMode();
    }

    /**
     * Use cached news data.
     * 
     * @param sid
     *            key of cached news
     * @return SubjectInfo
     */
    public SubjectInfo takeCachedNews(String sid) {

        // A null result means nothing is cached for sid; it is returned unchanged and no status is
        // refreshed.
        SubjectInfo subject = newsManager.getNewsEntry(sid);

        if (subject != null) {
            newsManager.refreshNewsStatus(null, sid);
        }

        return subject;
    }

    /**
     * Returns immediately; the outcome arrives as message 2 with the subject or message 1 on
     * error, through loadCallback.
     */
    public void loadNews(String sid) {
        // get news list data
        newsManager.fetchNews(sid, loadCallback);
    }

    public void loadImage(News obj, ImageView iv, ImageLoadingListener listener) {
        ArrayList<Image> imgs = obj.images;
        // Only the first image is ever shown, so a missing or empty list leaves the view as it is.
        if (imgs == null || imgs.size() <= 0) {
            return;
        }

        // While a view-mode switch is pending, the transparent drawable is set and no image
        // request starts.
        if (settings.needsViewModeSwitch()) {
            iv.setImageResource(R.drawable.transparent_background);
        } else {
            // Width is the screen width minus 16dp converted to pixels; height is the header
            // dimension in pixels.
            int width = Utils.getScreenWidth(context) - Utils.dpToPxFromDpi(context, 16);
            int height = (int) context.getResources().getDimension(R.dimen.subject_header_height);
            String url;
            String uri;

            // The token starts with l and switches to c only for a known landscape box. For
            // example, width 1032 and height 400 give c1032_u400, while 300 by 400 stays
            // l300_u400.
            uri = "l" + width + "_u" + height;
            if (0 != height && 0 != width && width > height) {
                uri = "c" + width + "_u" + height;
            }

            // While loading, the stub shows the transparent drawable; bitmaps are cached on disk
            // and in memory and drawn by the plain displayer.
            DisplayImageOptions options =
                    new DisplayImageOptions.Builder().showStubImage(R.drawable.transparent_background)
                            .cacheOnDisc().cacheInMemory().displayer(new SimpleBitmapDisplayer()).build();

            url = Utils.getImageUrl(uri, imgs.get(0).url, -1, true);
            ImageLoader.getInstance().displayImage(url, iv, options, listener);
        }
    }

    /**
     * Get refresh time text of the data.
     * 
     * @return String
     */
    public String getRefreshTimeText() {
        long nowTime = System.currentTimeMillis();

        if (lastUpdateTimes == null) {
            lastUpdateTimes = new HashMap<String, Long>();
            lastUpdateTimes.put(this.getClass().getSimpleName(), nowTime);
        } else {
            long lastTime;

            // Returns the previous refresh time and stores now in its place. On the first call
            // nothing is stored, so now is shown; a call at 10:05 after one at 10:00 stores 10:05
            // and formats 10:00.
            if (lastUpdateTimes.containsKey(this.getClass().getSimpleName())) {
                lastTime = lastUpdateTimes.get(this.getClass().getSimpleName());
            } else {
                lastTime = nowTime;
            }
            lastUpdateTimes.put(this.getClass().getSimpleName(), nowTime);
            nowTime = lastTime;
        }

        // The month and day suffixes come from string resources and sit between the numeric
        // fields, followed by hour and minute.
        CharSequence formatTime =
                DateFormat.format("M" + context.getString(R.string.monthStr) + "d"
                        + context.getString(R.string.dateStr) + " kk:mm", nowTime);

        return formatTime.toString();
    }
}
