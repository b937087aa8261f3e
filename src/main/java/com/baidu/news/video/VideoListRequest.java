/*
 * Fetches the filter and order lists. The URL is the list data's selected order string, the JSON
 * response is handed to VideoListData.parseFilters, and the raw text is stored in the local cache
 * under that URL.
 */
package com.baidu.news.video;

import com.baidu.http.ErrorType;
import com.baidu.news.request.HttpTask;
import com.baidu.news.request.HttpTaskCallback;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.ElapsedTimer;
import com.baidu.news.util.Utils;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONObject;

public class VideoListRequest extends HttpTask {
    private VideoListData listData; 
    private String requestUrl;

    private static final String TAG = VideoListRequest.class.getSimpleName();
	
	protected VideoListRequest(HttpTaskCallback callback, VideoListData listData) {
        super(callback);
        this.listData = listData;
    }

    @Override
    public HttpUriRequest getRequest() {
        String url = listData.getSelectedOrder();
        // An empty selected order gives a null request and leaves requestUrl unchanged.
        if (Utils.isEmpty(url)) {
            return null;
        }
        requestUrl = url;
        AppLog.logDetail(TAG, "mUrl = " + requestUrl);
        request = new HttpGet(requestUrl);
        request.addHeader("Accept-Encoding", "gzip");
        request.addHeader("User-Agent", "bdvideo_android_phone");
        return request;
    }

    @Override
    public boolean handleResponse(HttpResponse response) {
        ElapsedTimer.start();
        try {
            String reponseStr = Utils.readResponseString(response);
            AppLog.logDetail(TAG, "reponseStr=" + reponseStr);
            // The JSON is parsed and applied before saving, so text that fails to parse never
            // reaches the local cache.
            JSONObject root = new JSONObject(reponseStr);
            // 解析数据
            listData.parseFilters(root);
            
            //save data to local cache
            LocalCacheManager.getInstance().save(requestUrl, reponseStr);
        } catch (Exception e) {
            AppLog.logMessage("exception = " + e.toString());
            // Any failure while reading, parsing, applying or saving is reported as
            // PARSE_EXCEPTION; the early return skips stopping the timer.
            getCallback().onError(this, ErrorType.PARSE_EXCEPTION, e);

            return false;
        }
        ElapsedTimer.stop();
        AppLog.logMessage("duration = " + ElapsedTimer.elapsed());
        return true;
    }

}
