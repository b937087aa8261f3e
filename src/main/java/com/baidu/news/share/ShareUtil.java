package com.baidu.news.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.news.EnvironmentConfig;
import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.model.CoverShareData;
import com.baidu.news.model.ImagePart;
import com.baidu.news.model.ImageShareData;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsShareData;
import com.baidu.news.model.Part;
import com.baidu.news.model.ShareData;
import com.baidu.news.model.TextPart;
import com.baidu.news.model.UrlShareData;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.ImageUrlBuilder;
import com.baidu.news.util.Utils;
import com.baidu.news.weixin.WeixinShareHelper;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.tencent.weibo.ui.AuthTencentActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShareUtil {
    private static LogService shareTracker = LogServiceHolder.getInstance();

    public static String buildShareText(ShareData data, Context context) {
        if (data == null)
            return null;
        String weiboTag = context.getString(R.string.weibo_share_app_url);
        String result = "";
        switch (data.type) {
            case 1: // news
                NewsShareData newsShareData = (NewsShareData) data;
                News news = newsShareData.news;
                boolean displayImage = false;
                if (newsShareData.flag == 1) {
                    displayImage = true;
                }
                String url = getWebNewsUrl2(context, news, displayImage);
                if (Utils.isEmpty("")) {
                    result = " 【" + news.title + "】 " + url + " "
                            + context.getString(R.string.weibo_share_source)
                            + weiboTag;
                } else {
                    String text = " 【" + news.title + "】 " + url + " "
                            + context.getString(R.string.weibo_share_source);
                    int sumLen = text.length() + weiboTag.length();
                    int dif = sumLen + "".length() - 140;
                    if (dif > 0) {
                        int index = "".length() - dif;
                        String summary = "".substring(0, index);
                        result = summary + text + weiboTag;
                    } else {
                        result = "" + text + weiboTag;
                    }
                }
                break;
            case 2: // cover
                CoverShareData coverShareData = (CoverShareData) data;
                if (coverShareData.news != null) {
                    News myNews = coverShareData.news;
                    if (Utils.isEmpty("")) {
                        result = " 【" + myNews.title + "】 " + myNews.url + " "
                                + context.getString(R.string.weibo_share_source)
                                + weiboTag;
                    } else {
                        String text = " 【" + myNews.title + "】 " + myNews.url
                                + " "
                                + context.getString(R.string.weibo_share_source);
                        int sumLen = text.length() + weiboTag.length();
                        int dif = sumLen + "".length() - 140;
                        if (dif > 0) {
                            int index = "".length() - dif;
                            String summary = "".substring(0, index);
                            result = summary + text + weiboTag;
                        } else {
                            result = "" + text + weiboTag;
                        }
                    }
                } else {
                    result = "" + " 【";
                    result += coverShareData.title;
                    result += "】";
                    result += " ";
                    result += coverShareData.sourceUrl == null ? ""
                            : coverShareData.sourceUrl;
                    result += " "
                            + context
                                    .getString(R.string.weibo_share_source);
                    result += weiboTag;
                }
                break;
            case 3: // image
                ImageShareData imageShareData = (ImageShareData) data;
                result = context.getString(R.string.share_image) + " ";
                result += imageShareData.summary == null ? ""
                        : imageShareData.summary;
                result += " "
                        + context.getString(R.string.weibo_share_source);
                result += weiboTag;
                break;
            case 4: // url
                UrlShareData urlShareData = (UrlShareData) data;
                result = urlShareData.summary;
                break;
            default:
                break;
        }
        return result;
    }

    public static ArrayList<String> collectImagePaths(ShareData data) {
        ArrayList<String> pathList = new ArrayList<String>();
        if (data == null)
            return pathList;
        switch (data.type) {
            case 1: // news
                NewsShareData newsShareData = (NewsShareData) data;
                News news = newsShareData.news;
                for (int i = 0; i < news.parts.size(); i++) {
                    Part part = news.parts.get(i);
                    if (part instanceof ImagePart) {
                        ImagePart imgPart = (ImagePart) part;
                        addCachedImage(pathList, imgPart.mediumImage.url);
                    }
                }
                break;
            case 2: // cover
                CoverShareData coverShareData = (CoverShareData) data;
                pathList.add(coverShareData.imagePath);
                break;
            case 3: // image
                ImageShareData imageShareData = (ImageShareData) data;
                pathList.add(imageShareData.title);
                break;
            case 4: // url
                UrlShareData urlShareData = (UrlShareData) data;
                if (!TextUtils.isEmpty(urlShareData.imageUrl))
                    pathList.add(urlShareData.imageUrl);
                break;
        }
        return pathList;
    }

    private static void addCachedImage(ArrayList<String> pathList, String url) {
        ImageLoader instance = ImageLoader.getInstance();
        DiscCacheAware discCache = instance.getDiscCache();
        if (discCache != null) {
            File cachedImage = discCache.get(ImageUrlBuilder.buildUrl(url));
            if (cachedImage != null && cachedImage.exists()) {
                pathList.add(cachedImage.getAbsolutePath());
            } else {
                cachedImage = discCache.get(url);
                if (cachedImage.exists() && cachedImage.canRead()) {
                    pathList.add(cachedImage.getAbsolutePath());
                }
            }
        }
    }

    static void authorizeTencentWeibo(Context context) {
        long appID = Long.valueOf(com.tencent.weibo.b.a.a.a.c.a()
                .getProperty("APP_KEY"));
        ShareUtil.startTencentAuth(appID,
                com.tencent.weibo.b.a.a.a.c.a().getProperty("APP_KEY_SEC"), context);
    }

    private static void startTencentAuth(long appID, String appKey,
            Context context) {
        com.tencent.weibo.b.a.b.a.a_2
                .a(context, appID, appKey, new WeiboAuthListener(
                        context));
        com.tencent.weibo.b.a.b.a.a_2.a(context, "");
    }

    static void openTencentAuth(Context context) {
        context.startActivity(new Intent(context, AuthTencentActivity.class));
    }

    private static void sendTencentWeibo(String accessToken, Context context,
            ShareData data) {
        com.tencent.weibo.b.a.c.a_2 vh = new com.tencent.weibo.b.a.c.a_2(accessToken);
        com.tencent.weibo.b.a.a.c wb = new com.tencent.weibo.b.a.a.c(vh);
        if (Utils.checkNetworkAvailable(context)) {
            String content = buildShareText(data, context);
            ArrayList<String> imgList = collectImagePaths(data);
            if (imgList != null && imgList.size() > 0) {
                Bitmap img = decodeImageFile(imgList.get(0));
                String result = content;
                try {
                    result = URLEncoder.encode(content, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (img != null) {
                    wb.a(context, result, "json", 0.0, 0.0, img, 0, 0, new WeiboSendCallback(
                            context), null, 4);
                } else {
                    wb.a(context, content, "json", 0.0, 0.0, 0, 0, new WeiboSendCallback(
                            context), null, 4);
                }
            } else {
                wb.a(context, content, "json", 0.0, 0.0, 0, 0, new WeiboSendCallback(
                        context), null, 4);
            }
        } else {
            Toast.makeText(context,
                    context.getString(R.string.version_dialog_net_fail_prompt),
                    Toast.LENGTH_SHORT).show();
        }

    }

    private static Bitmap decodeImageFile(String filePath) {
        Bitmap bitmap;
        try {
            FileInputStream fis = new FileInputStream(filePath);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = 1;
            bitmap = BitmapFactory.decodeStream(fis, null, opts);
            // 压缩输出
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        } catch (Exception e) {
            bitmap = null;
            e.printStackTrace();
        }
        return bitmap;
    }

    public static void shareToTencentWeibo(Context context, ShareData data) {
        if (data != null) {
            String accessToken = com.tencent.weibo.b.a.a.a.c.a(context,
                    "ACCESS_TOKEN");
            if (accessToken == null || "".equals(accessToken)) {
                authorizeTencentWeibo(context);
            } else {
                sendTencentWeibo(accessToken, context, data);
            }
        }
    }

    static AppPreferences accountInfo;

    public static void shareToWeibo(Activity activity, ShareData data) {
        com.f.a.a.a_2 accessToken = null;
        accountInfo = AppPreferencesHolder.getInstance();
        String token = accountInfo.getSinaToken();
        String expires_in = accountInfo.getSinaExpireIn();
        if (token != null && expires_in != null) {
            accessToken = new com.f.a.a.a_2(accountInfo.getSinaToken(),
                    accountInfo.getSinaExpireIn());
        }

        if (accessToken == null || !accessToken.a()) {
            shareViaWeiboActivity(activity, data);
        } else {
            sendWeiboShare(activity, data, accessToken);
        }
    }

    static void shareViaWeiboActivity(Context context, ShareData data) {
        Intent i = new Intent(context, ShareWeiboActivity.class);
        String content = buildShareText(data, context);
        ArrayList<String> imgList = collectImagePaths(data);
        i.putExtra("com.weibo.android.content", content);
        i.putExtra("com.weibo.android.pic.uri", imgList);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    private static void sendWeiboShare(Activity activity, ShareData data,
            com.f.a.a.a_2 accessToken) {
        String content = buildShareText(data, activity);
        ArrayList<String> imgList = ShareUtil.collectImagePaths(data);
        if (imgList != null && imgList.size() > 0) {
            com.f.a.a.a.a_2 weibo = new com.f.a.a.a.a_2(accessToken);
            weibo.a(content, imgList.get(0), "", "",
                    new ShareWeiboErrorListener(activity, data));
        } else {
            com.f.a.a.a.a_2 weibo = new com.f.a.a.a.a_2(accessToken);
            weibo.a(content, "", "", new ShareWeiboErrorListener(
                    activity, data));
        }
    }

    public static void reportShare(ShareData data, int code) {
        try {
            switch (data.type) {
                case 1: // news
                    NewsShareData newsShareData = (NewsShareData) data;
                    reportShareStats(newsShareData.subType, newsShareData.text,
                            newsShareData.news.newsId,
                            newsShareData.news.extra, code);
                    break;
                case 2: // cover
                    CoverShareData coverShareData = (CoverShareData) data;
                    reportCoverShareData(code, coverShareData);
                    break;
                case 3: // image
                    ImageShareData imageShareData = (ImageShareData) data;
                    reportShareType(imageShareData.title, code);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    public static void shareToQzone(Activity activity, ShareData data,
            String appName) {
        int shareType = data.type;
        Bundle params = new Bundle();
        String summary = buildShareText(data, activity);
        activity.getString(R.string.news_app_url);
        String imgUrl = "";
        String title = "";
        String site = "";
        String targetUrl = "";
        File file = null;
        ArrayList<String> urlList = new ArrayList<String>();
        if (shareType == 4) {
            UrlShareData shareData = (UrlShareData) data;
            targetUrl = shareData.url;
            title = shareData.title;
            imgUrl = shareData.imageUrl;
            try {
                if (!TextUtils.isEmpty(imgUrl)) {
                    file = ImageLoader.getInstance().getDiscCache().get(imgUrl);
                    site = "";
                }
            } catch (Exception e) {
                // do nothing
            }
        } else {
            NewsShareData shareNewsData = (NewsShareData) data;
            News news = shareNewsData.news;
            title = news.title;
            site = news.site;
            imgUrl = ShareUtil.getNewsImageUrl(news);
            boolean displayImage = data.flag == 1;
            targetUrl = ShareUtil.getWebNewsUrl2(activity, news, displayImage);
            try {
                if (!TextUtils.isEmpty(imgUrl)) {
                    file = ImageLoader.getInstance().getDiscCache()
                            .get(ImageUrlBuilder.buildUrl(imgUrl));
                }
            } catch (Exception e) {
                // do nothing
            }
        }
        if (file != null && file.exists()) {
            imgUrl = file.getAbsolutePath();
        }
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = EnvironmentConfig.defaultImageUrl;
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            urlList.add(imgUrl);
        }
        AppLog.logDetail("share_debug", "ShareNewsUtil=shareQzone()=imgUrl=" + imgUrl);
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putString("site", site);
        params.putStringArrayList("imageUrl", urlList);
        com.tencent.tauth.c.a("YOUR_QQ_APP_ID", activity).a(activity, params,
                new QQShareListener(activity));
    }

    public static boolean ensureQzoneLogin(Activity activity,
            com.tencent.tauth.b_2 listener, Context context) {
        boolean loggedIn = false;
        try {
            com.tencent.tauth.c tencent = com.tencent.tauth.c.a(
                    "YOUR_QQ_APP_ID", context);
            loggedIn = tencent.a();
            if (!loggedIn) {
                tencent.a(activity, "add_share,get_user_info",
                        listener);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return loggedIn;
    }

    public static void logoutQzone(Context context) {
        com.tencent.tauth.c
                .a("YOUR_QQ_APP_ID", context)
                .a(context);
    }

    static void shareViaSms(Context context, ShareData data) {
        String text = buildSmsText(context, data);
        if (!Utils.isEmpty(text)) {
            try {
                Intent i = new Intent("android.intent.action.SENDTO");
                i.putExtra("sms_body", text);
                i.setData(Uri.parse("smsto:"));
                Utils.startActivitySafely(context, i);
            } catch (Exception e) {
                AppLog.logMessage("exception happens");
            }
        }
    }

    private static String buildSmsText(Context context, ShareData data) {
        if (data == null)
            return null;
        String weiboTag = context.getString(R.string.weibo_share_app_url);
        String result = "";
        switch (data.type) {
            case 1: // news
                NewsShareData newsShareData = (NewsShareData) data;
                News news = newsShareData.news;
                boolean displayImage = false;
                if (newsShareData.flag == 1) {
                    displayImage = true;
                }
                String url = getWebNewsUrl2(context, news, displayImage);

                String text = "[" + news.title + "]" + "\n" + url + "\n"
                        + context.getString(R.string.weibo_share_source)
                        + weiboTag;
                result = text;
                break;
            case 2: // cover
                CoverShareData coverShareData = (CoverShareData) data;
                result = " 【" + coverShareData.title + "】";
                result += "\n";
                result += coverShareData.sourceUrl == null ? ""
                        : coverShareData.sourceUrl;
                result += "\n"
                        + context
                                .getString(R.string.weibo_share_source);
                result += weiboTag;
                break;
            case 3: // image
                ImageShareData imageShareData = (ImageShareData) data;
                result = "[" + context.getString(R.string.image) + "]";
                result += "\n";
                result += imageShareData.summary == null ? ""
                        : imageShareData.summary;
                result += "\n"
                        + context.getString(R.string.weibo_share_source);
                result += weiboTag;
                break;
            case 4: // url
                UrlShareData urlShareData = (UrlShareData) data;
                result = urlShareData.summary;
                break;
            default:
                break;
        }
        return result;
    }

    static void shareViaEmail(Context context, ShareData data) {
        if (data == null)
            return;

        try {
            String subject = buildEmailSubject(context, data);
            String body = buildEmailBody(context, data);
            Intent i = new Intent("android.intent.action.SEND");
            i.setType("text/html");
            i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
            i.putExtra(Intent.EXTRA_SUBJECT, subject);
            i.setType("message/rfc822");
            Utils.startActivitySafely(context,
                    Intent.createChooser(i, "Choose Email Client"));
        } catch (Exception e) {
            AppLog.logMessage("exception happens");
        }
    }

    private static String buildEmailSubject(Context context, ShareData data) {
        if (data == null)
            return null;
        String subject = "";

        switch (data.type) {
            case 1: // news
                NewsShareData newsShareData = (NewsShareData) data;
                News news = newsShareData.news;
                subject = context.getString(R.string.email_share_subject)
                        + " [" + news.title + "]";
                break;
            case 2: // cover
                CoverShareData coverShareData = (CoverShareData) data;
                subject = context.getString(R.string.email_share_subject)
                        + " [" + coverShareData.title + "]";
                break;
            case 3: // image
                subject = context.getString(R.string.email_share_subject)
                        + " [" + context.getString(R.string.image) + "]";
                break;
            case 4: // url
                UrlShareData urlShareData = (UrlShareData) data;
                subject = urlShareData.title;
                break;
            default:
                break;
        }
        return subject;
    }

    private static String buildEmailBody(Context context, ShareData data) {
        if (data == null)
            return null;
        String body = "";
        String webAppUrl = "";
        switch (data.type) {
            case 1: // news
                NewsShareData newsShareData = (NewsShareData) data;
                News news = newsShareData.news;
                body += "<!DOCTYPE html><html><head><meta charset=\"utf-8\" /></head><body>";
                body += "<h1 style=\"font-size: 18px;\">" + news.title
                        + "</h1>";
                body += "<div id=\"details\">";
                AppLog.logMessage("cotent size = " + news.parts.size());
                for (int i = 0; i < news.parts.size(); i++) {
                    Part part = news.parts.get(i);
                    if (part instanceof TextPart) {
                        AppLog.logMessage("text");
                        body += "<p style=\"text-indent: 2em;\">"
                                + ((TextPart) part).text + "</p>";
                    } else if (part instanceof ImagePart) {
                        AppLog.logMessage("image");
                        body += "<div style=\"text-align: center;\"><img src=\""
                                + ((ImagePart) part).largeImage.url
                                + "\"/></div>";
                    }
                }
                body += "</div>";

                boolean displayImage = false;
                if (newsShareData.flag == 1) {
                    displayImage = true;
                }
                webAppUrl = getWebNewsUrl2(context, news, displayImage);
                body += "<p style=\"font-size: 14px; text-decoration: none;\">源地址:<br /><a href=\""
                        + webAppUrl + "\">" + webAppUrl + "</a></p>";

                webAppUrl = "http://market.android.com/details?id="
                        + context.getPackageName();
                body += "<p style=\"font-size: 14px; text-decoration: none;\">下载示例资讯:<br /><a href=\""
                        + webAppUrl
                        + "\">"
                        + webAppUrl
                        + "</a> (示例资讯Android Market下载地址)</p>";
                body += "</body></html>";
                break;
            case 2: // cover
                CoverShareData coverShareData = (CoverShareData) data;
                body += "<!DOCTYPE html><html><head><meta charset=\"utf-8\" /></head><body>";
                body += "<h1 style=\"font-size: 18px;\">"
                        + coverShareData.title
                        + "</h1>";
                body += "<div id=\"details\">";
                body += "<p style=\"text-indent: 2em;\">"
                        + coverShareData.summary
                        + "</p>";
                body += "<div style=\"text-align: center;\"><img src=\""
                        + coverShareData.imageUrl
                        + "\"/></div>";
                body += "</div>";

                if (!Utils.isEmpty(coverShareData.sourceUrl)) {
                    body += "<p style=\"font-size: 14px; text-decoration: none;\">源地址:<br /><a href=\""
                            + coverShareData.sourceUrl
                            + "\">"
                            + coverShareData.sourceUrl
                            + "</a></p>";
                }

                webAppUrl = "http://market.android.com/details?id="
                        + context.getPackageName();
                body += "<p style=\"font-size: 14px; text-decoration: none;\">下载示例资讯:<br /><a href=\""
                        + webAppUrl
                        + "\">"
                        + webAppUrl
                        + "</a> (示例资讯Android Market下载地址)</p>";
                body += "</body></html>";
                break;
            case 3: // image
                ImageShareData imageShareData = (ImageShareData) data;
                body += "<!DOCTYPE html><html><head><meta charset=\"utf-8\" /></head><body>";
                body += "<h1 style=\"font-size: 18px;\">"
                        + context.getString(R.string.share_image) + "</h1>";
                body += "<div id=\"details\">";

                if (!Utils.isEmpty(imageShareData.imageUrl)) {
                    body += "<div style=\"text-align: center;\"><img src=\""
                            + imageShareData.imageUrl
                            + "\"/></div>";
                }
                body += "</div>";

                webAppUrl = "http://market.android.com/details?id="
                        + context.getPackageName();
                body += "<p style=\"font-size: 14px; text-decoration: none;\">下载示例资讯:<br /><a href=\""
                        + webAppUrl
                        + "\">"
                        + webAppUrl
                        + "</a> (示例资讯Android Market下载地址)</p>";
                body += "</body></html>";
                break;
            case 4: // url
                UrlShareData urlShareData = (UrlShareData) data;
                body = urlShareData.summary;
                break;
            default:
                break;
        }
        return body;
    }

    static void shareToWeixin(Context context, ShareData data,
            boolean timeLine) {
        String version = WeixinShareHelper.getWeixinVersion(context);
        if (version == null || version.charAt(0) < '4') {
            Toast.makeText(context,
                    context.getString(R.string.mustInstallWeixin),
                    Toast.LENGTH_LONG).show();
        } else {
            boolean mFlag;
            int wxKey;
            if (timeLine) {
                wxKey = 6;
            } else {
                wxKey = 5;
            }
            switch (data.type) {
                case 1: // news
                    NewsShareData newsShareData = (NewsShareData) data;
                    mFlag = newsShareData.flag == 1;
                    WeixinShareHelper.shareNewsToWeixin(context,
                            ((NewsShareData) data).news, timeLine,
                            ((NewsShareData) data).text,
                            ((NewsShareData) data).shareType,
                            mFlag);
                    break;
                case 3: // image
                    WeixinShareHelper.shareImageToWeixin(context, timeLine,
                            ((ImageShareData) data).title,
                            ((ImageShareData) data).title,
                            ((ImageShareData) data).summary);
                    break;
                case 2: // cover
                    CoverShareData coverShareData = (CoverShareData) data;
                    if (coverShareData.news != null) {
                        mFlag = coverShareData.flag == 1;
                        WeixinShareHelper.shareNewsToWeixin(context,
                                coverShareData.news, timeLine, "封面", 0, mFlag);
                    } else {
                        WeixinShareHelper.shareWebpageToWeixin(context,
                                timeLine, coverShareData.title,
                                coverShareData.summary, coverShareData.imageUrl,
                                coverShareData.imagePath);
                    }
                    ShareUtil.reportCoverShare(wxKey, data);
                    break;
                case 4: // url
                    UrlShareData urlShareData = (UrlShareData) data;
                    WeixinShareHelper.shareNewsLinkToWeixin(context, timeLine,
                            urlShareData.imageUrl, urlShareData.title,
                            urlShareData.summary, urlShareData.url);
                    break;
                default:
                    break;
            }
        }
    }

    public static void reportCoverShare(int typeKey, ShareData data) {
        CoverShareData coverShareData = (CoverShareData) data;
        if (TextUtils.isEmpty(coverShareData.category)) {
            shareTracker.recordQuad("news", coverShareData.imageUrl,
                    coverShareData.news == null ? null
                            : coverShareData.news.newsId, null,
                    typeKey);
        } else {
            shareTracker.recordQuad(coverShareData.category,
                    coverShareData.imageUrl,
                    coverShareData.news == null ? null
                            : coverShareData.news.newsId,
                    coverShareData.extra, typeKey);
        }
    }

    public static void reportShareStats(int subType, String text,
            String newsId, String extra, int code) {
        shareTracker.recordTextExtraCode(subType, text, newsId, extra, code);
    }

    public static void reportShareType(String key, int code) {
        shareTracker.recordEvent(1, key, code);
    }

    public static void reportCoverShareData(int typeKey,
            CoverShareData shareData) {
        if (TextUtils.isEmpty(shareData.category)) {
            shareTracker.recordQuad("news", shareData.imageUrl,
                    shareData.news == null ? null
                            : shareData.news.newsId, null,
                    typeKey);
        } else {
            shareTracker.recordQuad(shareData.category,
                    shareData.imageUrl,
                    shareData.news == null ? null
                            : shareData.news.newsId,
                    shareData.extra, typeKey);
        }
    }

    public static void shareToQQ(Activity activity, ShareData data) {
        switch (data.type) {
            case 1: // news
                shareNewsToQQ(activity, (NewsShareData) data);
                break;
            case 2: // cover
                CoverShareData coverShareData = (CoverShareData) data;

                if (coverShareData != null
                        && !TextUtils.isEmpty(coverShareData.imagePath)) {
                    shareImageToQQ(activity, coverShareData.imagePath);
                }

                News coverNews = coverShareData.news;
                break;
            case 3: // image
                if (data instanceof ImageShareData) {
                    ImageShareData imageShareData = (ImageShareData) data;

                    if (imageShareData != null
                            && !TextUtils.isEmpty(imageShareData.title)) {
                        shareImageToQQ(activity, imageShareData.title);
                    }
                }
                break;
            case 4: // url
                UrlShareData urlShareData = (UrlShareData) data;
                shareUrlToQQ(activity, urlShareData);
                break;
            default:
                break;
        }
    }

    // Shares a local image file; falls back to the default image when the file is missing.
    private static void shareImageToQQ(Activity activity, String imgPath) {
        Bundle params = new Bundle();
        params.putInt("req_type", 5);

        String imgUrl = "";
        File file = new File(imgPath);
        if (file != null && file.exists()) {
            imgUrl = file.getAbsolutePath();
        }

        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = EnvironmentConfig.defaultImageUrl;
        }
        AppLog.logDetail("share_debug", "ShareNewsUtil" + "shareImageToQQFriend()=imgUrl="
                + imgUrl);
        params.putString("imageLocalUrl", imgUrl);
        params.putString("appName",
                activity.getString(R.string.app_name));
        com.tencent.connect.b.t t = com.tencent.connect.b.t.a("YOUR_QQ_APP_ID", activity);
        com.tencent.connect.c.a_2 qzone = new com.tencent.connect.c.a_2(activity, t.a());
        qzone.a(activity, params, new QQShareListener(activity));
    }

    private static void shareUrlToQQ(Activity activity, UrlShareData urlShareData) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", urlShareData.title);
        params.putString("summary", urlShareData.summary);
        params.putString("targetUrl", urlShareData.url);
        File file = null;
        String imgUrl = urlShareData.imageUrl;

        try {
            file = ImageLoader.getInstance().getDiscCache().get(imgUrl);
        } catch (Exception e) {
            // do nothing
        }

        if (file != null && file.exists()) {
            imgUrl = file.getAbsolutePath();
        }

        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = EnvironmentConfig.defaultImageUrl;
        }
        AppLog.logDetail("share_debug", "ShareNewsUtil" + "=shareUrlToQQFriend()=imgUrl="
                + imgUrl);
        params.putString("imageUrl", imgUrl);
        params.putString("appName",
                activity.getString(R.string.app_name));
        com.tencent.connect.b.t t = com.tencent.connect.b.t.a("YOUR_QQ_APP_ID", activity);
        com.tencent.connect.c.a_2 qzone = new com.tencent.connect.c.a_2(activity, t.a());
        qzone.a(activity, params, new QQShareListener(activity));
    }

    private static void shareNewsToQQ(Activity activity, NewsShareData shareNewsData) {
        News news = shareNewsData.news;
        boolean displayImage = false;
        if (shareNewsData.flag == 1) {
            displayImage = true;
        }
        String webpageUrl = getWebNewsUrl2(activity, news, displayImage);
        AppLog.logDetail("share_debug", "ShareNewsUtil" + "=shareNewsToQQFriend()=webpageUrl="
                + webpageUrl);
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", news.title);
        params.putString("summary", news.summary);
        params.putString("targetUrl", webpageUrl);

        String imgUrl = ShareUtil.getNewsImageUrl(news);
        File file = null;
        try {
            file = ImageLoader.getInstance().getDiscCache()
                    .get(ImageUrlBuilder.buildUrl(imgUrl));
        } catch (Exception e) {
            // do nothing
        }
        if (file != null && file.exists()) {
            imgUrl = file.getAbsolutePath();
        }
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = EnvironmentConfig.defaultImageUrl;
        }
        AppLog.logDetail("share_debug", "ShareNewsUtil" + "=shareNewsToQQFriend()=imgUrl="
                + imgUrl);
        params.putString("imageUrl", imgUrl);
        params.putString("appName",
                activity.getString(R.string.app_name));
        com.tencent.connect.b.t t = com.tencent.connect.b.t.a("YOUR_QQ_APP_ID",
                activity);
        com.tencent.connect.c.a_2 qzone = new com.tencent.connect.c.a_2(activity, t.a());
        qzone.a(activity, params, new QQShareListener(activity));
    }

    public static String getWebNewsUrl2(Context context, News news,
            boolean displayImage) {
        String uri = "";
        if ("2".equals(news.displayType)) {
            uri = news.displayUrl;
            AppLog.logMessage("getWebNewsUrl() orignal news!");
        } else if ("3".equals(news.displayType)) {
            uri = ShareUtil.appendWebappParam(news.getCachedUrl(),
                    news.displayType);
            AppLog.logMessage("getWebNewsUrl() customize news!");
        } else {
            String emptyurl = "emptyurl";
            emptyurl += ":" + news.newsId;
            String weibo = news.site;
            if (weibo != null
                    && weibo.contains(context
                            .getString(R.string.siteIsWeibo))) {
                if (TextUtils.isEmpty(news.url)) {
                    StringBuffer buf = new StringBuffer();
                    buf.append("http://m.portal.example/news?fr=newsclientshare#page/0/").append(
                            emptyurl).append("/-/-/-/")
                            .append(news.newsId);
                    uri = buf.toString();
                } else {
                    uri = news.url;
                }
                AppLog.logMessage("getWebNewsUrl() weibo news!");
            } else {
                StringBuffer buf = new StringBuffer();
                if (news.hasCachedUrl()) {
                    uri = news.getCachedUrl();
                    AppLog.logMessage("getWebNewsUrl() shareurl news!");
                } else {
                    if (displayImage) {

                        buf.append("http://m.portal.example/news?fr=newsclientshare#page/0/");

                        try {
                            buf.append(URLEncoder.encode(news.url));
                        } catch (NullPointerException e) {
                            // do nothing
                        }
                        buf.append("/-/-/-/")
                                .append(news.newsId);
                        uri = buf.toString();
                        AppLog.logMessage("getWebNewsUrl() search news!");
                    } else {
                        buf.append("http://m.portal.example/news?fr=newsclientshare#page/0/");
                        if (TextUtils.isEmpty(news.url)) {
                            buf.append(emptyurl);
                        } else {
                            String recommendUrl = "recommendinfo";
                            recommendUrl += ":" + URLEncoder.encode(news.url);
                            buf.append(recommendUrl);
                        }
                        buf.append("/-/-/-/")
                                .append(news.newsId);
                        uri = buf.toString();
                        AppLog.logMessage("getWebNewsUrl() other news!");
                    }
                }
            }
        }

        return uri;
    }

    private static String getNewsImageUrl(News news) {
        int partCount = news.parts.size();
        String imgUrl = "";
        for (int i = 0; i < partCount; i++) {
            Part part = news.parts.get(i);
            if (part instanceof ImagePart) {
                imgUrl = ((ImagePart) part).mediumImage.url;
                if (TextUtils.isEmpty(imgUrl)) {
                    imgUrl = ((ImagePart) part).largeImage.url;
                }
                break;
            }
        }
        AppLog.logDetail("ShareNewsUtil", "===getNewsImgUrl:" + imgUrl);
        return imgUrl;
    }

    public static String appendWebappParam(String url, String displayType) {
        if (!TextUtils.isEmpty(url) && "3".equals(displayType)) {
            if (url.contains("?")) {
                url += "&bdnews_webapp=1";
            } else {
                url += "?bdnews_webapp=1";
            }
        }
        return url;
    }

    static void shareCopy2(Context context, ShareData data) {
        if (data == null) {
            return;
        }
        try {
            NewsShareData shareNewsData = (NewsShareData) data;
            News news = shareNewsData.news;
            if (news != null && !TextUtils.isEmpty(news.displayUrl)) {
                ClipboardManager clip = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("share",
                        news.displayUrl);
                clip.setPrimaryClip(clipData);
                Toast.makeText(context, R.string.share_copy_tip,
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLog.logDetail("ShareNewsUtil", "shareCopy()=exception=" + e);
        }
    }
}
