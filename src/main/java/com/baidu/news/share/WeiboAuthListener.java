/*
 * Implements the SDK interface c for a given Context. Both no-argument methods call
 * ShareUtil.openTencentAuth. The (int, String) method shows a no-connection toast only for code
 * -1. The (String, d) method passes six key/value pairs taken from the d object and the clock to
 * c.a together with the context.
 */
package com.baidu.news.share;

import android.content.Context;
import android.widget.Toast;

import com.baidu.newsgov.R;

class WeiboAuthListener implements com.tencent.weibo.b.a.b.a.c {
    private final Context context;

    WeiboAuthListener(Context context) {
        this.context = context;
    }

    public void b() {
        ShareUtil.openTencentAuth(context);
    }

    public void a() {
        ShareUtil.openTencentAuth(context);
    }

    /**
     * Any code other than -1 is ignored without a toast.
     */
    public void a(int errorGet, String errorDescription) {
        if (-1 == errorGet) {
            Toast.makeText(context,
                           context.getResources().getString(R.string.network_no_connection),
                Toast.LENGTH_SHORT)
                .show();
        }
    }

    /**
     * CLIENT_ID comes from the APP_KEY property of c.a(), and AUTHORIZETIME is the current time in
     * whole seconds by integer division, so 5,999 ms becomes 5.
     */
    public void a(String responseTok, com.tencent.weibo.b.a.b.a.d accessTok) {
        com.tencent.weibo.b.a.a.a.c.a(context, "ACCESS_TOKEN", accessTok.a);
        com.tencent.weibo.b.a.a.a.c.a(context, "EXPIRES_IN", String.valueOf(accessTok.b));
        com.tencent.weibo.b.a.a.a.c.a(context, "OPEN_ID", accessTok.d);
        com.tencent.weibo.b.a.a.a.c.a(context, "REFRESH_TOKEN", "");
        com.tencent.weibo.b.a.a.a.c.a(context, "CLIENT_ID", com.tencent.weibo.b.a.a.a.c.a().getProperty("APP_KEY"));
        com.tencent.weibo.b.a.a.a.c.a(context,
                          "AUTHORIZETIME",
                          String.valueOf(System.currentTimeMillis() / 1000l));
    }
}
