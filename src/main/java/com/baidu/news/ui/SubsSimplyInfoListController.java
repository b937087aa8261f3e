/*
 * Drives the subscription info list. It wraps the news data manager, the preference store and the
 * stats reporter, all taken from singletons at construction. Network loads go through the data
 * manager with requestCallback after its pendingRefresh flag is set, while local journal loads run
 * on new threads that post results to the handler. It also formats dates and refresh labels, loads
 * images with the universal image loader, and reports viewed news ids and positions to the stats
 * reporter under code 11.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Pair;
import android.widget.ImageView;

import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.feed.FeedStateListener;
import com.baidu.news.feed.NewsDataManager;
import com.baidu.news.feed.NewsDataManagerProvider;
import com.baidu.news.feed.SubscribeManagerImpl;
import com.baidu.news.model.Image;
import com.baidu.news.model.News;
import com.baidu.news.model.SubjectColumn;
import com.baidu.news.model.SubjectList;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.AppPreferencesImpl;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SubsSimplyInfoListController extends BaseController {

    static final String TAG = SubsSimplyInfoListActivity.class.getSimpleName();

    protected AppPreferencesImpl settings = null;

    protected NewsDataManager dataManager = null;

    protected LogService statsReporter = null;

    private String channelId = ""; //当前频道id(方便记录日志)

    //存放多个频道列表的刷新时间点
    HashMap<String, Long> lastRefreshTimes = new HashMap<String, Long>();

    /**
     * Shared by every network load; each load sets pendingRefresh just before its request.
     */
    protected SubscribeLoadListener requestCallback = new SubscribeLoadListener(this);

    private FeedStateListener subsCallback = new SubsCallbackImpl(this);

    /**
     * 构造函数
     */
    protected SubsSimplyInfoListController(Context context, Handler handler, String channelId) {
        super(context, handler);
        // The casts require these singletons to be the concrete implementation types, or
        // construction throws ClassCastException.
        this.settings = (AppPreferencesImpl) AppPreferencesHolder.getInstance();
        this.dataManager = (SubscribeManagerImpl) NewsDataManagerProvider.getInstance();
        this.statsReporter = LogServiceHolder.getInstance();
        this.channelId = channelId;
    }

    /**
     * 获取当前的ThemeMode(夜间模式或正常模式)
     */
    public Theme getThemeMode() {
        return this.settings.getViewMode();
    }

    /**
     * 根据时间戳格式化为日期
     */
    public String formatDate(String timestamp) {
        // Takes epoch milliseconds as text; Long.parseLong throws NumberFormatException on null or
        // non-numeric input.
        long time = Long.parseLong(timestamp);
        // Uses unpadded month M and day d joined by literal characters, under Locale.CHINA; a new
        // formatter is built on every call.
        SimpleDateFormat sdr = new SimpleDateFormat("M\u6708d\u65e5", Locale.CHINA);
        return sdr.format(new Date(time));
    }

    // Loads the image at the given url into the view.
    public void loadImage(String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url) && (imageView != null)) {
            DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.transparent_background)
                    .cacheOnDisc().cacheInMemory().displayer(new SimpleBitmapDisplayer()).build();
            ImageLoader.getInstance()
                    .displayImage(url, imageView, options, new ThumbnailLoadListener(this));
        }
    }

    // Load picture for the news item.
    public void loadNewsImage(News curNews, ImageView imgView) {
        DisplayImageOptions options = null;
        ArrayList<Image> images = curNews.images;

        // Nothing is loaded for a news item without images. While a view-mode switch is pending,
        // the view is only set to the transparent background.
        if (images != null && images.size() > 0) {
            if (this.settings.needsViewModeSwitch()) {
                imgView.setImageResource(R.drawable.transparent_background);
            } else {
                options = new DisplayImageOptions.Builder()
                        .showStubImage(R.drawable.transparent_background).cacheOnDisc().cacheInMemory()
                        .displayer(new SimpleBitmapDisplayer()).build();

                // The target width is the screen width minus 16dp, and the height comes from the
                // subject header dimension.
                final int width = Utils.getScreenWidth(context)
                        - Utils.dpToPxFromDpi(context, 16);
                final int height = (int) context.getResources().getDimension(
                        R.dimen.subject_header_height);

                // The size key is l<width>_u<height> by default and c<width>_m<height> when both
                // sizes are nonzero and the width exceeds the height. For example, width 1032 and
                // height 300 give c1032_m300, and a zero height keeps l1032_u0.
                String sizeKey = "l" + width + "_u" + height;

                if (height != 0 && width != 0) {
                    if (width > height) {
                        sizeKey = "c" + width + "_m" + height;
                    }
                }

                // Only the first image is shown; its url and the size key go through
                // Utils.getImageUrl.
                ImageLoader.getInstance()
                        .displayImage(Utils.getImageUrl(sizeKey,
                                images.get(0).url, -1, true), imgView, options, null);
            }
        }
    }

    /**
     * Returns the previous refresh time and stores now in its place, so every call has a side
     * effect. The key is this instance's runtime class name, so one entry exists per controller
     * whatever channel it shows. The first call returns now.
     */
    private long getLastReFreshTime() {
        long now = System.currentTimeMillis();
        long time = now;
        if (this.lastRefreshTimes == null) {
            this.lastRefreshTimes = new HashMap<String, Long>();
            this.lastRefreshTimes.put(getClass().getSimpleName(), now);
        } else {
            if (this.lastRefreshTimes.containsKey(getClass().getSimpleName())) {
                time = this.lastRefreshTimes.get(getClass().getSimpleName());
            }
            this.lastRefreshTimes.put(getClass().getSimpleName(), now);
        }

        return time;
    }

    /**
     * 获取上一次的刷新时间
     */
    public String getRefreshTimeLabel() {
        // Each call advances the stored time, so on two calls in a row the second label shows the
        // first call's time.
        long time = getLastReFreshTime();
        // The pattern is month M, day d and kk:mm, with the month and day words taken from string
        // resources.
        String format = DateFormat.format("M" + this.context.getString(R.string.monthStr) + "d"
                + this.context.getString(R.string.dateStr) + " kk:mm", time)
                .toString();

        return format;
    }

    /**
     * 启动一个线程，从本地加载期刊
     */
    private void loadLocalJournalAsync(String jid) {
        new Thread(new LocalJournalLoadTask(this, jid)).start();
    }

    /**
     * 从本地加载期刊
     */
    public void loadLocalJournal(String jid) {
        loadLocalJournalAsync(jid);
    }

    public void loadSimplyInfoList(String subsId, boolean isAutoRefresh, String tag) {
        AppLog.logDetail(TAG, "loadSimplyInfoList sid = " + subsId + ", isAutoRefresh = "
                + isAutoRefresh);
        this.requestCallback.pendingRefresh = isAutoRefresh;

        this.dataManager.requestNewsDetail(subsId, "0", this.requestCallback, tag);
    }

    /** 加载下一页的期刊列表 */
    public void loadMoreSubsInfo(String sid, String tag, int nextPage, String currentPageIds) {
        // Paging loads always clear pendingRefresh, unlike the first load and the refresh, which
        // pass the caller's flag.
        this.requestCallback.pendingRefresh = false;
        this.dataManager.requestNewsPageWithTag(sid, tag, nextPage, this.requestCallback,
                currentPageIds);
    }

    public void subscribe(String sid, String name, boolean subscribe) {
        this.statsReporter.recordFlag(11, sid, name, subscribe);
    }

    public void fetchCachedSubs(String subsId) {
        // Looks up the channel by id and updates it; progress reaches the handler through
        // subsCallback as message 3 on start or 4 on error.
        this.dataManager.updateChannel(this.dataManager.getChannel(subsId), this.subsCallback);
    }

    public boolean isSubscribed(String subsId) {
        return this.dataManager
                .isChannelSubscribed(subsId);
    }

    public boolean isImageCached(String url) {
        boolean isCached = false;

        // Checks only the image loader's disk cache, and gives false when there is no disk cache
        // or no file for the url.
        DiscCacheAware cache = ImageLoader.getInstance().getDiscCache();
        if (cache != null) {
            File cacheFile = cache.get(url);
            if (cacheFile != null && cacheFile.exists()) {
                isCached = true;
            }
        }

        return isCached;
    }

    /**
     * 收集一次Log
     */
    public void reportAction(int pageCode, String dataSource, String jId,
        String eventId, int position) {
        this.statsReporter.recordTextCodes(
                11, eventId, jId,
                pageCode, position);
    }

    // Static entry point for the helper classes of this package.
    static void saveSubsJournal(SubsSimplyInfoListController controller, String subsId,
            SubjectList journal, boolean isAutoRefresh) {
        controller.saveSubsJournal(subsId, journal, isAutoRefresh);
    }

    private void saveSubsJournal(String subsId, SubjectList journal, boolean isAutoRefresh) {
        // Returns without reporting when the journal or its column list is null.
        if (journal == null || journal.columns == null) {
            return;
        }

        ArrayList<SubjectColumn> columns = journal.columns;
        int size = columns.size();
        ArrayList<String> nids = new ArrayList<String>();
        ArrayList<Integer> positions = new ArrayList<Integer>();
        ArrayList<Integer> types = new ArrayList<Integer>();

        for (int i = 0; i < size; i++) {
            SubjectColumn column = columns.get(i);
            if (column == null || column.items == null) {
                continue;
            }

            ArrayList<Object> items = column.items;
            int j = 0;
            // Reports at most the first 20 items of each column. Positions are indices within the
            // column, so they restart at 0 for each column. For example, columns with 25 and 3
            // News items report 23 ids, with positions 0 to 19 and then 0 to 2.
            for (int length = Math.min(items.size(), 20); j < length; j++) {
                Object item = items.get(j);
                // Non-News items are skipped but still count toward the 20 and keep their index.
                if (!(item instanceof News)) {
                    continue;
                }

                News news = (News) item;
                nids.add(news.newsId);
                positions.add(j);
                types.add(news.type);
            }
        }

        this.statsReporter
                .recordListEventFlag(
                        11, this.channelId, nids,
                        positions, types, isAutoRefresh);
    }

    // Static entry point for the helper classes of this package.
    static void saveSubsNewsList(SubsSimplyInfoListController controller, String subsId,
            ArrayList<News> newslist) {
        controller.saveSubsNewsList(subsId, newslist);
    }

    private void saveSubsNewsList(String subsId, ArrayList<News> newslist) {
        // A null or empty list reports nothing.
        if (newslist == null || newslist.size() <= 0) {
            return;
        }

        int size = newslist.size();

        ArrayList<String> nids = new ArrayList<String>();
        ArrayList<Integer> positions = new ArrayList<Integer>();
        ArrayList<Integer> types = new ArrayList<Integer>();

        // Positions are the list indices; for example, three items give positions 0, 1 and 2.
        for (int i = 0; i < size; i++) {
            News news = newslist.get(i);
            nids.add(news.newsId);
            positions.add(i);
            types.add(news.type);
        }

        this.statsReporter.recordListEvent(
                11, this.channelId, nids,
                positions, types);
    }

    public ArrayList<News> loadNewsFromCache(Pair<String, String> newsPair) {
        return this.dataManager.getNewsByPair(newsPair);
    }
}
