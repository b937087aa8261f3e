/*
 * Shared entry points and helpers for sharing to WeChat. The public share methods each start a new
 * Thread running a task Runnable, so any network or bitmap work stays off the caller's thread. The
 * tasks use the package-level helpers here to build the thumbnail bytes and the transaction
 * string. They then send through the static wxApi, calling registerWxApi first if it has not been
 * set yet.
 */
package com.baidu.news.weixin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.Toast;

import com.baidu.news.model.ImagePart;
import com.baidu.news.model.News;
import com.baidu.news.model.Part;
import com.baidu.news.util.AppLog;
import com.baidu.newsgov.R;

import java.io.ByteArrayOutputStream;

public class WeixinShareHelper {
    /**
     * to sent msg to wechat
     */
    public static com.tencent.mm.sdk.openapi.b_2 wxApi = null;

    /**
     * Replaces the static wxApi on every call, then logs the result of passing the app id to the
     * new instance.
     */
    public static void registerWxApi(Context context, boolean supportlaunch) {
        wxApi = com.tencent.mm.sdk.openapi.e.a(context, "YOUR_WEIXIN_APP_ID", supportlaunch);
        AppLog.logMessage("registWXAPI_isOK:" + wxApi.a("YOUR_WEIXIN_APP_ID"));
    }

    public static void shareNewsToWeixin(Context context, News news, boolean isEmailShare,
            String title, int colorTheme, boolean isWxF) {
        // The Toast is shown on the calling thread, so this method must be called from a thread
        // with a Looper, such as the UI thread.
        if (news == null) {
            Toast.makeText(context, context.getString(R.string.newsNotExits), Toast.LENGTH_SHORT)
                    .show();
        } else {
            new Thread(new WeixinShareNewsTask(context, news, isWxF, isEmailShare)).start();
        }
    }

    public static void shareImageToWeixin(Context context, boolean isEmailshare, String newsUrl,
            String bigImg, String newsTitle) {
        // bigImg is used as a local file path: WeixinShareImageTask opens it as a File and falls
        // back to the app icon.
        new Thread(new WeixinShareImageTask(bigImg, isEmailshare, context)).start();
    }

    public static void shareWebpageToWeixin(Context context, boolean isEmailShare, String module,
            String imgUrl, String newsTitle, String newsUrl) {
        new Thread(new WeixinImageShareTask(newsUrl, module,
                isEmailShare, context, imgUrl)).start();

    }

    /**
     * Returns the medium image URL of the first ImagePart in news.parts, or null if there is none.
     * news.parts must not be null.
     */
    static String getFirstImageUrl(News news) {
        String newImgUrl = null;

        int length = news.parts.size();
        Part part;
        for (int i = 0; i < length; i++) {
            part = news.parts.get(i);
            if (part instanceof ImagePart) {
                newImgUrl = ((ImagePart) part).mediumImage.url;
                break;
            }
        }

        return newImgUrl;
    }

    /**
     * Appends the current time in milliseconds to the text. For example, "webpage" at 1000 ms
     * gives "webpage1000". A null text gives only the milliseconds.
     */
    static String buildTransaction(String text) {

        String transaction = null;
        if (text == null) {
            transaction = String.valueOf(System.currentTimeMillis());
        } else {
            transaction = new StringBuilder().append(text)
                    .append(System.currentTimeMillis()).toString();
        }
        return transaction;
    }

    /**
     * Encodes as JPEG at quality 100. Recycling is safe before toByteArray because the bytes are
     * already in the stream. Closing a ByteArrayOutputStream has no effect.
     */
    public static byte[] bitmapToJpegBytes(Bitmap bmp, boolean needRecycle) {

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Targets about 19 KB of JPEG data. Example: 76 KB gives a ratio of 76/19 = 4. Each side is
     * divided by sqrt(4) = 2, so the area, and roughly the size, falls to a quarter. The KB count
     * is floored, so 19.9 KB counts as 19 and the bitmap is left as it is. When it does scale, it
     * returns a new bitmap and does not recycle the old one.
     */
    static Bitmap compressBitmapForShare(Bitmap oldBitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        oldBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);

        int size = output.toByteArray().length / 1024;
        double maxLength = 19;
        if (size > maxLength) {
            double scaleLength = size / maxLength;
            oldBitmap = scaleBitmap(oldBitmap, oldBitmap.getWidth() / Math.sqrt(scaleLength),
                    oldBitmap.getHeight() / Math.sqrt(scaleLength));
        }

        return oldBitmap;
    }

    private static Bitmap scaleBitmap(Bitmap origin, double newWidth, double newHeight) {
        float width = origin.getWidth();
        float height = origin.getHeight();
        Matrix matrix = new Matrix();
        // The scale factors come from the requested size divided by the current size. createBitmap
        // then applies them with filtering over the whole source.
        float scaleWidht = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        matrix.postScale(scaleWidht, scaleHeight);
        return Bitmap.createBitmap(origin, 0, 0, (int) width, (int) height, matrix, true);
    }

    /**
     * Returns the versionName of the installed com.tencent.mm package, or null when that package
     * is not installed.
     */
    public static String getWeixinVersion(Context context) {

        String versionName = null;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo("com.tencent.mm", 0);

            if (null != info) {
                versionName = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static void shareNewsLinkToWeixin(Context context, boolean isEmailShare, String imgUrl,
            String title, String content, String url) {

        Thread thread = new Thread(new WeixinWebpageShareTask(url, title, content, imgUrl, context,
                isEmailShare));
        thread.start();
    }
}
