/*
 * Loads and updates the current product topic held by YuqingManager; every method reads that topic
 * at call time rather than keeping its own copy. loadTopic sets loading and asks the product
 * service for the topic's data. Results come back through ProductTopicCallback, which clears
 * loading and posts to the handler. refreshTopic also raises the topic's page counter by one
 * before loading.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.os.Handler;

import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.topic2.TopicCache;
import com.baidu.news.topic2.TopicCacheProvider;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.yuqing.ProductService;
import com.baidu.news.yuqing.ProductServiceProvider;
import com.baidu.news.yuqing.ProductTopic;
import com.baidu.news.yuqing.YuqingManager;

public class ProductTopicController extends BaseNewsLoader {

    // 产品关注服务接口
    private ProductService topicService = null;

    // 话题缓存逻辑
    private TopicCache collector = null;

    // 用户配置接口
    private AppPreferences settings = null;

    // 上传日志服务
    private LogService logger = null;

    // 是否正在加载
    boolean loading = false;

    public boolean isLoading() {
        return loading;
    }

    private ProductTopicCallback callback = new ProductTopicCallback(this);

    protected ProductTopicController(Context context, Handler handler,
            ProductTopic topic) {
        super(context, handler);
        this.topicService = ProductServiceProvider.getInstance();
        this.collector = TopicCacheProvider.getInstance(this.context);
        this.logger = LogServiceHolder.getInstance();
        this.settings = AppPreferencesHolder.getInstance();
        // A null topic leaves whatever topic YuqingManager already holds.
        setTopic(topic);

    }

    /**
     * 该Controller可以刷新不同的产品
     */
    public void setTopic(ProductTopic topic) {
        if (topic != null) {
            YuqingManager.getInstance().setTopic(topic);
        }
    }

    /**
     * 获得主题
     */
    public Theme getTheme() {
        return settings.getViewMode();
    }

    /**
     * 方法说明 :重新刷新话题数据并加1
     */
    public boolean refreshTopic() {
        loading = true;
        incrementCount();
        // The counter is raised first, so the request sees the new page: page 2 becomes 3 before
        // loadProducts runs.
        return this.loadTopic(true);
    }

    /**
     * 方法说明 加载话题数据
     */
    public boolean loadTopic(boolean refresh) {
        loading = true;

        return topicService.loadProducts(YuqingManager.getInstance().getCurrentTopic(), this.callback,
                refresh);
    }

    /**
     * 方法说明 获得最新话题名
     * 
     * @return 话题名称
     */
    public String getTopicName() {
        // Returns the topic's id field, not a separate display name.
        return YuqingManager.getInstance().getCurrentTopic().id;
    }

    /**
     * 方法说明 将最新的话题数据 存起来
     */
    public void saveTopic() {
        topicService.resetTopic(YuqingManager.getInstance().getCurrentTopic());
    }

    /**
     * 方法说明 计数器+1
     */
    public void incrementCount() {
        // Changes the live topic object, so the next loadTopic sends the new page.
        YuqingManager.getInstance().getCurrentTopic().page= YuqingManager.getInstance().getCurrentTopic().page + 1;
    }

    /**
     * 设置新的新计数值
     */
    public void setCount(int count) {
        // Overwrites the counter; for example, setCount(0) followed by refreshTopic requests page
        // 1.
        YuqingManager.getInstance().getCurrentTopic().page= count;
    }

    /**
     * 最后更新时间: the current topic's last load in milliseconds, empty before the first one.
     */
    public String getLastUpdateTime() {
        return YuqingManager.getInstance().getCurrentTopic().lastUpdate;
    }

    /**
     * 上传日志动作
     */
    public void reportEvent(String key, String event) {
        // Nothing is uploaded when the holder supplied no logger.
        if (logger != null) {
            logger.uploadPair(key, event);
        }
    }

}
