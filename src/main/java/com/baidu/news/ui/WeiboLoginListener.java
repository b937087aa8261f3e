/*
 * Handles the login result for the comment fragment. The cancel callback and both error callbacks
 * log and call CommentFragment2.finishLogin with false. The Bundle callback builds
 * fragment.weiboAccount from the token and expiry, and saves the three values to
 * AppPreferencesHolder when weiboAccount.a() is true. It then calls updateSyncState whether or not
 * they were saved.
 */
package com.baidu.news.ui;

import android.os.Bundle;

import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.util.AppLog;
import com.f.a.a.d_2;

class WeiboLoginListener
    implements d_2
{
    final CommentFragment2 fragment;

    WeiboLoginListener(CommentFragment2 fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void a()
    {
        AppLog.logDetail(CommentFragment2.TAG, "onCancel");
        CommentFragment2.finishLogin(fragment, false);
    }

    @Override
    public void a(Bundle bundle)
    {
        // All three values are read as Strings from the bundle keys access_token, expires_in and
        // uid.
        String accessToken = bundle.getString("access_token");
        String expiresIn = bundle.getString("expires_in");
        String uid = bundle.getString("uid");
        fragment.weiboAccount = new com.f.a.a.a_2(accessToken, expiresIn);
        AppLog.logDetail(CommentFragment2.TAG, "onComplete");
        if (fragment.weiboAccount.a())
        {
            AppPreferencesHolder.getInstance().setSinaToken(accessToken);
            AppPreferencesHolder.getInstance().setSinaExpireIn(expiresIn);
            AppPreferencesHolder.getInstance().setSinaUid(uid);
            // The uid passed here is read back from preferences right after it is saved.
            fragment.commentManager.recordFlagText(1, AppPreferencesHolder.getInstance().getSinaUid(), true, "body");
        }
        fragment.updateSyncState();
    }

    @Override
    public void a(com.f.a.a.h error)
    {
        AppLog.logDetail(CommentFragment2.TAG, "onError");
        CommentFragment2.finishLogin(fragment, false);
    }

    @Override
    public void a(com.f.a.a.i exception)
    {
        AppLog.logDetail(CommentFragment2.TAG, "onWeiboException");
        CommentFragment2.finishLogin(fragment, false);
    }
}
