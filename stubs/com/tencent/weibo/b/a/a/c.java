/*
 * Stand-in for the Tencent Weibo SDK's post API (com.tencent.weibo.b.a.a, shrunk name c). No
 * Weibo service is reached from this build: a post answers with a failed result saying so.
 */
package com.tencent.weibo.b.a.a;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.weibo.b.a.c.a_2;

public class c {

    public c(a_2 account) {
    }

    /** Posts text with an image. */
    public void a(Context context, String content, String format, double longitude, double latitude,
            Bitmap image, int syncFlag, int compatibleFlag, com.tencent.weibo.b.a.d.a_2 callback,
            Class<?> resultType, int baseType) {
        callback.a(unavailable());
    }

    /** Posts text. */
    public void a(Context context, String content, String format, double longitude, double latitude,
            int syncFlag, int compatibleFlag, com.tencent.weibo.b.a.d.a_2 callback,
            Class<?> resultType, int baseType) {
        callback.a(unavailable());
    }

    private static com.tencent.weibo.b.a.c.c unavailable() {
        return new com.tencent.weibo.b.a.c.c(false, false, "no Tencent Weibo service in this build");
    }
}
