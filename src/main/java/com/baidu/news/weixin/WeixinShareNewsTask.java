/*
 * Shares a news item to WeChat as a webpage. The URL comes from ShareUtil, and the title and
 * description come from the news text. The thumbnail is looked up in the image loader's memory
 * cache, then its disk cache, then the network: first for the cut URL from ImageUrlBuilder, then
 * for the original URL. The bundled icon is the last fallback. A 150x150 thumbnail is compressed
 * and encoded, and the request is sent through WeixinShareHelper.wxApi. cachedBitmap keeps bitmaps
 * owned by the loader's memory cache from being recycled.
 */
package com.baidu.news.weixin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.baidu.news.model.News;
import com.baidu.news.share.ShareUtil;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.ImageUrlBuilder;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class WeixinShareNewsTask implements Runnable {
    private final Context context;
    private final News news;
    private final boolean isWxF;
    private final boolean isEmailShare;

    WeixinShareNewsTask(Context context, News news, boolean isWxF, boolean isEmailShare) {
        this.context = context;
        this.news = news;
        this.isWxF = isWxF;
        this.isEmailShare = isEmailShare;
    }

    /**
     * Opens a network connection on the calling thread, which is this task's background thread.
     * The stream is closed even when decoding throws. decodeStream returns null for data it cannot
     * decode.
     */
    private static Bitmap decodeUrl(String url) throws IOException {
        InputStream in = new URL(url).openStream();
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    @Override
    public void run() {
        // send webpage to wx
        try {
            WXWebpageObject textObj = new WXWebpageObject();

            textObj.webpageUrl = ShareUtil.getWebNewsUrl2(context, news, isWxF);

            AppLog.logMessage("sendTextAndImg_news.mUrl:" + news.url);
            AppLog.logMessage("sendTextAndImg_textObj.webpageUrl:" + textObj.webpageUrl);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            // The description defaults to the title. For an email share, a non-empty summary
            // replaces it.
            msg.description = news.title;

            if (isEmailShare) {
                msg.title = new StringBuilder(context.getString(R.string.email_share_subject))
                        .append("：").append(news.title).toString();
                if (!TextUtils.isEmpty(news.summary)) {
                    msg.description = news.summary;
                }
            } else {
                msg.title = context.getString(R.string.app_name);
            }
            AppLog.logMessage("sendTextAndImg_msg.title:" + msg.title);

            String newImgUrl = WeixinShareHelper.getFirstImageUrl(news);
            AppLog.logMessage("sendTextAndImg_newImgUrl:" + newImgUrl);
            Bitmap imgBitmap = null;
            // True only while imgBitmap came from the memory cache. Such bitmaps belong to the
            // loader and must not be recycled.
            boolean cachedBitmap = false;
            if (newImgUrl == null) {
                imgBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.icon_for_weixin);
            } else {
                ImageLoader loader = ImageLoader.getInstance();
                MemoryCacheAware<String, Bitmap> memoryCache = loader.getMemoryCache();
                String cutImgUrl = ImageUrlBuilder.buildUrl(newImgUrl);
                imgBitmap = memoryCache.get(cutImgUrl);
                cachedBitmap = imgBitmap != null;
                if (imgBitmap == null) {
                    // Disk cache result: null means the image is fetched from the network. A file
                    // that is missing on disk means the icon is used, which also skips the
                    // original-URL attempt below.
                    File imgFile = loader.getDiscCache().get(cutImgUrl);

                    AppLog.logMessage("sendTextAndImg_DiscCacheAware cut imageurl:"
                            + (imgFile == null));
                    if (imgFile == null) {
                        // An IOException from the network ends the whole share in the outer catch,
                        // and nothing is sent.
                        imgBitmap = decodeUrl(cutImgUrl);
                    } else if (imgFile.exists()) {
                        AppLog.logMessage("sendTextAndImg_imgFile.exists() cut imageurl:"
                                + imgFile.exists());
                        imgBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    } else {
                        imgBitmap = BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.icon_for_weixin);
                    }
                }
                AppLog.logMessage("sendTextAndImg_MemoryCacheAware:" + (imgBitmap == null));
                // The original URL is tried only when the cut URL gave no bitmap, for example when
                // the download could not be decoded.
                if (imgBitmap == null) {
                    imgBitmap = memoryCache.get(newImgUrl);
                    cachedBitmap = imgBitmap != null;
                    File imgFile = loader.getDiscCache().get(newImgUrl);
                    AppLog.logMessage("sendTextAndImg_DiscCacheAware:" + (imgFile == null));
                    // A memory hit on the original URL is kept as it is. The disk lookup above
                    // runs anyway, but here it only feeds the log.
                    if (cachedBitmap) {
                        AppLog.logMessage("sendTextAndImg_MemoryCacheAware original imageurl hit");
                    } else if (imgFile == null) {

                        imgBitmap = decodeUrl(newImgUrl);
                    } else if (imgFile.exists()) {
                        AppLog.logMessage("sendTextAndImg_imgFile.exists():" + imgFile.exists());
                        imgBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    } else {
                        imgBitmap = BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.icon_for_weixin);
                    }
                }
                AppLog.logMessage("(imgBitmap == null):" + (imgBitmap == null));
            }

            com.tencent.mm.sdk.openapi.d webReq = new com.tencent.mm.sdk.openapi.d();
            if (imgBitmap == null) {
                imgBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.icon_for_weixin);
            }

            // The thumbnail is forced to 150x150 whatever the source aspect ratio, unlike the
            // image share task, which keeps it.
            Bitmap bmpScale = Bitmap.createScaledBitmap(imgBitmap, 150, 150, true);
            Bitmap compressBitmap = WeixinShareHelper.compressBitmapForShare(bmpScale);
            // The source is recycled only when it is not cache-owned and is a different object
            // from the scaled copy.
            if (!cachedBitmap && (bmpScale != null) && (imgBitmap.hashCode() != bmpScale.hashCode())) {
                imgBitmap.recycle();
            }

            // Recycles compressBitmap, which is bmpScale itself when no further shrinking was
            // needed, unless it is the bitmap owned by the loader's memory cache.
            msg.thumbData = WeixinShareHelper.bitmapToJpegBytes(compressBitmap,
                    !cachedBitmap || compressBitmap != imgBitmap);

            webReq.a = WeixinShareHelper.buildTransaction("webpage");
            webReq.b = msg;
            AppLog.logDetail("share", "share weixin textAndImg=msg.webpageUrl=" + textObj.webpageUrl);
            // Set to 1 for an email share and 0 otherwise.
            webReq.c = isEmailShare ? 1 : 0;
            // 调用api接口发送数据到微信

            AppLog.logMessage("sendTextAndImg_mApi == null:" + (WeixinShareHelper.wxApi == null));
            // Registers lazily in case no earlier registration has set wxApi.
            if (WeixinShareHelper.wxApi == null) {
                WeixinShareHelper.registerWxApi(context, false);
            }
            WeixinShareHelper.wxApi.a(webReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
