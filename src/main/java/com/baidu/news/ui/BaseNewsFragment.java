package com.baidu.news.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.news.DedupSet;
import com.baidu.news.event.FlagTextEvent;
import com.baidu.news.ui.widget.CardSource;
import de.greenrobot.event.EventBus;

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
        return getCardSource();
    }

    /**
     * The pager in this page's header, which the home pager lets scroll; the name some pages give
     * getStateView. None here.
     */
    public CardSource getCardSource() {
        return null;
    }

    /**
     * The sliding state code (see SlidingRelativeLayout) that the home page takes on when this
     * page is selected; -1, no state, leaves it as it is.
     */
    public int getSlidingPosition() {
        return -1;
    }

    /**
     * The home page is about to act on a click of its title bar: an open item tool bar closes.
     */
    public void onHideToolbar() {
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

        // Any exception from creating or initialising the views is rethrown, so a missing or
        // partly set up container is never returned.
        try {
            contentContainer = createContentView(inflater);
            initViews();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return contentContainer;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    public void onViewInflated() {
        onVisible();
    }

    /**
     * The page is shown as the current one: onViewInflated under the names some pages give it.
     */
    public void onVisible() {
        onShow();
    }

    public void onShow() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // releaseViews runs before contentContainer is cleared, so subclasses can still reach it
        // while releasing.
        releaseViews();
        contentContainer = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseControllers();
    }

    /**
     * Releases what the page loads its data with, once the page is destroyed.
     */
    public void releaseControllers() {
    }

    /***
     * 设置加载状态
     *
     * @param loading 是否进入加载状态
     */
    protected abstract void setLoading(boolean loading);

    /**
     * setLoading under the name that the home page and some pages use.
     */
    protected void refresh(boolean loading) {
        setLoading(loading);
    }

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
        EventBus.getDefault().post(evt);
    }


    public ViewGroup getRootContainer() {
        return null;
    }

    protected Resources resources() {
        return context.getResources();
    }

}
