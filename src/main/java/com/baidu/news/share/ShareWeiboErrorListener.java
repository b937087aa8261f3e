/*
 * Reports the result of a share request to the user. Completion posts a success toast. An error's
 * message is parsed as JSON to read error_code and choose a toast. Every toast is posted with
 * runOnUiThread, so it shows on the UI thread whichever thread calls the listener. One group of
 * codes also restarts the share through ShareUtil.shareViaWeiboActivity.
 */
package com.baidu.news.share;

import android.app.Activity;

import com.baidu.news.model.ShareData;
import com.baidu.news.util.AppLog;
import com.openapi.sdk.core.ApiException;
import com.openapi.sdk.core.net.ApiRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

class ShareWeiboErrorListener implements ApiRequestListener {
    Activity activity;

    public ShareWeiboErrorListener(Activity activity, ShareData shareData) {
        this.activity = activity;
        this.shareData = shareData;
    }

    @Override
    public void onComplete(String response) {
        activity.runOnUiThread(new WeiboSuccessToast(this));
    }

    @Override
    public void onError(ApiException error) {
        String ret = error.getMessage();
        // code stays 0 when the message is not JSON or has no error_code, which leads to the
        // default branch and its generic failure toast.
        int code = 0;
        // A null message shows no toast and logs nothing.
        if (ret != null) {
            JSONObject object = null;
            try {
                object = new JSONObject(ret);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            if (object != null) {
                code = object.optInt("error_code");
            }
            AppLog.logDetail("ShareNewsUtil", "error, code = " + code);
            AppLog.logDetail("ShareNewsUtil", "error, msg = " + error.getMessage());
            // 20016 and 20019 get their own toasts; the twelve grouped codes show the reauth toast
            // and pass the same shareData to shareViaWeiboActivity; any other code shows the
            // generic failure toast.
            switch (code) {
            case 20016:
                activity.runOnUiThread(new WeiboFrequentToast(this));
                break;
            case 20019:
                activity.runOnUiThread(new WeiboRepeatToast(this));
                break;
            case 21301:
            case 21311:
            case 21312:
            case 21313:
            case 21314:
            case 21315:
            case 21316:
            case 21317:
            case 21318:
            case 21319:
            case 21321:
            case 21327:
                activity.runOnUiThread(new WeiboReauthToast(this));
                ShareUtil.shareViaWeiboActivity(activity, shareData);
                break;
            default:
                activity.runOnUiThread(new WeiboFailToast(this));
                AppLog.logDetail("ShareNewsUtil", "ShareWeibo error, code = " + code);
                break;
            }
        }
    }

    /**
     * Passed unchanged to shareViaWeiboActivity for the reauth codes.
     */
    private ShareData shareData;
}
