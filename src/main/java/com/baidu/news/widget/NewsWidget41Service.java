/*
 * Long-running service that feeds the BaiduNews41Widget provider one headline at a time. onCreate
 * starts two daemon timers and registers screen and refresh receivers. One timer runs
 * UpdateNewsTask at once and then hourly, the other runs PageChangeTask every four seconds.
 * loadNewsList fills the shared newsList from the data source's cache for the headline class and
 * reports to handler, asking for a network refresh only on the first empty load. updateWidget
 * draws the item at currentIndex and points every click area at NewsDetailActivity for that item.
 * onDestroy cancels both timers and unregisters both receivers.
 */
package com.baidu.news.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.baidu.news.model.News;
import com.baidu.news.model.NewsClass;
import com.baidu.news.source.NewsDataSource;
import com.baidu.news.source.NewsDataSourceProvider;
import com.baidu.news.source.NewsLoadListener;
import com.baidu.news.ui.NewsDetailActivity;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.DateUtils;
import com.baidu.newsgov.R;

import java.util.ArrayList;
import java.util.Timer;

public class NewsWidget41Service extends Service {
    String tag = "NewsWidget41Service";

    /**
     * Computed once, when the class loads, from the external storage root.
     */
    public static final String tempFileDir = Environment.getExternalStorageDirectory() + "/baidunews/tempfile/";

    /**
     * Shared with the handler, listener and receivers built with this service; loadNewsList swaps
     * in a new object, and updateWidget locks the current one while reading.
     */
    public ArrayList<News> newsList = new ArrayList<News>();
    /**
     * Position that updateWidget displays; an index at or past the list size makes updateWidget
     * return without pushing any update.
     */
    int currentIndex = 0;
    /**
     * True until the first empty cache read, which triggers requestNews; later empty reads only
     * send message 4.
     */
    boolean firstLoad = true;
    Timer hourlyTimer;
    Timer pageTimer;
    NewsDataSource newsRepository;

