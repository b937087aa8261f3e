/*
 * Builds a POST request to the "getuserfeed" endpoint with cuid and ts. bduss is added only when
 * the current account exists and has a non-empty one.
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
 * 我的推荐请求
 * 
 */
public class UserFeedRequest extends HighPriorityRequest {

    public UserFeedRequest(String ts, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        super(Method.POST, responseListener, errorListener);
        addParam("cuid", Utils.getCuid(NewsApplication.getAppContext()));
        addParam("ts", ts);
        BaiduAccount account = UserAccountManager.getInstance().getAccount();
        if (null != account) {
            if (!TextUtils.isEmpty(account.bduss)) {
                addParam("bduss", account.bduss);
            }
        }

        // As in UserCommentListRequest, the url has no query string and all values go through
        // addParam.
        url = EnvironmentConfig.appApiUrl + "getuserfeed";
    }
}
