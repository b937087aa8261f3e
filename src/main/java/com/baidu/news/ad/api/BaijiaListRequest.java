package com.baidu.news.ad.api;

import android.text.TextUtils;

import com.android.volley.Response;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.NewsApplication;
import com.baidu.news.account.UserAccountManager;
import com.baidu.news.model.BaiduAccount;
import com.baidu.news.request.HighPriorityRequest;
import com.baidu.news.util.Utils;

/**
 * Requests the user's subscribed sources with their latest news (parsed by ChannelNewsParser).
 */
public class BaijiaListRequest extends HighPriorityRequest {

    /**
     * checkStatus is sent as "status" 1 or 0; bduss is sent only for a signed-in user.
     */
    public BaijiaListRequest(Response.Listener<String> listener, Response.ErrorListener errorListener,
            boolean checkStatus) {
        super(Method.POST, listener, errorListener);
        BaiduAccount account = UserAccountManager.getInstance().getAccount();
        if (account != null && !TextUtils.isEmpty(account.bduss)) {
            addParam("bduss", account.bduss);
        }
        addParam("cuid", Utils.getCuid(NewsApplication.getAppContext()));
        addParam("os", "android");
        addParam("status", checkStatus ? "1" : "0");
        url = EnvironmentConfig.appApiUrl + "getbaijialist";
    }
}
