/*
 * Reacts only to the String callback, by posting a WeiboAuthErrorRunnable to the fragment's
 * handler; the other callback has an empty body.
 */
package com.baidu.news.ui;

class WeiboAuthErrorListener implements com.f.a.a.b.h
{
    final CommentFragment2 fragment;

    WeiboAuthErrorListener(CommentFragment2 fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void a(com.f.a.a.i exception)
    {
    }

    @Override
    public void a(String s)
    {
        fragment.handler.post(new WeiboAuthErrorRunnable(this));
    }
}