    private BroadcastReceiver refreshReceiver = new NewsWidget41RefreshReceiver(this);
    private BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);

    Handler handler = new NewsWidget41Handler(this);
    private NewsLoadListener loadCallback = new com.baidu.news.widget.NewsWidget41Listener(this);

    @Override
    public void onCreate() {
        AppLog.logDetail(tag, "==onCreate");
        super.onCreate();
        startHourlyTimer();
        startPageTimer();
        newsRepository = NewsDataSourceProvider.getInstance();
        // The same receiver is registered twice, once per screen action; one unregisterReceiver
        // call in onDestroy removes both registrations.
        registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        registerReceiver(refreshReceiver, new IntentFilter("BAIDU_NEWSWIDGET_REFRESH"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base implementation forwards to onStart, so each startService from the provider ends
        // in updateWidget.
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        AppLog.logDetail(tag, "==onStart");
        
        updateWidget();
    }

    public void startHourlyTimer() {
        // Cancelling the old timer before making a new one keeps repeated calls from leaving two
        // timers running.
        if (hourlyTimer != null) {
            hourlyTimer.cancel();
        }
        
        hourlyTimer = new Timer(true);
        // Runs on a daemon thread: first at delay 0, then every 3,600,000 ms, which is one hour.
        hourlyTimer.schedule(new UpdateNewsTask(this), 0, 3600000); // 1hour
    }
    
    public void startPageTimer() {
        if (pageTimer != null) {
            pageTimer.cancel();
        }
        
        pageTimer = new Timer(true);
        // First run after 1000 ms, then every 4000 ms.
        pageTimer.schedule(new PageChangeTask(this), 1000, 4000); // 4s
    }

    final void loadNewsList() {
        NewsClass newsClass = getHeadlineClass();
        // Clears the old list object before the field points at the cache result, so any holder of
        // the old reference sees it empty.
        if (newsList != null) {
            newsList.clear();
        }
        ArrayList<News> retList = new ArrayList<News>();
        newsList = newsRepository.readCachedNews(newsClass);

        int size = 0;
        if (newsList != null) {
            size = newsList.size();
        }

        // A non-empty cache result sends message 3 and skips the network.
        if (newsList != null && size > 0) {
            handler.sendEmptyMessage(3);
            return;
        }

        if (this.firstLoad) {
            requestNews();
            this.firstLoad = false;
        } else {
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * Looks up the class by the id in the escaped literal and, if the data source lacks it, builds
     * a new NewsClass with that id, so the method never returns null.
     */
    final NewsClass getHeadlineClass() {
        if (newsRepository == null) {
            newsRepository = NewsDataSourceProvider.getInstance();
        }

        NewsClass newsClass = newsRepository.getClassById("\u5934\u6761");
        if (newsClass == null) {
            newsClass = new NewsClass("\u5934\u6761");
        }
        return newsClass;
    }

    public void requestNews() {
        NewsClass newsClass = getHeadlineClass();
        // Results arrive through loadCallback, not as a return value.
        newsRepository.refreshNews(newsClass, this.loadCallback, true);
    }

    final void updateWidget() {

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        RemoteViews views = new RemoteViews(this.getPackageName(), R.layout.widget_view41);

        AppLog.logMessage("refreshPage   is null = " + (newsList == null));

        views.setTextViewText(R.id.widgetnews_title, getString(R.string.widget_wait));
        // A null or empty list shows a wait text with blank site and time fields and sets no click
        // intents.
        if (newsList == null || newsList.size() == 0) {
            views.setTextViewText(R.id.widgetnews_title, "请稍等... ");
            views.setTextViewText(R.id.widgetnews_site, "");
            views.setTextViewText(R.id.widgetnews_time, "");
        } else {
            synchronized (newsList) {
                if (newsList.size() <= currentIndex) {
                    return;
                }
                News news = newsList.get(currentIndex);
                views.setTextViewText(R.id.widgetnews_title, news.title);
                views.setTextViewText(R.id.widgetnews_site, news.site);
                views.setTextViewText(R.id.widgetnews_time,
                        DateUtils.formatRelativeTime(Long.parseLong(news.timestamp)));

                Intent intent = new Intent(this, NewsDetailActivity.class);
                intent.putExtra("news_from", 9);
                intent.putExtra("news_type", news.type);
                intent.putExtra("index_in_list", 0);
                // This local list shadows the field; the detail screen receives only the one item,
                // at index 0.
                ArrayList<News> newsList = new ArrayList<News>();
                newsList.add(news);
                intent.putExtra("news_list", newsList);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The distinct request codes 1411 to 1414 keep four separate PendingIntents for
                // the same intent, and FLAG_CANCEL_CURRENT replaces the previous item's intents on
                // each redraw.
                PendingIntent layoutPendingIntent = PendingIntent.getActivity(this/** Context */,
                        1411, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                PendingIntent titlePendingIntent = PendingIntent.getActivity(this/** Context */,
                        1412, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                PendingIntent sitePendingIntent = PendingIntent.getActivity(this/** Context */,
                        1413, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                PendingIntent datePendingIntent = PendingIntent.getActivity(this/** Context */,
                        1414, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                views.setOnClickPendingIntent(R.id.news41layout, layoutPendingIntent);
                views.setOnClickPendingIntent(R.id.widgetnews_title, titlePendingIntent);
                views.setOnClickPendingIntent(R.id.widgetnews_site, sitePendingIntent);
                views.setOnClickPendingIntent(R.id.widgetnews_time, datePendingIntent);

            }
        }

        ComponentName cn = new ComponentName(this, BaiduNews41Widget.class);
        // Updating by ComponentName pushes the same views to every instance of BaiduNews41Widget.
        appWidgetManager.updateAppWidget(cn, views);

    }

    @Override
    public void onDestroy() {
        if (hourlyTimer != null) {
            hourlyTimer.cancel();
        }
        if (pageTimer != null) {
            pageTimer.cancel();
        }
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public boolean isNetworkConnected() {
        boolean connected = false;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                // Returns true only when an active network exists and reports CONNECTED; any
                // exception, such as a missing permission, yields false.
                if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
                    connected = true;
                }
            }
        } catch (Exception e) {
        }
        return connected;
    }
}
