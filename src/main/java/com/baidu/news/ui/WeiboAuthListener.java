/*
 * Handles the four authorization callbacks for the comment fragment, and each one ends in
 * CommentFragment2.updateAuthState. a() and b() both start AuthTencentActivity for a result with
 * TENCENT_AUTH_REQUEST and report false. a(int, String) reports false after an optional toast.
 * a(String, token) passes the token fields under fixed keys through c.a and then reports true.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.baidu.news.util.AppLog;
import com.baidu.newsgov.R;
import com.tencent.weibo.ui.AuthTencentActivity;

class WeiboAuthListener
    implements com.tencent.weibo.b.a.b.a.c
{
    final CommentFragment2 fragment;
    private final Context context;

    WeiboAuthListener(CommentFragment2 fragment, Context context)
    {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void a()
    {
        Intent intent = new Intent(fragment.getActivity(), AuthTencentActivity.class);
        fragment.startActivityForResult(intent, CommentFragment2.TENCENT_AUTH_REQUEST);
        AppLog.logDetail(CommentFragment2.TAG, "onWeiBoNotInstalled");
        CommentFragment2.updateAuthState(fragment, false);
    }

    @Override
    public void a(int i, String s)
    {
        // Only code -1 shows the network_no_connection toast; every failure code still logs and
        // reports false.
        if (-1 == i)
            Toast.makeText(fragment.context, fragment.context.getResources().getString(R.string.network_no_connection), Toast.LENGTH_SHORT).show();
        AppLog.logDetail(CommentFragment2.TAG, "onAuthFail");
        CommentFragment2.updateAuthState(fragment, false);
    }

    @Override
    public void a(String s, com.tencent.weibo.b.a.b.a.d token)
    {
        // Each value goes through c.a with the stored context and a key name; token.b is turned
        // into a String first.
        com.tencent.weibo.b.a.a.a.c.a(context, "ACCESS_TOKEN", token.a);
        com.tencent.weibo.b.a.a.a.c.a(context, "EXPIRES_IN", String.valueOf(token.b));
        com.tencent.weibo.b.a.a.a.c.a(context, "OPEN_ID", token.d);
        com.tencent.weibo.b.a.a.a.c.a(context, "REFRESH_TOKEN", "");
        com.tencent.weibo.b.a.a.a.c.a(context, "CLIENT_ID", "YOUR_CLIENT_ID");
        // The time is in whole seconds: 12345 ms gives 12.
        com.tencent.weibo.b.a.a.a.c.a(context, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000L));
        AppLog.logDetail(CommentFragment2.TAG, "onAuthPassed");
        CommentFragment2.updateAuthState(fragment, true);
    }

    @Override
    public void b()
    {
        Intent intent = new Intent(fragment.getActivity(), AuthTencentActivity.class);
        fragment.startActivityForResult(intent, CommentFragment2.TENCENT_AUTH_REQUEST);
        AppLog.logDetail(CommentFragment2.TAG, "onWeiboVersionMisMatch");
        CommentFragment2.updateAuthState(fragment, false);
    }
}
