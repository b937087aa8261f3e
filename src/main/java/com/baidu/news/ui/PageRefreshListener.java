/*
 * Single-method callback through which an implementer reacts to a page refresh request in
 * onRefresh.
 */
package com.baidu.news.ui;

public interface PageRefreshListener
{

    public abstract void onRefresh();
}
