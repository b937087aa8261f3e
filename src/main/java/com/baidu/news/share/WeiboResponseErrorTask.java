/*
 * Runs on the UI thread after a request from ShareWeiboActivity fails. It dismisses the activity's
 * progress dialog, reads error_code from the error message as JSON, logs the code and message, and
 * shows a toast chosen by the code. Unlike ShareWeiboErrorListener, it toasts directly because
 * ShareWeiboRequestListener already posted it to the UI thread. It also still toasts when the
 * message is null, and for the reauth group it calls the activity's reauthorize.
 */
package com.baidu.news.share;

import android.widget.Toast;

import com.baidu.newsgov.R;
import com.baidu.news.util.AppLog;
import com.openapi.sdk.core.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

class WeiboResponseErrorTask implements Runnable {
    final ShareWeiboRequestListener owner;
    private final ApiException error;

    WeiboResponseErrorTask(ShareWeiboRequestListener owner, ApiException error) {
        this.owner = owner;
        this.error = error;
    }

    public void run() {
        // Dismissed before any parsing, so the dialog closes on every path.
        owner.activity.progressDialog.dismiss();
        String ret = error.getMessage();
        // 0 is the fallback when the message is null, not JSON or lacks error_code, and it leads
        // to the generic failure toast.
        int code = 0;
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
        }
        AppLog.logDetail("weibo", "error, code = " + code);
        AppLog.logDetail("weibo", "error, msg = " + error.getMessage());
        // Same grouping as ShareWeiboErrorListener, except that the twelve grouped codes call
        // reauthorize on the activity instead of restarting the share.
        switch (code) {
        case 20016:
            Toast.makeText(owner.activity,
                owner.activity.getString(R.string.share_weibo_too_frequently),
                Toast.LENGTH_SHORT).show();
            break;
        case 20019:
            Toast.makeText(owner.activity,
                owner.activity.getString(R.string.share_weibo_repeat_content),
                Toast.LENGTH_SHORT).show();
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
            Toast.makeText(owner.activity,
                owner.activity.getString(R.string.need_reauth),
                Toast.LENGTH_SHORT).show();
            owner.activity.reauthorize();
            break;
        default:
            Toast.makeText(owner.activity,
                owner.activity.getString(R.string.share_weibo_fail),
                Toast.LENGTH_SHORT).show();
            AppLog.logDetail("weibo", "ShareWeibo error, code = " + code);
            break;
        }
    }
}
