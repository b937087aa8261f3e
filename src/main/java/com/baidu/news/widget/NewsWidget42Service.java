/*
 * Runs a home-screen widget that pages through headline news two items at a time. onCreate reads
 * the cache and then either queues a redraw or, on the first empty read, starts a network refresh.
 * Results come back through NewsWidget42Listener or NewsWidget42LoadTask and are redrawn on the
 * main thread via NewsWidget42Handler. The previous, next and refresh buttons start this service
 * again with an opt extra, and onStart turns that extra into a page change or a refresh.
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
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.baidu.news.model.News;
import com.baidu.news.model.NewsClass;
import com.baidu.news.source.NewsDataSource;
import com.baidu.news.source.NewsDataSourceProvider;
import com.baidu.news.source.NewsLoadListener;
import com.baidu.news.ui.NewsDetailActivity;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NewsWidget42Service extends Service {
	
    public static final String tempFilePath = Environment.getExternalStorageDirectory() + "/baidunews/tempfile/";
	
	/**
	 * These views are never placed in a layout; they serve only as display targets for the image
	 * loader.
	 */
	private ImageView leftImageView;
	private ImageView rightImageView;
	/**
	 * Holds the headlines in display order, and page p shows entries 2p-2 and 2p-1. loadNews
	 * replaces the whole list, while the listener and the load task refill it in place.
	 */
	public ArrayList<News> newsList = new ArrayList<News>();	
	private ImageLoader imageLoader;
	private MemoryCacheAware<String, Bitmap> bitmapCache;
	private DisplayImageOptions displayOptions;
	/**
	 * Lets loadNews fall back to a network fetch only on its first empty cache read.
	 */
	private boolean firstLoad = true;
	NewsDataSource newsManager;
	private int option;
	/**
	 * The 1-based page number. onStart can push it out of range, and updateWidget wraps it back
	 * into range.
	 */
	int currentPage = 1;
	/**
	 * Static, so the value is shared by every instance in the process. It is recomputed from
	 * newsList on each non-empty redraw.
	 */
	private static int pageCount = 1;
	private int screenWidth, marginLeft;
	/**
	 * 刷新广播接受者
	 */
	private BroadcastReceiver refreshReceiver = new NewsWidget42RefreshReceiver(NewsWidget42Service.this);
	/**
	 * Built during field initialisation on the main thread, so the messages sent by the listener
	 * and by loadNews are handled there.
	 */
	Handler handler = new NewsWidget42Handler(NewsWidget42Service.this);
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		AppLog.logMessage("==onCreate");
		super.onCreate();
		// Runs before newsManager is assigned below, which works because getHeadlineClass creates
		// newsManager on demand. Any redraw this call queues is handled only after onCreate
		// returns, and by then the image loader fields are set.
		loadNews();
		imageLoader = ImageLoader.getInstance();
		bitmapCache = imageLoader.getMemoryCache();
		displayOptions = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.recommend_list_pic)
        .cacheInMemory()
        .cacheOnDisc()
        .imageScaleType(ImageScaleType.EXACTLY)
        .build();
		newsManager = NewsDataSourceProvider.getInstance();
		
		screenWidth = Utils.getScreenWidth(this.getApplicationContext());
		// Uses integer division, so a 720-pixel-wide screen gives (720 - 268) / 3 = 150.
		marginLeft = (screenWidth- 268)/3;
		AppLog.logMessage("==onCreate mScreenWidth=" + screenWidth + ", and margin left =" + marginLeft);
		leftImageView = new ImageView(this);
		leftImageView.setLayoutParams(new ViewGroup.LayoutParams(137, 92));
		rightImageView = new ImageView(this);
		rightImageView.setLayoutParams(new ViewGroup.LayoutParams(137, 92));
		// Matched by the unregisterReceiver call in onDestroy.
		registerReceiver(refreshReceiver, new IntentFilter("BAIDU_NEWSWIDGET_REFRESH"));
	}
	
	/**
	 * Initialised along with the other fields before onCreate runs, so the fetchNews call inside
	 * loadNews can already use it.
	 */
	private NewsLoadListener newsListener = new NewsWidget42Listener(NewsWidget42Service.this);
	
	/**
	 * Handles button presses from the widget. Options 1 and 2 step one page back or forward and
	 * redraw, and updateWidget wraps the page if it falls out of range. Option 3 returns to page 1
	 * and, only when a network is available, shows the spinner and fetches. Any other value, or a
	 * null intent, does nothing.
	 */
	@Override
    public void onStart(Intent intent, int startId) {
		if(intent != null){
			option = intent.getIntExtra("opt", 0);
			if (option == 1) { // pre
				currentPage--;
				updateWidget(false);
			} else if (option == 2) { // next
				currentPage++;
				updateWidget(false);
			} else if (option == 3) { // refresh
				currentPage = 1;
				if (isNetworkAvailable()){
					updateWidget(true);
					fetchNews();
				}
			}
		}	
		super.onStart(intent, startId);
    }
	
	/**
	 * Replaces newsList with the cached headlines. A non-empty cache queues code 3, which redraws
	 * and also fetches when online. An empty cache fetches on the first call only and otherwise
	 * queues code 4. A null result leaves newsList null, which updateWidget draws as 0/0.
	 */
	private void loadNews() {
		NewsClass newsClass = getHeadlineClass();
		newsList.clear();
		ArrayList<News> temp = new ArrayList<News>();
		temp = newsManager.readCachedNews(newsClass);
		newsList = temp;
		if (newsList != null && newsList.size() > 0) {
			handler.sendEmptyMessage(3);
		} else if (firstLoad) {
			fetchNews();
			firstLoad = false;
		} else {
			handler.sendEmptyMessage(4);
		}
		
	}

	/**
	 * Creates the data source first if onCreate has not assigned it yet. If the source has no
	 * class with the fixed id, a new NewsClass with that id is returned instead.
	 */
	final NewsClass getHeadlineClass() {
		if (newsManager == null) {
			newsManager = NewsDataSourceProvider.getInstance();
		}
		NewsClass headlineClass = newsManager.getClassById("头条");
		if (headlineClass == null) {
			headlineClass = new NewsClass("头条");
		}
		return headlineClass;
	}
	
	/**
	 * The result comes back through newsListener.
	 */
	public void fetchNews(){
		NewsClass nClass = getHeadlineClass();
		newsManager.refreshNews(nClass, newsListener, true);
	}
	
	/**
     * 更新Widget
     */
    void updateWidget(boolean isRefreshing) {                        
		// Builds a fresh RemoteViews on every call and pushes it to every instance of the widget
		// provider, so each call must set every binding it needs. isRefreshing only swaps the
		// refresh button for its progress view.
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		RemoteViews updateViews = new RemoteViews(getPackageName(), R.layout.widget_view42);
		AppLog.logMessage("refreshPage " + "  is null = " + (newsList == null) );
		// With nothing to show, only the page label and the refresh button are bound.
		if(newsList == null || newsList.size() == 0){
			updateViews.setTextViewText(R.id.widget_show_page, "0/0");
		} else {	
			synchronized(newsList) {
				
				updatePageCount(newsList);
				// Wraps past either end: page 0 becomes the last page, and page pageCount + 1
				// becomes page 1.
				if(currentPage < 1)
					currentPage = pageCount;
				else if(currentPage > pageCount)
					currentPage = 1;
				// The left item of page p is entry 2(p-1); for example, with 5 items, page 3
				// starts at index 4.
				int index = (currentPage-1) * 2;
				
				News newsLeft = newsList.get(index);
				
				updateViews.setTextViewText(R.id.widget_left_title, newsLeft.title);

				// Requires each news item to have at least one image, and looks up the first
				// image's URL in the loader's memory cache.
				List<Bitmap> cachedLeft = MemoryCacheUtil.findCachedBitmapsForImageUri(newsLeft.images.get(0).url, bitmapCache);
				Bitmap leftBitmap = cachedLeft.isEmpty() ? null : cachedLeft.get(0);				
			
				// A missing or recycled bitmap shows the default picture and starts a download.
				// When the download finishes, the image listener redraws the widget, and this
				// lookup then succeeds.
				if(leftBitmap == null || leftBitmap.isRecycled()){
					updateViews.setImageViewResource(R.id.widget_left_image, R.drawable.widget_4_2_default_pic);
					imageLoader.displayImage(newsLeft.images.get(0).url, leftImageView, displayOptions, new NewsWidget42ImageListener(NewsWidget42Service.this));
				}else{
					updateViews.setImageViewBitmap(R.id.widget_left_image, leftBitmap);
				}

				setLeftNewsClick(updateViews, newsLeft);
				
				// The right slot is shown only when index 2p-1 exists. With 5 items, page 3 checks
				// 5 < 5 and hides the slot, while page 2 checks 3 < 5 and shows entry 3.
				if(currentPage*2 - 1 < newsList.size()){
					index = (currentPage-1) * 2 + 1;
					News newsRight = newsList.get(index);
					updateViews.setTextViewText(R.id.widget_right_title, newsRight.title);
					List<Bitmap> cachedRight = MemoryCacheUtil.findCachedBitmapsForImageUri(newsRight.images.get(0).url, bitmapCache);
					Bitmap rightBitmap = cachedRight.isEmpty() ? null : cachedRight.get(0);
		
					if(rightBitmap == null || rightBitmap.isRecycled()){
						updateViews.setImageViewResource(R.id.widget_right_image, R.drawable.widget_4_2_default_pic);
						imageLoader.displayImage(newsRight.images.get(0).url, rightImageView, displayOptions, new NewsWidget42ImageListener(NewsWidget42Service.this));
					}else{
						updateViews.setImageViewBitmap(R.id.widget_right_image, rightBitmap);
					}
					setRightNewsClick(updateViews, newsRight);
					updateViews.setViewVisibility(R.id.widget_rightnews_lay, View.VISIBLE);
				}else{
					updateViews.setViewVisibility(R.id.widget_rightnews_lay, View.GONE);
				}
				
				// Each PendingIntent gets its own request code. Intents that differ only in their
				// extras would otherwise resolve to the same PendingIntent.
				Intent intentPre = new Intent(this, NewsWidget42Service.class);
				intentPre.putExtra("opt", 1);				
				PendingIntent pendingIntentPre = PendingIntent
						.getService(this, 1999, intentPre,
								Intent.FLAG_ACTIVITY_NEW_TASK);			
				updateViews.setOnClickPendingIntent(R.id.widget_pre_icon,
						pendingIntentPre);
				
				Intent intentNext = new Intent(this, NewsWidget42Service.class);
				intentNext.putExtra("opt", 2);
				PendingIntent pendingIntentNext = PendingIntent
						.getService(this, 1998, intentNext,
								Intent.FLAG_ACTIVITY_NEW_TASK);
				updateViews.setOnClickPendingIntent(R.id.widget_next_icon,
						pendingIntentNext);
				
				updateViews.setTextViewText(R.id.widget_show_page, currentPage + "/" + pageCount);
				
				setRefreshProgress(updateViews, isRefreshing);
			}
		}
		// Bound on every path, so the refresh button still works from the 0/0 state.
		setRefreshClick(updateViews);
		ComponentName thisWidget = new ComponentName(this,
				BaiduNews42Widget.class);
		appWidgetManager.updateAppWidget(thisWidget, updateViews);
		
    }
    
    /**
     * Opens the detail screen for this one item, passed as a one-element news_list at index 0 with
     * news_from set to 9.
     */
    public void setLeftNewsClick(RemoteViews updateViews, News news){
		Intent detailIntent = new Intent(this, NewsDetailActivity.class);
		detailIntent.putExtra("nid", news.newsId);
		detailIntent.putExtra("news_from", 9);
		detailIntent.putExtra("news_type", news.type);
		detailIntent.putExtra("index_in_list", 0);
		ArrayList<News> news_list = new ArrayList<News>();
		news_list.add(news);
		detailIntent.putExtra("news_list", news_list);
		detailIntent.setAction(Intent.ACTION_MAIN);
		detailIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent
				.getActivity(this, 2001, detailIntent,
						Intent.FLAG_ACTIVITY_NEW_TASK);
		updateViews.setOnClickPendingIntent(R.id.widget_left_title, pendingIntent);
    }
    
    /**
     * Works like setLeftNewsClick but binds the right title under its own request code, without a
     * nid extra.
     */
    public void setRightNewsClick(RemoteViews updateViews, News news){
		Intent detailIntent = new Intent(this, NewsDetailActivity.class);
		detailIntent.putExtra("news_from", 9);
		detailIntent.putExtra("news_type", news.type);
		detailIntent.putExtra("index_in_list", 0);
		ArrayList<News> news_list = new ArrayList<News>();
		news_list.add(news);
		detailIntent.putExtra("news_list", news_list);
		detailIntent.setAction(Intent.ACTION_MAIN);
		detailIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent
				.getActivity(this, 2002, detailIntent,
						Intent.FLAG_ACTIVITY_NEW_TASK);
		updateViews.setOnClickPendingIntent(R.id.widget_right_title, pendingIntent);
    }
    
	public void setRefreshClick(RemoteViews updateViews){
		Intent intentRefresh = new Intent(this, NewsWidget42Service.class);
		intentRefresh.putExtra("opt", 3);
		PendingIntent pendingIntentRefresh = PendingIntent
				.getService(this, 1997, intentRefresh,
						Intent.FLAG_ACTIVITY_NEW_TASK);
		updateViews.setOnClickPendingIntent(R.id.widget_refresh_btn, pendingIntentRefresh);
	}
    
    /**
     * Computes size/2 rounded up, so 5 items give 3 pages and 4 items give 2.
     */
    private void updatePageCount(ArrayList<News> list){
    	int listSize = list.size();
		if(listSize % 2 != 0){
			this.pageCount = (listSize/2) + 1;
		}else{
			this.pageCount = listSize/2;
		}
    }

	@Override
	public void onDestroy() {
		AppLog.logMessage("onDestroy");
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
	}
	
	 /**
     * 判断网络连接是否可用
     * 
     * @return true 可用; false 不可用
     */
    public boolean isNetworkAvailable() {
        // Reports a connection only when an active network exists and is in the CONNECTED state. A
        // missing ConnectivityManager or any exception counts as offline.
        try {
            ConnectivityManager mgrConn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            if (mgrConn != null) {
                NetworkInfo ni = mgrConn.getActiveNetworkInfo();

                return ((ni != null) && ni.isConnected() && (ni.getState() == NetworkInfo.State.CONNECTED));
            }
        } catch (Exception ex) {

        }

        return false;
    }
    
    /**
     * Shows either the refresh button or its progress view, never both. A null RemoteViews is
     * ignored.
     */
    private void setRefreshProgress(RemoteViews updateViews, boolean isRefreshing) {
        if (updateViews != null) {
            if (isRefreshing) {
                updateViews.setViewVisibility(R.id.widget_refresh_btn, View.GONE);
                updateViews.setViewVisibility(R.id.widget_refresh_progress_btn, View.VISIBLE);                
            } else {
                updateViews.setViewVisibility(R.id.widget_refresh_btn, View.VISIBLE);
                updateViews.setViewVisibility(R.id.widget_refresh_progress_btn, View.GONE);
            }
        }
    }
}
