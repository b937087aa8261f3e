/*
 * Builds a POST request to the "support" endpoint with nid, comment_id, from and cuid, and adds
 * bduss from the current account when there is one. It extends StringRequest, while most requests
 * here extend HighPriorityRequest.
 */
package com.baidu.news.ad.api;

import android.text.TextUtils;

import com.android.volley.Response;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.NewsApplication;
import com.baidu.news.account.UserAccountManager;
import com.baidu.news.request.StringRequest;
import com.baidu.news.model.BaiduAccount;
import com.baidu.news.util.Utils;

/**
 * 支持请求
 * 
 */
public class SupportCommentRequest extends StringRequest {

    /**
     * 
     * @param nid 支持的文章ID
     * @param commentid 支持的评论ID
     * @param from 支持来源
     */
    public SupportCommentRequest(String nid, String commentid, String from,
            Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        super(Method.POST, responseListener, errorListener);
        addParam("nid", nid);
        addParam("comment_id", commentid);
        addParam("from", from);
        addParam("cuid", Utils.getCuid(NewsApplication.getAppContext()));
        // bduss is added only when an account exists and its bduss is non-empty. Otherwise the
        // request is sent without that parameter.
        BaiduAccount account = UserAccountManager.getInstance().getAccount();
        if (null != account) {
            if (!TextUtils.isEmpty(account.bduss)) {
                addParam("bduss", account.bduss);
            }
        }

        url = EnvironmentConfig.appApiUrl + "support";
    }
}
