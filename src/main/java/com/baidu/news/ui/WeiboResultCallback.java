/*
 * Casts a non-null result to com.tencent.weibo.b.a.c.c and calls its c method. A null result is
 * ignored, and any other type fails the cast.
 */
package com.baidu.news.ui;

class WeiboResultCallback implements com.tencent.weibo.b.a.d.a_2
{
    final CommentFragment2 fragment;

    WeiboResultCallback(CommentFragment2 fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void a(Object obj)
    {
        if (obj != null)
        {
            ((com.tencent.weibo.b.a.c.c)obj).c();
        }
    }
}
