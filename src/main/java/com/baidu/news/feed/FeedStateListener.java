/*
 * Callbacks for the start of an operation and for an exception it raises.
 */
package com.baidu.news.feed;

public interface FeedStateListener {
    void onError(Exception exception);

    void onStart();
}
