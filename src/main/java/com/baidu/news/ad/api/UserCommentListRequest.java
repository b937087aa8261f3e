/*
 * Builds a POST request to the "getusercomment" endpoint with cuid and ts. bduss is added when the
 * current account has a non-empty one. The parameters follow the same pattern as UserFeedRequest,
 * with a different endpoint.
 */
package com.baidu.news.ad.api;

import android.text.TextUtils;

import com.android.volley.Response;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.NewsApplication;
import com.baidu.news.account.UserAccountManager;
import com.baidu.news.request.HighPriorityRequest;
import com.baidu.news.model.BaiduAccount;
import com.baidu.news.util.Utils;

/**
 * 获取评论请求
 */
public class UserCommentListRequest extends HighPriorityRequest {
    public UserCommentListRequest(String ts, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        super(Method.POST, responseListener, errorListener);
        addParam("cuid", Utils.getCuid(NewsApplication.getAppContext()));
        addParam("ts", ts);

        BaiduAccount account = UserAccountManager.getInstance().getAccount();
        if (null != account) {
            if (!TextUtils.isEmpty(account.bduss)) {
                addParam("bduss", account.bduss);
            }
        }

        // The url has no query string; every value is sent through addParam.
        url = EnvironmentConfig.appApiUrl + "getusercomment";
    }
}
