package com.baidu.news.collect;

import com.baidu.news.base.ManagedService;
import com.baidu.news.model.CollectNews;
import com.baidu.news.model.News;

import java.util.ArrayList;

/**
 * The collect support for news. All accesses, such as read all and update item,
 * etc, should go through this manager.
 */
public interface CollectManager extends ManagedService {


    /**
     * Update collect information for given news
     * 
     * @param news the news to be collected
     * @return true if update is ok, false otherwise
     */
    boolean updateIsCollect(News news, boolean isCollect);

    /**
     * Set the collect state of the news record.
     * 
     * @param news
     */
    void setCollectState(CollectNews news, boolean collect);

    /**
     * Check the news have been collect.
     * 
     * @param nid News identifier
     * @return boolean
     */
    boolean isCollected(String nid);

    /**
     * Read all collect for given
     * 
     * @return ArrayList<News>
     */
    ArrayList<CollectNews> getCollects();

    /**
     * Refresh news list
     *
     * @param callback
     * @param isRefresh
     */
    void refreshCollects(CollectCallback callback, boolean isRefresh);
    
    /**
     * Load news list
     * 
     * @param callback
     * @param action to perform
     */
    boolean loadCollects(CollectCallback callback, String action);
    
    /**
     * Persistence collect for server
     * 
     * @param news
     * @param source
     */
    void doCollect(News news, int source, String collectUrls);
    
    /**
     * Delete collect
     * 
     * @param urls
     */
    void deleteCollects(String urls);

    /**
     * Sync all collected news to the server.
     */
    void syncAllToServer();

}
