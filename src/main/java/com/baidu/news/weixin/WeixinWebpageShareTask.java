/*
 * Shares a web page link through the WX SDK from a Runnable, building a WXWebpageObject message
 * with the given title and description and a thumbnail. The thumbnail comes from the image
 * loader's disc cache entry for imageUrl, from imageUrl taken as a local file path, or from the
 * bundled img_share_map drawable, in that order. The bitmap is scaled to 150x150, compressed and
 * encoded as JPEG bytes by WeixinShareHelper. The request then goes to the shared static wxApi,
 * which is registered on demand. Exceptions are printed and swallowed.
 */
package com.baidu.news.weixin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.baidu.news.util.AppLog;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.d;

import java.io.File;

class WeixinWebpageShareTask implements Runnable {
    
    private final String webpageUrl;
    private final String title;
    private final String description;
    private final String imageUrl;
    private final Context context;
    /**
     * Selects the value written to req.c: 1 when true, 0 when false.
     */
    private final boolean toTimeline;

    WeixinWebpageShareTask(String webpageUrl, String title, String description, String imageUrl,
            Context context, boolean toTimeline) {
        this.webpageUrl = webpageUrl;
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.context = context;
        this.toTimeline = toTimeline;
    }

    @Override
    public void run() {
        try {
            WXWebpageObject media = new WXWebpageObject();
            media.webpageUrl = webpageUrl;

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = media;
            msg.title = title;
            msg.description = description;

            AppLog.logMessage("sendTextAndImg_msg.title:" + msg.title);
            Bitmap imgBitmap;
            // A null or empty imageUrl skips every lookup and uses img_share_map directly.
            if (TextUtils.isEmpty(imageUrl)) {
                imgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_share_map);
            } else {
                File imageFile = null;
                // A failing disc cache lookup is ignored and leaves imageFile null, so the code
                // goes on to the local-path attempt.
                try {
                    imageFile = ImageLoader.getInstance().getDiscCache().get(imageUrl);
                } catch (Exception e) {
                }

                // A missing cache entry makes the code treat imageUrl itself as a file path; for
                // example, a value such as "/sdcard/a.jpg" is read directly.
                if (imageFile == null || !imageFile.exists()) {
                    imageFile = new File(imageUrl);
                }

                if (imageFile.exists()) {
                    imgBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                } else {
                    imgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_share_map);
                }
                AppLog.logMessage("(imgBitmap == null):" + (imgBitmap == null));
            }

            d req = new d();
            // Also covers decodeFile returning null for a file that exists but cannot be decoded.
            if (imgBitmap == null) {
                imgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_share_map);
            }
            Bitmap thumbBmp = Bitmap.createScaledBitmap(imgBitmap, 150, 150, true);
            Bitmap shareBmp = WeixinShareHelper.compressBitmapForShare(thumbBmp);
            // Skips recycle when the scaled bitmap has the same hash code as the source, which
            // covers createScaledBitmap returning the source itself.
            if (thumbBmp != null && imgBitmap.hashCode() != thumbBmp.hashCode()) {
                imgBitmap.recycle();
            }
            msg.thumbData = WeixinShareHelper.bitmapToJpegBytes(shareBmp, true);
            req.a = WeixinShareHelper.buildTransaction("webpage");
            req.b = msg;
            req.c = toTimeline ? 1 : 0;

            AppLog.logMessage("sendTextAndImg_mApi == null:" + (WeixinShareHelper.wxApi == null));

            // Registers the static API lazily in case no earlier share did so.
            if (WeixinShareHelper.wxApi == null) {
                WeixinShareHelper.registerWxApi(context, false);
            }

            WeixinShareHelper.wxApi.a(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
