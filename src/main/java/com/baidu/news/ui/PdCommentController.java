/*
 * Starts comment loads through the comment service with one shared PdCommentCallback, which
 * reports to the handler given at construction. Callers set loading before a request, the callback
 * clears it, and PdCommentFragment checks it so that requests do not overlap.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.os.Handler;

import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.yuqing.PdCommentService;
import com.baidu.news.yuqing.PdCommentServiceProvider;

/**
 * 评论控制器
 * 
 */
public class PdCommentController extends BaseNewsLoader {
    // 是否正在加载
    boolean loading = false;

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    private PdCommentCallback callback = new PdCommentCallback(this);
    private PdCommentService service;

    protected PdCommentController(Context context, Handler handler) {
        super(context, handler);
        this.service = PdCommentServiceProvider.getInstance();
    }

    /**
     * refresh is passed to the service unchanged.
     */
    public void loadComments(String pid, String tid, boolean refresh) {
        service.loadComments(pid, tid, callback, refresh);
    }

    // 分页过程中，是用锚点时间戳作偏移的
    public void loadMoreComments(String pid, String tid, String anchor) {
        service.loadCommentsAfter(pid, tid, anchor, callback);
    }

    /**
     * 返回最后上次更新时间
     */
    public String getTitle() {
        return service.getLastTime();
    }

    /**
     * Read fresh on each call, whereas PdCommentAdapter reads the theme only once.
     */
    public Theme getTheme() {
        return AppPreferencesHolder.getInstance().getViewMode();
    }

}
