/*
 * Sends playback statistics as fire-and-forget GET requests. Each method builds a query string,
 * identifies the user by account or by device, and adds a UrlRequest to the shared Volley queue.
 * Responses and errors are only written to the log, through LogStringListener and
 * LogErrorListener.
 */
package com.baidu.news.media;

import android.text.TextUtils;

import com.android.volley.Response;
import com.baidu.news.NewsApplication;
import com.baidu.news.RequestQueueHolder;
import com.baidu.news.account.UserAccountManager;
import com.baidu.news.ad.api.UrlRequest;
import com.baidu.news.model.BaiduAccount;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import java.net.URLEncoder;

public class MediaLogHelper {

    public static void sendLeboPlayLog(String id) {
        // Logged-in users with a non-empty uid are identified by uid and bduss. Everyone else,
        // including a logged-in session whose account is null or has no uid, falls back to the
        // device id from getDeviceId2.
        StringBuffer sb = new StringBuffer(
                "http://leboapi.example/leboapi/Activity?type=putActivity&activity_type=2&item_type=1&apiver=2&from=example_news&terminal=android&app=121");
        sb.append("&item_id=").append(id);
        if (UserAccountManager.getInstance().isLoggedIn()) {
            BaiduAccount account = UserAccountManager.getInstance()
                    .getAccount();
            if (account != null && !TextUtils.isEmpty(account.uid)) {
                sb.append("&uid=").append(account.uid);
                sb.append("&bduss=").append(account.bduss);
            } else {
                sb.append("&did=").append(
                        Utils.getDeviceId2(NewsApplication.getAppContext()));
            }
        } else {
            sb.append("&did=").append(
                    Utils.getDeviceId2(NewsApplication.getAppContext()));
        }
        // No error listener is passed here, so a failed request is not logged, unlike in
        // sendPlayLog.
        UrlRequest req = new UrlRequest(sb.toString(), createStringListener(),
                null);
        RequestQueueHolder.getRequestQueue().add(req);
        AppLog.logDetail("MediaLogHelper", "sendLeboPlayLog:" + id);
    }

    public static void sendPlayLog(String album, String id, String suid, String title,
            int playTime, int totalTime, String ref, String sr) {
        StringBuffer sb = new StringBuffer(
                "http://nsclick.example/v.gif?pid=121&ref=leeboo&ref_product=example_news&mod=android&action=play&act=1");
        // The uid parameter always carries the device IMEI; the account uid, when there is one,
        // goes in luid instead.
        sb.append("&uid=").append(Utils.getImei(NewsApplication.getAppContext()));
        if (UserAccountManager.getInstance().isLoggedIn()) {
            BaiduAccount account = UserAccountManager.getInstance()
                    .getAccount();
            if (account != null && !TextUtils.isEmpty(account.uid)) {
                sb.append("&luid=").append(account.uid);
            }
        }
        // Only album and title are URL-encoded as UTF-8. If encoding throws, the value that failed
        // and any later one keep their raw text. The other values are appended as given.
        try {
            album = URLEncoder.encode(album, "utf-8");
            title = URLEncoder.encode(title, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        sb.append("&album=").append(album);
        sb.append("&programid=").append(id);
        sb.append("&suid=").append(suid);
        sb.append("&title=").append(title);
        // Times are cut by integer division by 1000, so a playTime of 61500 is sent as 61.
        sb.append("&pt=").append(playTime / 1000);
        sb.append("&tt=").append(totalTime / 1000);
        sb.append("&r=").append(ref);
        sb.append("&sr=").append(sr);
        UrlRequest req = new UrlRequest(sb.toString(), createStringListener(),
                createErrorListener());
        RequestQueueHolder.getRequestQueue().add(req);
    }

    // Create the response listener for the request
    private static Response.Listener<String> createStringListener() {
        return new LogStringListener();
    }
    
    private static Response.ErrorListener createErrorListener() {
        return new LogErrorListener();
    }
}
