package com.baidu.news.newsload;

import android.os.Handler;
import android.os.Looper;

/**
 * While polling, asks for the user's unread comment count every three minutes; each answer is
 * announced with a SelectionEvent.
 */
public class UnreadCountManager {
    private static final long INTERVAL = 3 * 60 * 1000L;

    private static UnreadCountManager instance = null;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean polling = false;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            UnreadRepositoryFactory.getInstance().refresh();
            handler.postDelayed(this, INTERVAL);
        }
    };

    public static synchronized UnreadCountManager getInstance() {
        if (instance == null) {
            instance = new UnreadCountManager();
        }
        return instance;
    }

    /**
     * Asks at once, then every interval. A second call while polling changes nothing.
     */
    public synchronized void startPolling() {
        if (!polling) {
            polling = true;
            handler.post(poll);
        }
    }

    public synchronized void stopPolling() {
        polling = false;
        handler.removeCallbacks(poll);
    }

    /**
     * Stops polling and lets the next getInstance start afresh.
     */
    public void release() {
        stopPolling();
        synchronized (UnreadCountManager.class) {
            instance = null;
        }
    }
}
