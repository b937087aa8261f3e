package com.baidu.news.newsload;

import android.content.Context;

import com.baidu.news.RequestQueueHolder;
import com.baidu.news.account.UserAccountManager;
import com.baidu.news.ad.api.UserInfoParser;
import com.baidu.news.ad.api.UserInfoRequest;
import com.baidu.news.ad.api.UserInfoResponse;
import com.baidu.news.event.IndexEvent;
import com.baidu.news.event.SelectionEvent;
import com.baidu.news.model.News;
import com.baidu.news.model.UserInfoBeans;
import com.baidu.news.related.ListCacheProvider;
import com.baidu.news.related.RelatedCallback;
import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.storage.StringStore;
import com.baidu.news.util.Utils;

import de.greenrobot.event.EventBus;

/**
 * Loads "getuserinfo". The last reply for offset 0 is kept in the string store as the stored
 * copy; the time of the last clearing is kept in the preferences.
 */
class UnreadRepositoryImpl implements UnreadRepository {
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_CLEAN_TIME = "unread_clean_time";
    private static final String READ_NEWS_KEY = "reading_history";

    final Context context;
    final StringStore store;
    private final Preferences prefs;

    UnreadRepositoryImpl(Context context) {
        this.context = context;
        store = StoreProvider.getStringStore();
        prefs = StoreProvider.getPreferences();
    }

    @Override
    public void loadUserInfo(int readNewsOffset, UnreadCallback callback) {
        if (readNewsOffset == 0) {
            String stored = store.get(KEY_USER_INFO);
            if (stored != null) {
                try {
                    UserInfoResponse response = (UserInfoResponse) new UserInfoParser().parse(stored);
                    callback.onUserInfoLoadedLocal(response.userInfo,
                            !response.userInfo.readNewsList.isEmpty());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        request(readNewsOffset, callback);
    }

    @Override
    public void refresh() {
        if (UserAccountManager.getInstance().getAccount() != null) {
            request(0, null);
        }
    }

    private void request(int readNewsOffset, UnreadCallback callback) {
        UserInfoListener listener = new UserInfoListener(this, readNewsOffset, callback);
        UserInfoErrorListener errorListener = new UserInfoErrorListener(callback);
        UserInfoRequest request = new UserInfoRequest(readNewsOffset,
                Utils.isWifiConnected(context) ? 1 : 0, listener, errorListener);
        listener.setRequest(request);
        errorListener.setRequest(request);
        RequestQueueHolder.getRequestQueue().add(request);
    }

    /**
     * Keeps the reply for offset 0 and announces the read count and the unread count.
     */
    void onUserInfo(int readNewsOffset, String content, UserInfoBeans info) {
        if (readNewsOffset == 0) {
            store.put(KEY_USER_INFO, content);
        }
        IndexEvent readEvent = new IndexEvent();
        readEvent.index = info.readCount;
        EventBus.getDefault().post(readEvent);
        SelectionEvent event = new SelectionEvent();
        event.index = info.unreadComment;
        EventBus.getDefault().post(event);
    }

    @Override
    public long getCleanUnreadTime() {
        return prefs.getLong(KEY_CLEAN_TIME, 0L);
    }

    @Override
    public void clearUnreadCount() {
        prefs.putLong(KEY_CLEAN_TIME, System.currentTimeMillis());
        prefs.commit();
    }

    @Override
    public void resetUnread() {
        store.remove(KEY_USER_INFO);
        prefs.putLong(KEY_CLEAN_TIME, 0L);
        prefs.commit();
    }

    @Override
    public void markNewsRead(News news, RelatedCallback callback) {
        ListCacheProvider.getInstance().loadNews(READ_NEWS_KEY, callback, news);
    }
}
