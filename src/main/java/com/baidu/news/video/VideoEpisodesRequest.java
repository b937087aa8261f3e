/*
 * Fetches one range or year of a video's episodes from the xqsingle endpoint and parses episodes,
 * sites and years from the reply into the VideoInfo2. It is created by updateYears, and its
 * response is accepted only while its timeout stamp still equals the video's end time, which both
 * updateYears and updateSites overwrite.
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

import com.baidu.http.ErrorType;
import com.baidu.news.request.HttpTask;
import com.baidu.news.request.HttpTaskCallback;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.ElapsedTimer;
import com.baidu.news.util.Utils;
import com.baidu.video.model.PlayParams;
import com.baidu.video.model.VideoInfo2;

public class VideoEpisodesRequest extends HttpTask {

    /**
     * Play session taken from the video once at construction; its type, not the video's mode,
     * picks the query parameters.
     */
    private PlayParams album;
    private VideoInfo2 video;
    private static final String TAG = "VideoDetail" + VideoEpisodesRequest.class.getSimpleName();

    public VideoEpisodesRequest(HttpTaskCallback callback,
            VideoInfo2 videoInfo) {
        super(callback);
        album = null;
        video = videoInfo;
        album = video.getPlaySession();
    }

    @Override
    public HttpUriRequest getRequest()// NOPMD
    {
        String workType = "";
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // Types 2 and 4 ask for an episode range, e.g. beg=1 and end=20; type 3 asks by year.
        switch (album.getType()) // NOPMD
        {
        case 2: {
            workType = "adnativetvplay";
            list.add(new BasicNameValuePair("worktype", workType));
            list.add(new BasicNameValuePair("beg", video.getBegin()+""));
            list.add(new BasicNameValuePair("end", video.getEnd()+""));
            break;
        }
        case 3: {
            workType = "adnativetvshow";
            list.add(new BasicNameValuePair("worktype", workType));
            list.add(new BasicNameValuePair("year", video.getYear()));
            break;
        }
        case 4: {
            workType = "adnativecomic";
            list.add(new BasicNameValuePair("worktype", workType));
            list.add(new BasicNameValuePair("beg", video.getBegin()+""));
            list.add(new BasicNameValuePair("end", video.getEnd()+""));
            break;
        }
        // Any other type sends no worktype, only id and site.
        default:
            break;
        }

        list.add(new BasicNameValuePair("id", album.getId()));
        // The site URL is URL-encoded with the platform default charset before it is added.
        list.add(new BasicNameValuePair("site", URLEncoder.encode(video
                .getCurrentUrl())));
        String xqsingle = VideoUrls.videoHost + "/xqsingle/";

        String urlWithParams = appendParams(xqsingle, list);
        AppLog.logDetail(TAG, "url = " + urlWithParams);
        request = new HttpGet(urlWithParams);
        request.addHeader("Accept-Encoding", "gzip");
        request.addHeader("User-Agent", "bdvideo_android_phone");
        return request;

    }

    @Override
    public boolean handleResponse(HttpResponse response) {
        ElapsedTimer.start();
        try {
            // A mismatch means updateYears or updateSites set a newer end time, so this response
            // is stale; it is dropped with a log line and no error callback.
            if (getTimeout() != video.getEndTime()) {
                AppLog.logDetail(TAG, "onResponse.error=timeStamp is not equal");
                return false;
            }
            String jsonStr = Utils.readResponseString(response);
            JSONObject jsonResult = new JSONObject(jsonStr);
            // The three parse steps run in order on one object; an exception in one skips the
            // rest, is reported as PARSE_EXCEPTION and makes the task return false.
            video.parseEpisodes(jsonResult);
            video.parseSites(jsonResult);
            video.parseYears(jsonResult);
        } catch (Exception e) { // NOPMD
            e.printStackTrace();
            AppLog.logDetail(TAG, "exception = " + e.toString());
            getCallback().onError(this, ErrorType.PARSE_EXCEPTION, e);
            return false;
        }
        ElapsedTimer.stop();
        AppLog.logMessage("duration = " + ElapsedTimer.elapsed());
        return true;
    }
}
