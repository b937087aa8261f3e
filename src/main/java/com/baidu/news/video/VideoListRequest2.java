/*
 * Builds and handles the HTTP GET for one page of videos described by a shared VideoListData.
 * getRequest turns the query's selected area into the base URL and appends the selected filter
 * terms, area, page range, order key and app version; handleResponse parses the JSON back into the
 * same query and caches first-page, unfiltered, non-empty results keyed by the request URL.
 * getRequest must run before handleResponse, since it sets the requestUrl and hasParams that the
 * caching decision reads.
 */
package com.baidu.news.video;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.baidu.common.config.AppConstants;
import com.baidu.http.ErrorType;
import com.baidu.news.request.HttpTask;
import com.baidu.news.request.HttpTaskCallback;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.ElapsedTimer;
import com.baidu.news.util.Utils;

public class VideoListRequest2 extends HttpTask {

    private static final String TAG = VideoListRequest2.class.getSimpleName();

    /**
     * Set by getRequest and used by handleResponse as the cache key.
     */
    private String requestUrl;
    /**
     * True when at least one filter contributed a term; a true value keeps the response out of the
     * cache.
     */
    private boolean hasParams = false;
    private String area = null;
    private VideoListData query;

    public VideoListRequest2(HttpTaskCallback callback, VideoListData query,
            String area) {
        super(callback);
        this.query = query;
        this.area = area;
    }

    @Override
    public HttpUriRequest getRequest() {
        // Reset on every build so an earlier filtered request cannot block caching of this one.
        hasParams = false;
        // The selected area doubles as the base URL; an empty one yields a null request.
        String baseUrl = query.getSelectedArea();
        if (Utils.isEmpty(baseUrl)) {
            return null;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        List<VideoFilter> filters = query.getConds();
        // Null filters, filters with no selection and selections with an empty term add nothing;
        // e.g. one filter with a chosen term adds field=term and sets hasParams.
        for (VideoFilter videoFilter : filters) {
            if (null == videoFilter) {
                continue;
            }
            FilterOption filterOption = videoFilter.getSelected();
            if (null == filterOption) {
                continue;
            }
            AppLog.logDetail(TAG, videoFilter.getField() + "=" + filterOption.getTerm());
            if (!Utils.isEmpty(filterOption.getTerm())) {
                // The one-argument URLEncoder.encode uses the platform default charset.
                params.add(new BasicNameValuePair(videoFilter.getField(),
                    URLEncoder.encode(filterOption.getTerm())));
                hasParams = true;
            }
        }
        if (area != null && area.length() > 0) {
            params.add(new BasicNameValuePair("area", URLEncoder.encode(area)));
        }
        // The page range is sent as beg and end, from the query's begin index and next begin.
        params.add(new BasicNameValuePair("beg", query.getBeginIndex() + ""));
        params.add(new BasicNameValuePair("end", query.getNextBegin() + ""));
        params.add(new BasicNameValuePair("order", query.getNextKey()));
        String version = AppConstants.appVersion;
        if (version != null) {
            AppLog.logDetail(TAG, "app verison:" + version);
            params.add(new BasicNameValuePair("version", version+ ""));
        }

        requestUrl = appendParams(baseUrl, params);
        AppLog.logDetail(TAG, "mUrl = " + requestUrl);
        request = new HttpGet(requestUrl);
        request.addHeader("Accept-Encoding", "gzip");
        request.addHeader("User-Agent", "bdvideo_android_phone");
        return request;
    }

    @Override
    public boolean handleResponse(HttpResponse response) {
        // Only a response whose timeout value equals the query's timestamp is read; any other
        // returns false without parsing.
        if (getTimeout() == query.getTimestamp()) {
            ElapsedTimer.start();
            try {
                String result = Utils.readResponseString(response);
                JSONObject obj = new JSONObject(result);
                query.parse(obj, 2);
                if (query.isFromFirstPage() && !hasParams && query.getVideos().size() > 0) {
                    LocalCacheManager.getInstance().save(requestUrl, result);
                    AppLog.logDetail(TAG, "onResponse.addTaskCache=" + requestUrl);
                }
            } catch (Exception e) {
                AppLog.logMessage("exception = " + e.toString());
                // Read or parse failures go to the callback as PARSE_EXCEPTION and the method
                // returns false.
                getCallback().onError(this, ErrorType.PARSE_EXCEPTION, e);
                return false;
            }
            ElapsedTimer.stop();
            AppLog.logMessage("duration = " + ElapsedTimer.elapsed());
            return true;
        }
        return false;
    }
}
