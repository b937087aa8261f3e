/*
 * Holds one InfoTopic and starts comment requests for it through the shared CommentRepository.
 * Each request passes a CommentCallbackAdapter, which reports results back through the handler
 * given to the constructor. Every request method sets loading to true, and the adapter sets it
 * back to false when a result or an error arrives, so isLoading shows whether a reply is still
 * awaited.
 */
package com.baidu.news.usercomment;

import android.content.Context;
import android.os.Handler;

import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.BaseController;
import com.baidu.news.util.Utils;

public class CommentPresenter extends BaseController {

    private CommentRepository commentRepo = null;

    private AppPreferences themeManager = null;

    private LogService statsTracker = null;

    boolean loading = false;

    private InfoTopic topic = null;

    private InfoTopicCallback callback = new CommentCallbackAdapter(this);

    public CommentPresenter(Context context, Handler handler, String topicId) {
        super(context, handler);

        // The services are fetched before setTopic because setTopic reads commentRepo.
        statsTracker = LogServiceHolder.getInstance();
        themeManager = AppPreferencesHolder.getInstance();
        commentRepo = CommentRepositoryProvider.getInstance();

        setTopic(topicId);
    }

    public void setTopic(String topicId) {
        // When Utils.isEmpty accepts the id, topic stays as it was, which is null when called from
        // the constructor.
        if (!Utils.isEmpty(topicId)) {
            topic = commentRepo.findTopic(topicId);

            // The repository shown always returns null here, so a new topic is built with
            // timestamp "0" and an empty lastUpdate.
            if (topic == null) {
                topic = new InfoTopic(topicId);
                topic.timestamp = "0";
                topic.lastUpdate = "";
            }
        }
    }

    /**
     * @description Load the first page of comments.
     * @return always false
     */
    public boolean fetchComments() {
        commentRepo.loadFirstPage(topic, callback);

        loading = true;
        return false;
    }

    /**
     * @description 刷新评论列表
     * @param showLoading 是否显示正在加载
     */
    public void refreshComments(boolean showLoading) {
        loading = true;
        commentRepo.refreshTopicComments(topic, callback, showLoading);
    }

    /**
     * @description Get theme mode.
     * @return {@link Theme}
     */
    public Theme getTheme() {
        return themeManager.getViewMode();
    }

    /**
     * @description Does requesting data?
     * @return boolean
     */
    public boolean isLoading() {
        return loading;
    }

    public boolean loadLatest() {
        loading = true;
        // Returns false without starting a request when the topic is not visible.
        return commentRepo.fetchTopicComments(topic, callback);
    }

    public boolean loadHistory() {
        loading = true;
        // Calls loadLatestComments, which asks for the comment list starting from the topic's
        // timestamp.
        return commentRepo.loadLatestComments(topic, callback);
    }

    public String getTopicId() {
        return topic.lastUpdate;
    }

    public boolean reloadComments() {
        commentRepo.refreshTopicComments(topic, callback, true);
        loading = true;

        return false;
    }

}
