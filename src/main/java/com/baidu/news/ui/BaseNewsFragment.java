package com.baidu.news.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.news.DedupSet;
import com.baidu.news.event.FlagTextEvent;
import com.baidu.news.ui.widget.CardSource;

public abstract class BaseNewsFragment
        extends BaseFragment {

    private static final String TAG = BaseNewsFragment.class.getSimpleName();

    @Override
    public void onStart() {
        super.onStart();
    }

    /***
     * 显示空白提醒界面
     */
    public void showEmptyView() {
    }


    /***
     * 释放视图
     */
    protected abstract void releaseViews();

    /***
     * 初始化视图
     */
    protected abstract void initViews();


    public CardSource getStateView() {
        return null;
    }

    /***
     * 获取标识，用于已读标记和刷新事件
     *
     * @return 标识
     */
    public abstract String getTopicKey();

    protected abstract boolean isAutoLoad();

    /***
     * 创建内容面板
     *
     * @param inflater LayoutInflater
     */
    protected abstract ViewGroup createContentView(LayoutInflater inflater);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // Any exception from creating or initialising the views is caught and ignored, so the
        // returned container may then be missing or only partly set up.
        try {
            contentContainer = createContentView(inflater);
            initViews();
        } catch (Exception e) {

        }

        return contentContainer;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    public void onViewInflated() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // releaseViews runs before contentContainer is cleared, so subclasses can still reach it
        // while releasing.
        releaseViews();
        contentContainer = null;
    }

    /***
     * 设置加载状态
     *
     * @param loading 是否进入加载状态
     */
    protected abstract void setLoading(boolean loading);

    protected void markAsRead() {
        // Read state is keyed by getTopicKey, so fragments sharing a key share it.
        DedupSet.add(getTopicKey());
    }


    protected boolean isRead() {
        return DedupSet.contains(getTopicKey());
    }

    /***
     * 提交一个刷新事件
     */
    protected void postRefreshEvent(boolean isSuccess) {

        FlagTextEvent evt = new FlagTextEvent();
        evt.flag = isSuccess;
        // The event carries the success flag and the topic key as its title.
        evt.title = getTopicKey();
        a.a.a.c.a().b(evt);
    }


    public ViewGroup getRootContainer() {
        return null;
    }

}
