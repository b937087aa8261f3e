/*
 * Builds the model request, a POST to appApiUrl plus "getusermodel". It carries the device cuid,
 * and adds bduss only while an account is logged in, so a logged-out request is keyed by the
 * device id alone.
 */
package com.baidu.news.usermodel;

import com.android.volley.Response;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.NewsApplication;
import com.baidu.news.account.UserAccountManager;
import com.baidu.news.model.BaiduAccount;
import com.baidu.news.request.HighPriorityRequest;
import com.baidu.news.util.Utils;

/**
 * Asks for the user model of the account (when logged in) and the device.
 */
class UserModelRequest extends HighPriorityRequest {

    UserModelRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(1, listener, errorListener); // POST
        BaiduAccount account = UserAccountManager.getInstance().getAccount();
        if (account != null) {
            addParam("bduss", account.bduss);
        }
        addParam("cuid", Utils.getCuid(NewsApplication.getAppContext()));
        url = EnvironmentConfig.appApiUrl + "getusermodel";
    }
}
