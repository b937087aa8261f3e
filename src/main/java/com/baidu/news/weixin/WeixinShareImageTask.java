/*
 * Shares a local image file to WeChat. The WXImageObject points at the file path, and title and
 * description are chosen by the email flag. A thumbnail is built with its longer side at 150 px,
 * then shrunk with compressBitmapForShare and encoded to JPEG bytes. The message goes out through
 * WeixinShareHelper.wxApi. Every exception is caught and only printed, so a failed share gives no
 * feedback.
 */
package com.baidu.news.weixin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.news.util.AppLog;
import com.baidu.newsgov.R;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import java.io.File;

class WeixinShareImageTask implements Runnable {
    private final String imageUrl;
    private final boolean isEmailShare;
    private final Context context;

    WeixinShareImageTask(String imageUrl, boolean isEmailShare, Context context) {
        this.imageUrl = imageUrl;
        this.isEmailShare = isEmailShare;
        this.context = context;
    }

    @Override
    public void run() {
        // send image to wx
        try {
            WXImageObject imageObj = new WXImageObject();
            imageObj.imagePath = imageUrl;
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObj;
            // For an email share, the subject plus the image label becomes the title. Otherwise
            // the app name is the title and that same text becomes the description.
            if (isEmailShare) {
                msg.title = new StringBuilder(context.getString(R.string.email_share_subject))
                        .append("：").append(context.getString(R.string.image)).toString();
                msg.description = context.getString(R.string.share_image);
            } else {
                msg.title = context.getString(R.string.app_name);
                msg.description = new StringBuilder(context.getString(R.string.email_share_subject))
                        .append("：").append(context.getString(R.string.image)).toString();
            }
            AppLog.logMessage("sendTextAndImg_msg.title:" + msg.title);

            Bitmap imgBitmap = null;
            // The bundled icon is used when the path is null, when the file is missing, or,
            // through the check further down, when decoding returns null.
            if (imageUrl == null) {
                imgBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.icon_for_weixin);
            } else {
                File imgFile = new File(imageUrl);
                if (imgFile.exists()) {
                    imgBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                } else {
                    imgBitmap = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.icon_for_weixin);
                }
                AppLog.logMessage("(imgBitmap == null):" + (imgBitmap == null));
            }

            com.tencent.mm.sdk.openapi.d webReq = new com.tencent.mm.sdk.openapi.d();
            if (imgBitmap == null) {
                imgBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.icon_for_weixin);
            }
            int height, width;
            float fHeight = 150;
            float fWidth = 150;
            // Each scale is one source side divided by 150, and the larger one sets the result, so
            // the longer side becomes 150. Example: 600x300 gives 4 and 2. 2 >= 4 is false, so the
            // scale is 1/4 and the thumbnail is 150x75. A 300x600 image gives 75x150.
            float heightScale = imgBitmap.getWidth() / fHeight;
            float widthScale = imgBitmap.getHeight() / fWidth;
            float scale;
            if (widthScale >= heightScale) {
                scale = 1 / widthScale;
                height = 150;
                width = (int) (imgBitmap.getWidth() * scale);
            } else {
                scale = 1 / heightScale;
                width = 150;
                height = (int) (imgBitmap.getHeight() * scale);
            }
            AppLog.logMessage("sendTextAndImg_mApi height:" + widthScale + " width scale:"
                    + heightScale + " img:" + imgBitmap.getHeight() + " width:"
                    + imgBitmap.getWidth() + " width:" + width + " height:" + height);
            Bitmap bmpScale = Bitmap.createScaledBitmap(imgBitmap, width, height, true);
            Bitmap compressBitmap = WeixinShareHelper.compressBitmapForShare(bmpScale);
            // The source is recycled only when the scaled bitmap is a different object.
            // createScaledBitmap can return its source unchanged when the size already matches.
            if ((bmpScale != null) && (imgBitmap.hashCode() != bmpScale.hashCode())) {
                imgBitmap.recycle();
            }

            // compressBitmap is recycled after encoding. It may be bmpScale itself, so neither
            // bitmap may be used after this line.
            msg.thumbData = WeixinShareHelper.bitmapToJpegBytes(compressBitmap, true);

            webReq.a = WeixinShareHelper.buildTransaction("webpage");
            webReq.b = msg;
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
