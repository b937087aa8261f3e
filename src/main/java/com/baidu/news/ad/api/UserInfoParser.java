/*
 * Parses a user info response into a UserInfoBeans wrapped in a UserInfoResponse. It copies errno,
 * then each field of "data" into the model under different names, for example "sex" into gender
 * and "use_times" into openTimes. It then appends News objects built from the "read_news" array.
 * Empty input returns null, and input that is not a JSON object throws JSONException.
 */
package com.baidu.news.ad.api;

import android.text.TextUtils;

import com.baidu.news.request.NavResultHandler;
import com.baidu.news.request.RequestType;
import com.baidu.news.model.News;
import com.baidu.news.model.UserInfoBeans;
import com.baidu.news.util.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 获取用户信息文件解析类
public class UserInfoParser extends NavResultHandler {

    /**
     * 日志tag
     */
    public static String TAG = UserInfoParser.class.getSimpleName();

    @Override
    public RequestType parse(String oriString) throws JSONException {
        UserInfoResponse result = null;
        // Logs the whole raw response at verbose level before parsing.
        AppLog.logVerbose(TAG, TAG + "=parse()=content==" + oriString);
        // A null or empty string returns null without parsing, so callers must handle null as well
        // as JSONException.
        if (!TextUtils.isEmpty(oriString)) {
            UserInfoBeans model = new UserInfoBeans();
            JSONObject jsonRoot = new JSONObject(oriString);
            model.errno = jsonRoot.optInt("errno");
            // "data" is optional. Without it, the model keeps the defaults from UserInfoBeans and
            // only errno is set.
            JSONObject dataJson = jsonRoot.optJSONObject("data");
            if (null != dataJson) {
                // The opt getters give 0 for missing int keys and "" for missing string keys, so a
                // partial data object never throws here.
                model.readCount = dataJson.optInt("read_count");
                model.readCountDesc = dataJson.optString("read_count_text");
                model.commentCount = dataJson.optInt("comment_count");
                model.collectCount = dataJson.optInt("collect_count");
                model.fightPercent = dataJson.optString("rank");
                model.gender = dataJson.optInt("sex");
                model.age = dataJson.optString("age_scope");
                model.openTimes = dataJson.optInt("use_times");
                model.openTimesDesc = dataJson.optString("use_times_text");
                model.usedDuration = dataJson.optString("read_sumtime");
                model.usedDurationDesc = dataJson.optString("read_sumtime_text");
                model.hometownConfirmed = dataJson.optInt("home_is_set");
                model.ageConfirmed = dataJson.optInt("sex_age_scope_is_set");
                model.hometown = dataJson.optString("home");
                model.unreadComment = dataJson.optInt("unread_comment");
                // Entries are appended to model.readNewsList in array order. An entry that is not
                // an object is passed to News as null, because optJSONObject returns null for it.
                JSONArray readNews = dataJson.optJSONArray("read_news");
                if (null != readNews && readNews.length() > 0) {
                    int length = readNews.length();
                    for (int i = 0; i < length; i++) {
                        News news = new News(readNews.optJSONObject(i));
                        model.readNewsList.add(news);
                    }
                }
            }
            // model.errno is used twice, in the model and as the RequestType type of the response.
            result = new UserInfoResponse(model.errno, model, oriString);
        }
        return result;
    }
}
