/*
 * Requests a series' detail by id and site, with query parameters chosen by the play session's
 * type, and hands the response to the series so it can update its maximum episode. Each handled
 * response then queues a VideoEpisodesRequest on the shared task queue with the same callback and
 * timeout, and cancels any such request this instance queued earlier. Episode loading therefore
 * follows the detail fetch.
 */
package com.baidu.news.video;

import com.baidu.http.HttpTaskQueue;
import com.baidu.news.SharedCacheHolder;
import com.baidu.news.request.HttpTask;
import com.baidu.news.request.HttpTaskCallback;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.ElapsedTimer;
import com.baidu.news.util.Utils;
import com.baidu.video.model.PlayParams;
import com.baidu.video.model.VideoInfo2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class VideoDetailRequest extends HttpTask {
    private static final String TAG = "VideoDetail"+VideoDetailRequest.class.getSimpleName();

    private VideoInfo2 series;
    private PlayParams detailModel = null;
    private VideoEpisodesRequest detailTask;

    private HttpTaskQueue cache;
    private HttpTaskCallback taskCallback;

    public VideoDetailRequest(HttpTaskCallback listener, VideoInfo2 series) {
        super(listener);
        this.series = series;
        detailModel = series.getPlaySession();
        cache = SharedCacheHolder.getCache(context);
        this.taskCallback = listener;
    }

    @Override
    public HttpUriRequest getRequest() {

        final List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // Types 2 and 4 ask for the range 0 to 0, while type 3 sends the series year instead; any
        // other type adds no worktype and sends only id and site.
        switch (detailModel.getType()) {
            case 2:
                nvps.add(new BasicNameValuePair("worktype", "adnativetvplay"));
                nvps.add(new BasicNameValuePair("beg", "0"));
                nvps.add(new BasicNameValuePair("end", "0"));
                break;
            case 3:
                nvps.add(new BasicNameValuePair("worktype", "adnativetvshow"));
                nvps.add(new BasicNameValuePair("year", series.getYear()));
                break;
            case 4:
                nvps.add(new BasicNameValuePair("worktype", "adnativecomic"));
                nvps.add(new BasicNameValuePair("beg", "0"));
                nvps.add(new BasicNameValuePair("end", "0"));
                break;
        }

        nvps.add(new BasicNameValuePair("id", detailModel.getId()));
        nvps.add(new BasicNameValuePair("site", series.getCurrentUrl()));

        // appendParams joins the collected pairs onto the base path under videoHost.
        String tmpUrl = VideoUrls.videoHost + "/xqsingle/";
        final String url = appendParams(tmpUrl, nvps);
        AppLog.logDetail(TAG, "url = " + url);
        request = new HttpGet(url);
        request.addHeader("Accept-Encoding", "gzip");
        request.addHeader("User-Agent", "bdvideo_android_phone");
        return request;
    }

    @Override
    public boolean handleResponse(HttpResponse response) {
        boolean ret = true;
        ElapsedTimer.start();
        try {
            String json = Utils.readResponseString(response);
            JSONObject responseValue = new JSONObject(json);
            // A parse failure is reported as PARSE_EXCEPTION and makes the method return false,
            // but the episode request below is still queued.
            series.updateMaxEpisode(responseValue);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logDetail(TAG, "exception = " + e.toString());
            getCallback().onError(this, com.baidu.http.ErrorType.PARSE_EXCEPTION, e);
            ret = false;
        }


        // detailTask belongs to this instance, so only an episode request this instance queued
        // earlier is cancelled.
        if (detailTask != null) {
            cache.cancel(detailTask);
        }

        detailTask = new VideoEpisodesRequest(taskCallback, series);
        // The follow-up inherits this request's timeout and the original callback, so episode
        // results reach the same listener.
        detailTask.setTimeout(getTimeout());
        cache.enqueue(detailTask);

        ElapsedTimer.stop();
        AppLog.logMessage("duration = " + ElapsedTimer.elapsed());
        return ret;
    }
}
