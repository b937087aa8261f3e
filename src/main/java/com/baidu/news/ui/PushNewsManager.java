package com.baidu.news.ui;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateFormat;

import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.model.MessageTopic;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.vspush.NewsCallback;
import com.baidu.news.vspush.PushManager;
import com.baidu.news.vspush.PushManagerFactory;
import com.baidu.newsgov.R;

/**
 * Loads push-topic news through the push manager. Results reach the handler through
 * PushTopicListener, which also clears the loading flag.
 */
public class PushNewsManager extends BaseNewsLoader {

    /**
     * The fetcher of app and user settings.
     */
    private AppPreferences pageManager = null;

    /**
     * The manager of push messages.
     */
    private PushManager pushManager = null;

    /**
     * The listener that handles push messages.
     */
    private NewsCallback pushListener = new PushTopicListener(this);

    /**
     * The logger of news events.
     */
    private LogService statistics = null;
    /**
     * false if news loader is not working.
     */
    boolean loading = false;
    /**
     * Time of last update.
     */
    long lastUpdateTime = 0;

    /**
     * The topic of push messages.
     */
    private MessageTopic topic;

    /**
     * Initializes a new {@link PushNewsManager} instance.
     * 
     * @param context
     *            the application context.
     * @param handler
     *            the handler that handles listener callbacks.
     */
    protected PushNewsManager(Context context, Handler handler) {
        super(context, handler);
        pageManager = AppPreferencesHolder.getInstance();
        pushManager = PushManagerFactory.getInstance();
        topic = new MessageTopic();
        statistics = LogServiceHolder.getInstance();
    }

    /**
     * Gets the current view mode from the settings.
     * 
     * @return the current view mode.
     */
    public Theme getLoadState() {
        return pageManager.getViewMode();
    }

    /**
     * Loads the stored news of the push topic into the listener.
     */
    public void registerPush() {
        // Uses the same listener and topic instances as unregisterPush; neither field is
        // reassigned after construction, so the pair always matches.
        pushManager.loadTopic(pushListener, topic);
    }

    /**
     * Asks the server for the push topic's latest news, delivered to the listener.
     */
    public void unregisterPush() {
        pushManager.refreshTopic(pushListener, topic);
    }

    /**
     * Checks if the loading state.
     * 
     * @return true if news are already loading from news source.
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * Requests data from push manager to the listener in an asynchronous style.
     * The loading state is set to true initially.
     */
    public boolean requestPushLoad() {
        // Set before the request. Only PushTopicListener callbacks clear it; this method never
        // does.
        loading = true;
        boolean started;
        try {
            started = pushManager.loadMoreTopic(pushListener, topic);
        } catch (Exception e) {
            e.printStackTrace();
            started = false;
        }
        return started;
    }

    /**
     * Gets the topic of push messages.
     * 
     * @return the topic of push messages
     */
    public MessageTopic getTopic() {
        return topic;
    }

    /**
     * Gets the text describing the time of last update.
     * 
     * @return the text describing the time of last update.
     */
    public String getUpdateTimeText() {
        // The label shows the previous update time, and this call stores now for the next call. On
        // the first call the label shows the current time.
        long time = lastUpdateTime;
        if (time == 0) {
            time = System.currentTimeMillis();
        }

        lastUpdateTime = System.currentTimeMillis();
        // kk is the 1-24 hour, so a time just after midnight shows as 24:05 rather than 00:05.
        return DateFormat.format(
                "M" + context.getString(R.string.monthStr) + "d"
                        + context.getString(R.string.dateStr) + " kk:mm", time)
                .toString();
    }

    /**
     * Passes the given flag to the push manager.
     * 
     * @param enabled
     *            the flag to pass.
     */
    public void setPushEnabled(boolean enabled) {
        pushManager.setHasNewPush(enabled);
    }
    
    /**
     * Logs the click event of a news item
     * @param index the index of the item to log
     * @param id the news id to log
     * @param title the news title to log
     * @param newsType the news type to log
     */
    public void logEvent(int index, String id, String title, int newsType) {
        // Uses the same code 4 that PushTopicListener passes for its list events.
        statistics.recordTextCodes(4, title,
                id, index, newsType);        
    }
}
