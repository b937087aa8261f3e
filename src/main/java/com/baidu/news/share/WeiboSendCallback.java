/*
 * Turns the result object of a send into a toast. The object is cast to com.tencent.weibo.b.a.c.c.
 * When its a() is true, the text from d() is shown through the application instance and
 * ShareUtil.authorizeTencentWeibo is called. When c() is true, a fixed success text is shown.
 * Otherwise d() is compared with "error content len" to pick content_more_than_140 or
 * share_weibo_fail.
 */
package com.baidu.news.share;

import android.content.Context;
import android.widget.Toast;

import com.baidu.news.NewsApplication;
import com.baidu.newsgov.R;

public class WeiboSendCallback implements com.tencent.weibo.b.a.d.a_2 {

    public WeiboSendCallback(Context context) {
        this.context = context;
    }

    @Override
    public void a(Object object) {
        // A null result shows nothing.
        if (object != null) {
            com.tencent.weibo.b.a.c.c pageInfo = (com.tencent.weibo.b.a.c.c) object;
            if (pageInfo.a()) {
                Toast.makeText(NewsApplication.getInstance(),
                    pageInfo.d(), Toast.LENGTH_SHORT).show();
                ShareUtil.authorizeTencentWeibo(context);
            } else if (pageInfo.c()) {
                Toast.makeText(context, "发送成功", Toast.LENGTH_SHORT).show();
            } else {
                // content more the 140chars.
                if ("error content len".equals(((com.tencent.weibo.b.a.c.c) object)
                    .d())) {
                    Toast.makeText(context,
                        context.getResources().getString(
                            R.string.content_more_than_140),
                        Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context,
                        context.getResources().getString(
                            R.string.share_weibo_fail),
                        Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private Context context;
}
