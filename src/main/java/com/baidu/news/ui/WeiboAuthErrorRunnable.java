/*
 * Keeps the listener that posted it; its run method does no work.
 */
package com.baidu.news.ui;

class WeiboAuthErrorRunnable implements Runnable
{
    final WeiboAuthErrorListener owner;

    WeiboAuthErrorRunnable(WeiboAuthErrorListener listener)
    {
        owner = listener;
    }

    @Override
    public void run()
    {
    }
}
