/*
 * Downloads news for offline reading, one topic at a time, as an Android service. onCreate loads
 * the offline topic list. Each onStart then picks one topic, either the one at the "currentIndex"
 * extra or the first, wraps it in a DownloadTask and hands it to dispatchTopic. dispatchTopic
 * sends the request to the manager that fits the topic's type, along with a refresh callback that
 * holds serviceListener and binder. startNextTask moves the run on by starting this service again
 * with the finished count as the next index. Once that index passes the last topic, onStart
 * reports the end, records the offline time and stops. The static flags stopRequested and
 * serviceRunning record whether a run is active.
 */
package com.baidu.news.offline;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.http.network.NetworkListener;
import com.baidu.http.network.NetworkMonitorProvider;
import com.baidu.news.beauty.BeautyGirlService;
import com.baidu.news.beauty.BeautyGirlServiceProvider;
import com.baidu.news.feed.NewsDataManager;
import com.baidu.news.feed.NewsDataManagerProvider;
import com.baidu.news.subscribe.SubscribeServiceProvider;
import com.baidu.news.infotopic.ChosenNewsFactory;
import com.baidu.news.infotopic.ChosenNewsService;
import com.baidu.news.media.MediaApi;
import com.baidu.news.media.MediaManager;
import com.baidu.news.model.BeautyGirlPage;
import com.baidu.news.model.ChannelUtils;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.KeyValue;
import com.baidu.news.model.NewsClass;
import com.baidu.news.model.TagTopic;
import com.baidu.news.offline.callbacks.AdRefreshCallback;
import com.baidu.news.offline.callbacks.BeautyGirlRefreshCallback;
import com.baidu.news.offline.callbacks.InfoTopicImageRefreshCallback;
import com.baidu.news.offline.callbacks.InfoTopicMixedRefreshCallback;
import com.baidu.news.offline.callbacks.InfoTopicRefreshCallback;
import com.baidu.news.offline.callbacks.NewsClassRefreshCallback;
import com.baidu.news.offline.callbacks.RefreshListener;
import com.baidu.news.offline.callbacks.SearchRefreshCallback;
import com.baidu.news.offline.callbacks.SourceRefreshCallback;
import com.baidu.news.offline.callbacks.StringTopicRefreshCallback;
import com.baidu.news.offline.callbacks.TagTopicRefreshCallback;
import com.baidu.news.search.SearchManager;
import com.baidu.news.search.SearchManagerProvider;
import com.baidu.news.tag.TagTopicManager;
import com.baidu.news.tag.TagTopicManagerHolder;
import com.baidu.news.district.DistrictManager;
import com.baidu.news.district.DistrictManagerHolder;
import com.baidu.news.source.NewsDataSource;
import com.baidu.news.source.NewsDataSourceProvider;
import com.baidu.news.topic3.TopicManager;
import com.baidu.news.topic3.TopicManagerFactory;
import com.baidu.news.ui.LocationController;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.TopicNewsUtil;
import com.baidu.news.weather.WeatherHelper;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OfflineDownloadService extends Service {
	private static final String OFFLINE_LOG_TAG = "offline";
	/**
	 * Id used to look up, or create, the news class for type-1 topics in dispatchTopic.
	 */
	private static final String NEWS_BOUNDARY = "\u5934\u6761";
	/**
	 * Intent extra key holding the index of the next topic to download; onStart reads it with the
	 * same literal.
	 */
	private static final String CALLBACK_INTERFACE_NAME = "currentIndex";
	
	/**
	 * Passed to every refresh and image callback. stopDownloads and onDestroy set it to null, and
	 * onBind creates a new one.
	 */
	OfflineTaskHolder binder = new OfflineTaskHolder();
	/**
	 * A 1x1 view created in onCreate; onDestroy recycles any bitmap it still shows.
	 */
	ImageView placeholderView= null;
	/**
	 * Starts true, is set false in onCreate and true again by stopDownloads and onDestroy. onStart
	 * checks it before it moves to the next topic.
	 */
	static volatile boolean stopRequested = true;
	/**
	 * True from onCreate until onDestroy; being static, it can be read without a service instance.
	 */
	static volatile boolean serviceRunning = false;
	/**
	 * Created in onCreate, filled by saveCurrentTopic, and cleared and set to null in onDestroy.
	 */
	static ArrayList<NavigateEntry> pendingTopics = null;
	private NetworkListener networkListener = null;
	private NavigateEntry currentTopic = null;
	/**
	 * Loaded once per service instance, so index extras always refer to positions in this list.
	 */
	private ArrayList<NavigateEntry> topics = null;
	/**
	 * Passed to each refresh callback so results come back to this service; set to null in
	 * onDestroy.
	 */
	private RefreshListener serviceListener = new ServiceCallback(this);
	/**
	 * Released and set to null in onDestroy.
	 */
	ImageTaskBase worker = null;
	/**
	 * Compared with the topic count when the run reaches the end of the list.
	 */
	int completedCount;
	
    @Override
    public void onCreate() {
        super.onCreate();
        // Resets both static flags so that a new instance is not treated as stopped by an earlier
        // run.
        this.serviceRunning = true;
        this.stopRequested = false;
        AppLog.logDetail(OFFLINE_LOG_TAG, "OfflineDownloadService onCreate_created:" + this.serviceRunning);
        this.pendingTopics = new ArrayList<NavigateEntry>();
        // A null argument asks OfflineUtils for the full list of offline items.
        this.topics = OfflineUtils.getOfflineItems((ArrayList<NavigateEntry>)null);
        ensurePlaceholderView();
        registerNetworkListener();
    }
    
	/** Lazily creates a 1x1 ImageView. */
    final void ensurePlaceholderView() {
		if (this.placeholderView == null) {
			this.placeholderView = new ImageView(this);
			this.placeholderView
					.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
		}
	}

	/** Register the network change listener */
	private void registerNetworkListener() {
        this.networkListener = new NetworkChangeListener(this);
        NetworkMonitorProvider.getInstance().addListener(this.networkListener);
	}
    
	/** Stops image loading, drops the binder's listener and stops the service. */
    final void stopDownloads() {
        // Halts pending image loads before the stop flag is set.
        ImageLoader.getInstance().stop();
        this.stopRequested = true;
        if (this.binder != null) {
            // Callbacks share this binder object, so clearing its listener keeps them from
            // reporting to the UI after a stop.
            this.binder.listener = null;
            this.binder = null;
        }
        // Stops this service through an explicit intent, which leads to onDestroy.
        Intent intentstop = new Intent(getApplicationContext(), OfflineDownloadService.class);
        this.stopService(intentstop);
    }

	/**
	 * Starts the topic at the index passed in the intent, or the first one,
	 * and finishes once the index is past the last topic.
	 * <code>intent</code> will be NULL if resumed by system.
	 */
    @Override
    public void onStart(Intent intent, int startid) {
        AppLog.logDetail(OFFLINE_LOG_TAG, "OfflineDownloadService onStart");
        // A start that comes from binding returns at once, so it never restarts or advances the
        // download.
        if (intent != null && intent.hasExtra("isFromBind")) {
            boolean isFromBind = intent.getBooleanExtra("isFromBind", false);
            if (isFromBind) {
                return;
            }
		}
		// Once a stop is requested, the next start ends the service instead of downloading the
		// next topic.
		if (this.stopRequested) {
            stopDownloads();
        } else if (this.topics.size() > 0) {
            int size = this.topics.size();
			DownloadTask taskStat = new DownloadTask();
			taskStat.setTotalCount(this.topics.size());
			// With no index, as on a first start or a restart where the intent is null, the run
			// begins at topic 0 and counts one topic finished.
			if (intent == null || !intent.hasExtra(CALLBACK_INTERFACE_NAME)) {
				this.currentTopic = this.topics.get(0);
				taskStat.setFinishedCount(1);
				// A bound listener gets the start event; without one, a notification is shown
				// instead.
				if (this.binder != null && this.binder.listener != null) {
					this.binder.listener.onStart(taskStat);
					AppLog.logDetail(OFFLINE_LOG_TAG, "mBinder.mListener.onStart()00000!!!");
                } else {
                    OfflineUtils.showNotification(2);
                    AppLog.logDetail(OFFLINE_LOG_TAG, "mBinder.mListener.onStart()11111!!!");
                }
            } else {
                // The index equals the finished count sent by startNextTask. With three topics,
                // finishing topic 0 sends 1, then 2, then 3.
                int currentIndex = intent.getIntExtra("currentIndex", -1);
                AppLog.logDetail(OFFLINE_LOG_TAG, "OfflineDownloadService size:" + size + "  currentIndex:" + currentIndex);
                // A missing index (-1) or one at or past the list size ends the run. In the
                // three-topic example, index 3 ends it.
                if (currentIndex == -1 || currentIndex >= size) {
                    AppLog.logDetail(OFFLINE_LOG_TAG, "OfflineDownloadService mBinder:" + (this.binder == null));
					if (this.binder == null || this.binder.listener == null) {
						//\u542f\u52a8\u79bb\u7ebf\uff0c\u7528\u6237\u9000\u51fa\u65f6\u8fdb\u884c\u901a\u77e5
						clearWeatherCallback();
						// Which notification is shown depends on whether completedCount has
						// reached the topic count.
						if (this.completedCount == size) {
							OfflineUtils.showNotification(0);
						} else {
							OfflineUtils.showNotification(1);
						}
					} else {
						//\u542f\u52a8\u79bb\u7ebf\uff0c\u7528\u6237\u6ca1\u6709\u9000\u51fa\u65f6\uff0c\u4e0d\u8fdb\u884c\u901a\u77e5
						clearWeatherCallback();
						if (this.completedCount == size) {
							this.binder.listener.onError();
						} else {
							this.binder.listener.onFinished();
						}
						
					}
					// Records the time of the finished run, stops the service and returns, so no
					// topic is dispatched.
					OfflineUtils.setLastOfflineTime(getApplicationContext());
					stopDownloads();
					return;
				}
				// Also sets the finished count to index+1, which startNextTask sends back as the
				// next index.
				this.currentTopic = this.topics.get(currentIndex);
				taskStat.setFinishedCount(currentIndex + 1);
			}

			taskStat.setMode(1);
            // Title and type come from the chosen topic; dispatchTopic uses the type to pick a
            // branch.
            taskStat.setTitle(this.currentTopic.getName());
            taskStat.setType(this.currentTopic.getNewsType());
            dispatchTopic(taskStat, this.currentTopic);
            
        } else {
            // An empty topic list stops the service at once.
            stopDownloads();
        }
    }
    
	private void clearWeatherCallback() {
		// Calls WeatherHelper.requestWeather with a null Handler before the run ends.
		WeatherHelper.requestWeather((Handler) null);
	}
    
    
	/**
	 * Requests the news list of the given topic from the manager matching its type.
	 * 
	 * @param taskStatus
	 *            The task status.
	 * @param topic
	 *            The topic will be download this turn.
	 */
	private void dispatchTopic(DownloadTask taskStatus, NavigateEntry topic) {
		AppLog.logDetail(OFFLINE_LOG_TAG, "downloadNewsList topic:" + taskStatus.getTitle() + " type:" + topic.getType());
        AppLog.logDetail(OFFLINE_LOG_TAG, "downloadNewsList getTopicType():" + taskStatus.getType());
		// Only navigate entries are dispatched. Other entry types, and type codes that match no
		// case, make no request here.
		if (topic.getType() == NavigateEntry.TYPE_NAVIGATE) {
			switch (taskStatus.getType()) {
				case 0: {
					// The recommend channel goes through the chosen-news path; every other type-0
					// topic loads as an info topic.
					if (ChannelUtils.RECOMMEND_NAME.equals(topic.getName())) {
						downloadSubscribedTopic(taskStatus, topic);
                    } else {
                        downloadInfoTopic(taskStatus, topic);
                    }
					break;
                }
				case 1: {

    				NewsDataSource source = NewsDataSourceProvider.getInstance();
    				// Finds the head news class by its fixed id, creates it if missing, and
    				// requests as many items as the offline news count.
    				NewsClass headCategory = source.getClassById(NEWS_BOUNDARY);
    				if (headCategory == null) {
    					headCategory = source.getOrCreateClass(NEWS_BOUNDARY);
					}
    				int totalOfflineNewsNum = OfflineUtils.getOfflineNewsCount(getApplicationContext());
    				source.refreshNewsPage(headCategory,
    						new NewsClassRefreshCallback(taskStatus, this.serviceListener, this.binder), totalOfflineNewsNum, true, true);
    				break;
    			} 
				case 4: {
					downloadBeautyGirlPage(taskStatus, topic, (ArrayList<String>)null);
					break; 
    			} 
				case 22: {
					downloadTagTopic(taskStatus, topic);
					break; 
    			} 
				case 24:
				case 31: {
					// The topic with this literal name goes to downloadLiveTopic; other type 24
					// and 31 topics load by source id.
					if ("\u767e\u5bb6".equals(topic.getName())) {
						downloadLiveTopic(taskStatus, topic);
    				} else {
    					downloadArticleList(taskStatus, topic, (ArrayList<String>) null);
    				}
    				break;
    			} 
				case 32: {
					MediaApi mediaapi = MediaManager.getInstance();
					int newsCount = OfflineUtils.getOfflineNewsCount(getApplicationContext());
					// The cast requires that the topic found by this title is an InfoTopic.
					InfoTopic infotopic = (InfoTopic) TopicNewsUtil.findTopicById(taskStatus.getTitle());
					// Derives the channel type from the title and the fixed type 32, then loads
					// the page with the topic's source id.
					String channeltypeHeads = ChannelUtils.toChannelType(
							taskStatus.getTitle(), 32);
					mediaapi.loadNewsPage(infotopic, new InfoTopicImageRefreshCallback(
							taskStatus, this.serviceListener, this.binder), channeltypeHeads, topic.getSourceId(),  newsCount, true, true);
    				break;
    			}
				case 34: {
					DistrictManager districtManager = DistrictManagerHolder.getInstance();
					int newsCount = OfflineUtils.getOfflineNewsCount(getApplicationContext());
					StringTopicRefreshCallback callback = new StringTopicRefreshCallback(taskStatus, this.serviceListener, this.binder);
    				// Uses the topic's source id as the district to fetch.
    				districtManager.fetchFirstPageWithOptions(topic.getSourceId(), callback, newsCount, true, true);
    				break;
				}
				case 9: {
					DistrictManager districtManager = DistrictManagerHolder.getInstance();
					// Type 9 fetches the district of the current location rather than a stored
					// source id.
					String locationId = LocationController.getInstance().getLocationId();
    				int newsCount = OfflineUtils.getOfflineNewsCount(getApplicationContext());
    				StringTopicRefreshCallback callback = new StringTopicRefreshCallback(taskStatus, this.serviceListener, this.binder);
    				districtManager.fetchFirstPageWithOptions(locationId, callback, newsCount, true, true);
    				break;

				}
				case 7: {
					SearchManager searchmanager = SearchManagerProvider.getInstance();
					int newsCount = OfflineUtils.getOfflineNewsCount(getApplicationContext());
				      SearchRefreshCallback callback = new SearchRefreshCallback(taskStatus, this.serviceListener, this.binder);
				      // Uses the topic name as the search query.
				      searchmanager.requestSearchResults(callback, topic.getName(), newsCount, true, true);
    				break; 
    			} 
				
    		}
    	}    
    	
    }

	private void downloadBeautyGirlPage(DownloadTask taskStatus, NavigateEntry topic, ArrayList<String> imageUrlList) {
		BeautyGirlPage page = new BeautyGirlPage();
    	BeautyGirlService service = BeautyGirlServiceProvider.getInstance();
		String beautyGrilType = taskStatus.getTitle();
		service.getBeautyGirl(beautyGrilType);
		KeyValue beautyGirl = service.getBeautyGirl(beautyGrilType);
		// Creates the entry if it is missing. The type named by that literal maps to "ALL", and
		// any other type keeps its title as the key.
		if (beautyGirl == null) {
			beautyGirl = service.getOrCreateBeautyGirl(beautyGrilType,
					beautyGrilType.equals("\u7f8e\u5973") ? "ALL" : beautyGrilType);
		}
		BeautyGirlRefreshCallback callback = new BeautyGirlRefreshCallback(taskStatus, this.serviceListener, this.binder);
		// Extra image URLs are optional; dispatchTopic passes null, so none are added on that
		// path.
		if (imageUrlList != null && imageUrlList.size() > 0) {
			callback.addImageUrls(imageUrlList);
		}
		int newsCount = OfflineUtils.getOfflineNewsCount(getApplicationContext());
		// Requests pictures into a new, empty page, as many as the offline news count.
		service.requestPics(callback, page, beautyGirl, newsCount, true);
	}
	/***
	 * Downloads the news list of the topic's source, if it has one.
	 * @param taskStatus
	 * @param topic
	 */
	private void downloadArticleList(DownloadTask taskStatus, NavigateEntry topic, ArrayList<String> imageUrlList) {

		NewsDataManager manager = NewsDataManagerProvider.getInstance();
		String sourceId = topic.getSourceId();
		// An empty source id makes no request and creates no callback.
		if (! TextUtils.isEmpty(sourceId)) {
			SourceRefreshCallback callback = new SourceRefreshCallback(taskStatus,this.serviceListener, this.binder);
			if (imageUrlList != null && imageUrlList.size() > 0) {
				callback.addImageUrls(imageUrlList);
			}
			int newsCount = OfflineUtils.getOfflineNewsCount(getApplicationContext());
			// Rank type comes from the topic's news type, and the request starts at index "0".
			String rankType = ChannelUtils.getRankType(topic.getNewsType());
			manager.requestNewsPageByIndex(sourceId, "0", callback,newsCount, rankType);
			
		}
	}
	
    /**
     * Downloads the topic named \u767e\u5bb6.
     * @param taskStatus DownloadTask
     * @param topic
     */
    private void downloadLiveTopic(DownloadTask taskStatus, NavigateEntry topic) {
        // Runs a subscribe refresh with an ad callback; the topic itself is not read.
        AdRefreshCallback callback = new AdRefreshCallback(taskStatus, this.serviceListener, this.binder);
        SubscribeServiceProvider.getInstance().subscribeRefresh(callback, true);
    }
	/**
	 * Downloads a tag topic.
	 * @param taskStatus
	 * @param topic
	 */
	private void downloadTagTopic(DownloadTask taskStatus, NavigateEntry topic) {
		TagTopicManager manager = TagTopicManagerHolder.getInstance();
		// Finds the tag topic by title, creates it if it is missing, then requests as many items
		// as the offline news count.
		TagTopic tagTopic = manager.getTopicByName(taskStatus.getTitle());
		if (tagTopic == null) {
			tagTopic = manager.getOrCreateTopic(taskStatus.getTitle());
		}
		int newsCount = OfflineUtils.getOfflineNewsCount(getApplicationContext());
		TagTopicRefreshCallback callback = new TagTopicRefreshCallback(taskStatus, this.serviceListener, this.binder);
		manager.requestNews(tagTopic, callback, newsCount, true, true);
		
	}

	/**
	 * Downloads an info topic.
	 * @param taskStatus
	 * @param topic
	 */
	private void downloadInfoTopic(DownloadTask taskStatus, NavigateEntry topic) {
		TopicManager topicManager = TopicManagerFactory.getInstance();
		// Finds the info topic by title and falls back to getTopic when none is found.
		InfoTopic infotopic = topicManager.findTopic(taskStatus.getTitle());
		if (infotopic == null) {
			infotopic = topicManager.getTopic(taskStatus.getTitle());
		}
		int newsCount = OfflineUtils.getOfflineNewsCount(getApplicationContext());
		InfoTopicRefreshCallback callback = new InfoTopicRefreshCallback(taskStatus, this.serviceListener, this.binder);
		topicManager.loadTopicNews(infotopic, callback, newsCount, true, true);
		
	}
	
	// Downloads the recommend channel through its chosen-news topic.
	private void downloadSubscribedTopic(DownloadTask taskStatus, NavigateEntry topic) {
		TopicManager topicManager = TopicManagerFactory.getInstance();

		String topicName = taskStatus.getTitle();
		// Swaps the recommend name for the chosen name, so the lookup uses the chosen-news topic.
		if (ChannelUtils.RECOMMEND_NAME.equals(topicName)) {
			topicName = ChannelUtils.CHOSEN_NAME;
		}
		InfoTopic infotopic = topicManager.findTopic(topicName);
		if (infotopic == null) {
			infotopic = topicManager.getTopic(topicName);
		}

		int newsCount = OfflineUtils.getOfflineNewsCount(getApplicationContext());
		ChosenNewsService hotNewsImp = ChosenNewsFactory.getInstance();
		String currentLoction = LocationController.getInstance().getLocationId();
		// Loading starts from the first news id the service holds for this topic, at the current
		// location.
		String beginId = hotNewsImp.getFirstNewsId(infotopic);
		InfoTopicMixedRefreshCallback callback = new InfoTopicMixedRefreshCallback(taskStatus, serviceListener,binder);
		hotNewsImp.loadChosenNews(currentLoction, infotopic, callback,beginId, newsCount, true, true);

	}
	
    /*      Callbacks       */
    
    /**
     * Returns the binder, creating it if it was released.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Creates a new binder when stopDownloads or onDestroy has released the old one, so a
        // client that binds again gets a live one.
        if (this.binder == null) {
            this.binder = new OfflineTaskHolder();
        }
        return binder;
    }
       
    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the network listener that onCreate added.
        NetworkMonitorProvider.getInstance().removeListener(this.networkListener);
        this.networkListener = null;
        if (this.topics != null) {
            this.topics.clear();
            this.topics = null;
		}
		if(this.pendingTopics != null) {
			this.pendingTopics.clear();
            this.pendingTopics = null;
		}
		if(this.binder != null) {
            this.binder.listener = null;
            this.binder = null;
		}
		// Resets the static flags so other code sees no active run once this instance is gone.
		serviceRunning = false;
		stopRequested = true;
		if (this.worker != null) {
			this.worker.release();
			this.worker = null;
		}
		this.serviceListener = null;
        if (this.placeholderView != null) {
            // Only a BitmapDrawable is recycled, and the view reference is dropped only in that
            // branch.
            if (this.placeholderView.getDrawable() instanceof BitmapDrawable) {
                AppLog.logDetail(OFFLINE_LOG_TAG, "OfflineDownloadService mImageView.getBackground() instanceof BitmapDrawable!!");
                BitmapDrawable bitmapDrawable = (BitmapDrawable) placeholderView.getDrawable(); 
                // Clears the view's bitmap before recycling it, so the view no longer refers to a
                // recycled bitmap.
                placeholderView.setImageBitmap(null);
                if (bitmapDrawable != null) {
                    Bitmap bitmap = bitmapDrawable.getBitmap();
					if (!bitmap.isRecycled()) {
						AppLog.logDetail(OFFLINE_LOG_TAG, "OfflineDownloadService drawable != null && !drawable.getBitmap().isRecycled()!!");
						bitmap.recycle();
						AppLog.logDetail(OFFLINE_LOG_TAG, "OfflineDownloadService ImageView recycle finished!!");
					}
                }
                this.placeholderView = null;
            }
        }
        AppLog.logDetail(OFFLINE_LOG_TAG, "OfflineDownloadService onDestroy!!");
    }
    
	/**
	 * Start downloading the next topic.
	 * 
	 * @param taskStatus
	 *            The task status.
	 */
    void startNextTask(DownloadTask taskStatus) {
        // Progress is reported before the null check, so the listener gets onProgress even for a
        // null task.
        if (this.binder != null && this.binder.listener != null) {
            this.binder.listener.onProgress(taskStatus);
        } 
        // A null task ends the run with an error, sent through the listener or shown as a
        // notification.
        if (taskStatus == null) {
            if (this.binder != null && this.binder.listener != null) {
                this.binder.listener.onError();
            } else {
                OfflineUtils.showNotification(0);
            }
        } else {
			Intent intent = new Intent(getApplicationContext(),
					OfflineDownloadService.class);
			// Sends the finished count as the next index. After topic 0 (count 1), onStart
			// downloads topic 1.
			intent.putExtra(CALLBACK_INTERFACE_NAME, taskStatus .getFinishedCount());
			startService(intent);
		}
    }
	
	/** Adds the current topic to pendingTopics. */
	final void saveCurrentTopic() {
		// Adds nothing when there is no current topic or when pendingTopics has been released.
		if (currentTopic != null && pendingTopics != null) {
			pendingTopics.add(currentTopic);
		}
	}
	
	void showMessage(String message) {
		try {
			Looper mainLooper = Looper.getMainLooper(); 
			// The handler runs on the main looper, so the message is handled on the main thread
			// from any caller; exceptions are only printed.
			ImageLoadHandler imageloadHelper = new ImageLoadHandler(OfflineDownloadService.this, mainLooper, message);
			imageloadHelper.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	ImageTaskBase createTaskCallback(ArrayList<String> urlArrayList, DownloadTask taskStat) {
		// The callback keeps the binder held at creation time, even if the field is set to null
		// later.
		return new ImageLoadCallback(this, urlArrayList, taskStat, this.binder);
		 
	}
	
	
}
