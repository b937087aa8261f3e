/*
 * Fetches a video's full detail from the xqinfo endpoint and parses it into the VideoInfo2 it was
 * built with. getRequest builds a GET URL from the video's mode, id and current site, and
 * handleResponse parses the JSON into that same object unless a newer updateSeries has replaced
 * its start time.
 */
package com.baidu.news.video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.baidu.http.ErrorType;
import com.baidu.news.request.HttpTask;
import com.baidu.news.request.HttpTaskCallback;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.ElapsedTimer;
import com.baidu.news.util.Utils;
import com.baidu.video.model.VideoInfo2;

public class VideoDetailRequest2 
        extends HttpTask {

    private static final String TAG = VideoDetailRequest2.class.getSimpleName();
    private VideoInfo2 video;

    public VideoDetailRequest2(HttpTaskCallback callback,
            VideoInfo2 videoInfo) {
        super(callback);
        video = videoInfo;
    }

    @Override
    public HttpUriRequest getRequest() {
        String workType = "";
        // Modes 1 to 4 map to a work type; any other mode sends worktype as an empty string.
        switch (video.getMode()) {
        case 1:
            workType = "adnativemovie";
            break;

        case 2:
            workType = "adnativetvplay";
            break;

        case 3:
            workType = "adnativetvshow";
            break;

        case 4:
            workType = "adnativecomic";
            break;
        default:
            break;
        }
        // Without a video id no request is built and null is returned.
        if (Utils.isEmpty(video.getVideoId())) {
            return null;
        } else {
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("worktype", workType));
            list.add(new BasicNameValuePair("id", "" + video.getVideoId()));
            list.add(new BasicNameValuePair("site", video.getCurrentUrl()));
            String xqinfo = VideoUrls.videoHost + "/xqinfo/";
            String urlWithParams = appendParams(xqinfo, list);
            AppLog.logDetail(TAG, "url = " + urlWithParams);
            // The GET is stored in the inherited request field as well as returned.
            request = new HttpGet(urlWithParams);
            request.addHeader("Accept-Encoding", "gzip");
            request.addHeader("User-Agent", "bdvideo_android_phone");
            return request;
        }
    }

    @Override
    public boolean handleResponse(HttpResponse response) {
        ElapsedTimer.start();
        try {
            // updateSeries stamps the same time here and on the video; a mismatch means a later
            // updateSeries has started, so this response is dropped without an error callback.
            if (getTimeout() != video.getStartTime()) {
                return false;
            }
            String jsonStr = Utils.readResponseString(response);
            JSONObject jsonResult = new JSONObject(jsonStr);
            video.parse(jsonResult);
        } catch (Exception e) {
            AppLog.logDetail(TAG, "exception = " + e.toString());
            Map<String, String> params = new HashMap<String, String>();
            params.put("video_name", video.getTitle());
            getCallback().onError(this, ErrorType.PARSE_EXCEPTION, e);
            return false;
        }
        ElapsedTimer.stop();
        AppLog.logMessage("duration = " + ElapsedTimer.elapsed());

        return true;
    }
}
