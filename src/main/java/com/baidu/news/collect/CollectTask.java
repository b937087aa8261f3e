package com.baidu.news.collect;

import com.baidu.news.executor.ExecutorTask;
import com.baidu.news.model.CollectNews;

/**
 * Applies one collect change to the database. Action 0 saves the news and 1 updates the stored
 * record. Any other action, or a null news, does nothing.
 */
class CollectTask extends ExecutorTask {

    final CollectManagerImpl owner;

    /**
     * 业务操作，0：保存，1：取消
     */
    private int action = 0;

    /**
     * The collected news to save or cancel.
     */
    private CollectNews news = null;

    /**
     * Create a new task for the given action and news.
     * 
     * @param owner the collect manager
     * @param action 0 to save, 1 to cancel
     * @param news the collected news
     */
    public CollectTask(CollectManagerImpl owner, int action, CollectNews news) {
        this.owner = owner;
        this.action = action;
        this.news = news;
    }

    @Override
    public void execute() {
        if (null == news) {
            return;
        }
        switch (action) {
            case 0: // 0：save db
                this.owner.storage.saveCollectNews(news);
                break;
            case 1: // 1：cancel db
                this.owner.storage.updateCollectNews(news);
                break;
            default:
                break;
        }
    }

}
