/*
 * Builds a WXMediaMessage around a local image and passes it to the static wxApi in
 * WeixinShareHelper, as a Runnable the caller can run off its own thread. run chooses the title
 * and description from emailMode and loads a bitmap from imagePath, falling back to a bundled
 * icon. It scales the bitmap to a 150x150 thumbnail, has WeixinShareHelper compress it and turn it
 * into JPEG bytes, fills req and calls wxApi.a. Any exception is printed and swallowed, so a
 * failure sends nothing.
 */
package com.baidu.news.weixin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.baidu.news.util.AppLog;
import com.baidu.newsgov.R;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.d;

import java.io.File;

class WeixinImageShareTask implements Runnable {

    private final String imagePath;
    private final String title;
    private final boolean emailMode;
    private final Context context;
    private final String description;

    WeixinImageShareTask(String imagePath, String title, boolean emailMode, Context context, String description) {
        this.imagePath = imagePath;
        this.title = title;
        this.emailMode = emailMode;
        this.context = context;
        this.description = description;
    }

    @Override
    public void run() {
        try {
            WXImageObject media = new WXImageObject();
            media.imagePath = imagePath;

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = media;
            msg.description = title;

            // In email mode the title is the email_share_subject string, a full-width colon and
            // the title, and a non-empty description replaces the title as description; otherwise
            // the title is the app name and the given title stays as description.
            if (emailMode) {
                msg.title = context.getString(R.string.email_share_subject) + "：" + title;
                if (!TextUtils.isEmpty(this.description)) {
                    msg.description = this.description;
                }
            } else {
                msg.title = context.getString(R.string.app_name);
            }

            AppLog.logMessage("sendTextAndImg_msg.title:" + msg.title);
            Bitmap imgBitmap;
            // A null path or a missing file falls back to icon_for_weixin.
            if (imagePath == null) {
                imgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_for_weixin);
            } else {
                File imageFile = new File(imagePath);
                if (imageFile.exists()) {
                    imgBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                } else {
                    imgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_for_weixin);
                }
                AppLog.logMessage("(imgBitmap == null):" + (imgBitmap == null));
            }

            d req = new d();
            // Catches decodeFile returning null for an unreadable file, so the scaling below
            // always gets a bitmap.
            if (imgBitmap == null) {
                imgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_for_weixin);
            }
            // The bitmap is forced to 150 by 150 whatever its aspect ratio; createScaledBitmap can
            // return the source itself when it is already that size.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(imgBitmap, 150, 150, true);
            Bitmap shareBmp = WeixinShareHelper.compressBitmapForShare(thumbBmp);
            // Recycling only when the hash codes differ keeps the bitmap behind thumbBmp alive
            // when both names hold the same object.
            if (thumbBmp != null && imgBitmap.hashCode() != thumbBmp.hashCode()) {
                imgBitmap.recycle();
            }
            msg.thumbData = WeixinShareHelper.bitmapToJpegBytes(shareBmp, true);
            // req gets the transaction string built from "webpage", the message, and 1 in email
            // mode or 0 otherwise.
            req.a = WeixinShareHelper.buildTransaction("webpage");
            req.b = msg;
            req.c = emailMode ? 1 : 0;

            AppLog.logMessage("sendTextAndImg_mApi == null:" + (WeixinShareHelper.wxApi == null));

            // wxApi is static in WeixinShareHelper and is registered here on first use if no
            // earlier caller did it.
            if (WeixinShareHelper.wxApi == null) {
                WeixinShareHelper.registerWxApi(context, false);
            }

            WeixinShareHelper.wxApi.a(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
