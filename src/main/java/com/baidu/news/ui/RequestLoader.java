package com.baidu.news.ui;

import android.content.Context;
import android.os.Handler;

import com.baidu.news.newsload.UnreadRepository;
import com.baidu.news.newsload.UnreadRepositoryFactory;
import com.baidu.news.readstate.ReadStateStoreProvider;

/**
 * Loads the user's info and read news for the user center pages; UserInfoCallback posts the
 * results to the page's handler (1 to 5). cancel() drops the handler, so late results are not
 * posted.
 */
public class RequestLoader extends BaseNewsLoader {
    boolean loading = false;
    private final UnreadRepository repository = UnreadRepositoryFactory.getInstance();
    private final UserInfoCallback callback = new UserInfoCallback(this);

    public RequestLoader(Context context, Handler handler) {
        super(context, handler);
    }

    /**
     * The first page: the stored copy first, then the server's.
     */
    public void refresh() {
        startLoad(0);
    }

    /**
     * Loads the user's info with the first page of read news (offset 0: loadMore's offsets are
     * counts of items shown); start and end are not read.
     */
    public void loadRange(int start, int end) {
        loading = true;
        repository.loadUserInfo(0, callback);
    }

    /**
     * Loads the read news from offset; false while a load is running.
     */
    public boolean startLoad(int offset) {
        if (loading) {
            return false;
        }
        loading = true;
        repository.loadUserInfo(offset, callback);
        return true;
    }

    /**
     * When the unread counts were last cleared, in ms.
     */
    public long getLastUpdateTime() {
        return repository.getCleanUnreadTime();
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Forgets the stored user info and unread count, after a logout.
     */
    public void clear() {
        repository.resetUnread();
    }

    public void cancel() {
        loading = false;
        handler = null;
    }

    /**
     * The count of the news this device has stored as read.
     */
    public int getItemCount() {
        return ReadStateStoreProvider.getInstance().getReadCount();
    }
}
