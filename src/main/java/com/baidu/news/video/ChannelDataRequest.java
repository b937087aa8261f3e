/*
 * Fetches one page of a video channel's list over HTTP GET, parses it into the supplied VideoList,
 * and stores the raw body in a database cache keyed by the request URL. getRequest must run before
 * handleResponse, because it records the URL that serves as the cache key. Parse failures are
 * reported to the callback as PARSE_EXCEPTION and make handleResponse return false.
 */
package com.baidu.news.video;

import com.baidu.news.database.NewsDatabaseHelper;
import com.baidu.news.model.VideoList;
import com.baidu.news.request.HttpTask;
import com.baidu.news.request.HttpTaskCallback;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.ElapsedTimer;
import com.baidu.news.util.Utils;
import com.baidu.news.util.JsonUtils;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONObject;

public class ChannelDataRequest extends HttpTask {
    private static final String TAG = ChannelDataRequest.class.getSimpleName();
    private NewsDatabaseHelper cache = null;
    private String url;
    private VideoList channelInfo;

    public ChannelDataRequest(HttpTaskCallback callback, VideoList channelInfo) {
        super(callback);
        this.channelInfo = channelInfo;
        cache = NewsDatabaseHelper.getInstance(context);
    }


    @Override
    public HttpUriRequest getRequest() {
        // The path is built from the channel key and page number, so each page has its own URL and
        // its own cache entry.
        String url = "http://m.portal.example/video?static=utf8_data/android_channel/json/" + channelInfo.getChannelKey() + "/"
                + channelInfo.getPageNum() + ".js";
        request = new HttpGet(url);
        request.addHeader("Accept-Encoding", "gzip");
        request.addHeader("User-Agent", "bdnews_android_phone");
        this.url = url;
        return request;
    }

    @Override
    public boolean handleResponse(HttpResponse response) {
        boolean ret = true;
        ElapsedTimer.start();
        try {
            Header[] headers = response.getAllHeaders();
            for (Header header : headers) {
                AppLog.logDetail(TAG, header.getName() + " = " + header.getValue());
            }
            // Headers are only logged; the body is decoded as UTF-8 and also logged.
            String jsonString = Utils.readResponseString(response, "UTF-8");
            AppLog.logDetail(TAG, "onResponse: " + jsonString);

            int page = channelInfo.getPageNum();
            int frome = channelInfo.getState();
            AppLog.logDetail(TAG, "======onResponse curPage=" + page);
            AppLog.logDetail(TAG, "======onResponse frome=" + frome);
            // extractJson is applied before parsing, so the body need not be bare JSON;
            // parseVideos is given the mode value 2.
            JSONObject json = new JSONObject(JsonUtils.extractJson(jsonString));
            channelInfo.parseVideos(json, 2);
            // Stamps the list with the current time in milliseconds, as a string.
            channelInfo.setSearchKey(System.currentTimeMillis() + "");
            // only the first page of a refresh or auto task is cached
            if (page == 1 && (frome == 0 || frome == 2)) {
                // Pages with no videos never overwrite the cache; any existing entry for the URL
                // is removed before the new body is saved.
                if (channelInfo.getVideos().size() > 0) {
                    cache.removeStringPair(new String(url));
                    cache.saveStringPair(url, jsonString);
                    AppLog.logDetail(TAG, "======addTaskCache.mUrl=" + url);
                }
            }
        } catch (Exception e) {
            AppLog.logMessage("exception = " + e.toString());
            // On any exception the timer stop and duration log below are skipped.
            getCallback().onError(this, com.baidu.http.ErrorType.PARSE_EXCEPTION, e);
            return false;
        }

        ElapsedTimer.stop();
        AppLog.logMessage("duration = " + ElapsedTimer.elapsed());
        return ret;
    }
}
