/*
 * Resolves a playable address for a video by asking a server and then probing the answer without
 * following redirects. getCloudTransferredUrl reads a "surl" field from a JSON reply and probes
 * the check address built from it. syncGetYingyinCloudTransferredUrl reads an "md5" field instead,
 * and does so only when the config store enables it. Both probes return the request URL on 200,
 * the Location header on 302 and null otherwise. Exceptions caught along the way turn into a null
 * result, and every call blocks on network I/O.
 */
package com.baidu.video.player;

import android.content.Context;

import com.baidu.video.ApiUrls;
import com.baidu.video.config.ConfigManager;
import com.baidu.video.config.ConfigStore;
import com.baidu.video.model.VideoInfo;
import com.baidu.video.util.DebugLog;
import com.baidu.video.util.HttpUtil;
import com.baidu.video.util.StringUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpStatus;
import org.json.JSONObject;

public class CloudTransferUtils {

    /**
     * Returns null when the reply is empty, has no "surl", the probe gets neither 200 nor 302, or
     * any step throws.
     */
    public static String getCloudTransferredUrl(VideoInfo info) {
        DebugLog.error(CloudTransferUtils.class.getName(), "getCloudTransferredUrl ");
        String vv = null;
        try {
            String url = ApiUrls.cloudTransferUrl(info);
            String rsp = HttpUtil.get(url);
            if(!StringUtil.isEmpty(rsp)) {
                JSONObject json = new JSONObject(rsp);
                String surl = json.optString("surl");
                if (!StringUtil.isEmpty(surl)) {
                    String src = ApiUrls.resolveCheckUrl(surl);
                    // The server's "surl" is not returned as is; it is first wrapped by ApiUrls
                    // into a check address, and the probe result of that address is what callers
                    // get.
                    vv = resolveRedirectUrl(src);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vv;
    }

    // Redirects are not followed; a 302 yields its Location header, a 200 the URL itself.
    private static String resolveRedirectUrl(String url) {
        DebugLog.error(CloudTransferUtils.class.getName(), "checkCloudTransferredSuccess " + url);
        HttpURLConnection conn = null;
        String surl = null;
        try {
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            // With redirects off, getResponseCode reports the 302 itself; if they were followed,
            // only the final status would be seen and the Location header would be lost.
            conn.setInstanceFollowRedirects(false);
            int code = conn.getResponseCode();
            if (code == HttpStatus.SC_OK) {
                surl = url;
            }
            // Any other status, including other 3xx codes such as 301 or 307, leaves surl null.
            if (code == HttpStatus.SC_MOVED_TEMPORARILY) {
                surl = conn.getHeaderField("Location");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Disconnect runs on every path, including after an exception, so the connection is
            // not left open.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return surl;
    }

    public static String syncGetYingyinCloudTransferredUrl(VideoInfo info, Context context) {
        DebugLog.error(CloudTransferUtils.class.getName(), "syncGetYingyinCloudTransferredUrl");
        // When the feature is disabled, the method returns null without making any request.
        if (((ConfigStore) ConfigManager.getConfigStore(context)).isYingyinEnabled()) {
            String url = ApiUrls.yingyinMd5Url(info.getId());
            String rsp = HttpUtil.get(url);
            String vv = null;
            try {
                if(!StringUtil.isEmpty(rsp)) {
                    DebugLog.info(CloudTransferUtils.class.getName(), "rsp:" + rsp);
                    JSONObject json = new JSONObject(rsp);
                    String md5 = json.optString("md5");
                    if (!StringUtil.isEmpty(md5)) {
                        // The id is passed again because the redirect address is built from both
                        // the id and the md5.
                        vv = resolveMd5RedirectUrl(info.getId(), md5);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return vv;
        }
        return null;
    }

    /**
     * Works like resolveRedirectUrl on the address built from id and md5; only IOException (which
     * includes MalformedURLException) is caught, so runtime exceptions reach the caller's catch.
     */
    private static String resolveMd5RedirectUrl(String id, String md5) {
        HttpURLConnection conn = null;
        String surl = null;
        try {
            String url = ApiUrls.md5RedirectUrl(id, md5);
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            conn.setInstanceFollowRedirects(false);
            int code = conn.getResponseCode();
            if (code == HttpStatus.SC_OK) {
                surl = url;
            }
            if (code == HttpStatus.SC_MOVED_TEMPORARILY) {
                surl = conn.getHeaderField("Location");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return surl;
    }

}
