package com.baidu.news.newsload;

import com.baidu.news.model.News;
import com.baidu.news.related.RelatedCallback;

/**
 * The user's info from the server: read count, read news and the count of unread comment
 * replies. Each answer announces the read count with an IndexEvent and the unread count with a
 * SelectionEvent.
 */
public interface UnreadRepository {

    /**
     * Loads the user's info with the read news from the given offset. For offset 0 the stored
     * copy is handed out first.
     */
    void loadUserInfo(int readNewsOffset, UnreadCallback callback);

    /**
     * Asks the server for the unread count again, when a user is logged in.
     */
    void refresh();

    /**
     * When the unread count was last cleared, in milliseconds.
     */
    long getCleanUnreadTime();

    /**
     * The user read the replies: the count drops to 0 from now on.
     */
    void clearUnreadCount();

    /**
     * Forgets the count and the stored info, e.g. after a logout.
     */
    void resetUnread();

    /**
     * Loads the details of a read news item.
     */
    void markNewsRead(News news, RelatedCallback callback);
}
