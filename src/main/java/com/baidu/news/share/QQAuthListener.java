/*
 * Handles the result of a QQ-center authorization through three methods named a. One logs the d
 * object's fields and shows a failure toast, and one only logs. The third parses the response as
 * JSON and, when ret is "0", stores openid, access_token and expires_in in ShareUtil.accountInfo,
 * shows a success toast and forwards the response to the optional ResponseCallback. Any other ret,
 * or a parse error, shows the failure toast instead.
 */
package com.baidu.news.share;

import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import org.json.JSONObject;

/**
 * QQ中心登录返回数据
 */
public class QQAuthListener implements com.tencent.tauth.b_2 {
    private boolean authorized = false;

    /**
     * 授权后，返回数据的回调接口
     **/
    private ResponseCallback callback;

    /**
     * callback may be null; a successful result then only stores the values and shows the toast.
     */
    public QQAuthListener(ResponseCallback callback) {
        this.callback = callback;
    }

    /**
     * Logs the three fields of the given d object and shows the auth_qqcenter_fail toast.
     */
    @Override
    public void a(com.tencent.tauth.d e) {
        AppLog.logDetail("ShareNewsUtil", "onError code:" + e.a + ", msg:"
                + e.b + ", detail:" + e.c);
        Utils.showToast(R.string.auth_qqcenter_fail);
    }

    /**
     * Only logs; no toast is shown and the callback is not called.
     */
    @Override
    public void a() {
        AppLog.logDetail("ShareNewsUtil", "onCancel!");
    }

    @Override
    public void a(Object response) {
        AppLog.logDetail("ShareNewsUtil", "response:" + response);
        try {
            // String.valueOf lets any response object be parsed as JSON text; a null response
            // becomes the text "null", which does not parse as an object and lands in the catch.
            JSONObject jsonObject = new JSONObject(String.valueOf(response));
            String ret = jsonObject.optString("ret");
            // Only a ret of "0" counts as success; a missing ret does not equal "0", so it goes to
            // the failure toast.
            if ("0".equals(ret)) {
                String openid = jsonObject.optString("openid");
                // The shared preferences holder on ShareUtil is fetched here if nothing has set it
                // yet, since the three setters below need it.
                if (null == ShareUtil.accountInfo) {
                    ShareUtil.accountInfo = AppPreferencesHolder.getInstance();
                }
                ShareUtil.accountInfo.setTencentQqCenterOpenid(openid);
                ShareUtil.accountInfo.setTencentQqCenterToken(jsonObject
                        .optString("access_token"));
                ShareUtil.accountInfo.setTencentQqCenterExpiresIn(jsonObject
                        .optString("expires_in"));

                Utils.showToast(R.string.auth_qqcenter_success);
                // The callback receives the raw response object, and only after the values are
                // saved.
                if (callback != null) {
                    callback.onResponse(response);
                }
            } else {
                Utils.showToast(R.string.auth_qqcenter_fail);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Utils.showToast(R.string.auth_qqcenter_fail);
        }
    }
}
