/*
 * Builds a POST request to the "getuserinfo" endpoint. It adds bduss first when the current
 * account has one, then cuid, pd, os, the read_news offset and wf.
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

// 用户信息请求
public class UserInfoRequest extends HighPriorityRequest {

    public static final String TAG = UserInfoRequest.class.getSimpleName();

    public UserInfoRequest(int readNewsOffset,int isWifi, Response.Listener<String> responseListener,
            Response.ErrorListener errorListener) {
        super(Method.POST, responseListener, errorListener);
        BaiduAccount account = UserAccountManager.getInstance().getAccount();
        if (null != account) {
            if (!TextUtils.isEmpty(account.bduss)) {
                addParam("bduss", account.bduss);
            }
        }
        addParam("cuid", Utils.getCuid(NewsApplication.getAppContext()));
        addParam("pd", "newsgov");
        addParam("os", "android");
        // The offset is sent as a decimal string; for example, 30 becomes read_news=30.
        addParam("read_news", String.valueOf(readNewsOffset));
        // isWifi is an int and is sent as it is, so 1 becomes "1". Unlike
        // SubscribeNewsListRequest, there is no network-type lookup here.
        addParam("wf", String.valueOf(isWifi));
        String apiUrl = EnvironmentConfig.appApiUrl + "getuserinfo";
        url = apiUrl;
    }
}
