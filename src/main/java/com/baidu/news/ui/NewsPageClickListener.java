/*
 * Forwards a click to the fragment's handler as an empty message whose what is the code fixed at
 * construction, so each instance carries one code.
 */
package com.baidu.news.ui;

import android.view.View;

class NewsPageClickListener
    implements android.view.View.OnClickListener
{

    NewsPageClickListener(AccountManagerFragment fragment, int what)
    {
        this.fragment = fragment;
        this.what = what;
    }

    @Override
    public void onClick(View view)
    {
        fragment.handler.sendMessage(fragment.handler.obtainMessage(what));
    }

    final AccountManagerFragment fragment;
    private final int what;
}
