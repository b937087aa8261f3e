/*
 * Parses the user-info response that QQMeRequest returns, saves the openid on success, and hands
 * the outcome to the activity's UI thread through AuthSuccessTask, AuthFailureTask or
 * AuthErrorTask.
 */
package com.baidu.news.qqcenter;

import android.text.TextUtils;

import com.android.volley.Response;
import com.baidu.news.util.Utils;

import org.json.JSONObject;

class AuthTokenCallback implements Response.Listener<String> {

    final AuthWebViewClient owner;//外部类的一个引用

    /**
     * Constructor
     */
    AuthTokenCallback(final AuthWebViewClient _owner) {
        this.owner = _owner;//意思就是有这么一个外部类的引用
    }

    @Override
    public void onResponse(String response) {
        if (!Utils.isEmpty(response)) {
            try {
                // The JSON is cut from the first '{' up to the first ')'. For callback(
                // {"ret":0,"openid":"x"} ); that gives the object plus its trailing space. A ')'
                // before the '{' throws inside the try and ends in AuthErrorTask. An empty
                // response, or one without "callback", does nothing.
                if (response.indexOf("callback") != -1) {
                    int startIndex = response.indexOf("{");
                    int endIndex = response.indexOf(")");
                    if (startIndex == -1 || endIndex == -1) {
                        return;
                    }
                    String jsonString = response.substring(startIndex, endIndex);
                    if (TextUtils.isEmpty(jsonString)) {
                        return;
                    }
                    JSONObject json = new JSONObject(jsonString);
                    // getString turns a numeric 0 into "0", so both forms match. A missing ret or
                    // openid throws into the error branch.
                    if ("0".equals(json.getString("ret"))) {
                        String openId = json.getString("openid");
                        owner.activity.settings.setTencentQqCenterOpenid(openId);
                        owner.activity.loadingView.hide();
                        owner.activity.runOnUiThread(new AuthSuccessTask(this));
                        //记录一次用户中心登陆了
                        owner.activity.logService.recordFlagText(7, openId,
                                true, "setting");
                    } else {
                        owner.activity.runOnUiThread(new AuthFailureTask(this));
                    }
                }
            } catch (Exception e) {
                //异常 认证失败
                owner.activity.runOnUiThread(new AuthErrorTask(this));
            }
        }
    }
}
