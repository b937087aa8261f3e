/*
 * Receives share results through the SDK's IUiListener callbacks for one activity. Completion logs
 * the returned values and finishes the activity. An error logs code, message and detail, then
 * shows two long toasts: the SDK's message followed by the fixed failure text. Cancellation only
 * logs.
 */
package com.baidu.news.qqcenter;

import android.app.Activity;
import android.widget.Toast;

import com.baidu.news.util.AppLog;
import com.baidu.newsgov.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

 class ShareQQCenterListener implements IUiListener {
    private Activity activity;

    public ShareQQCenterListener(final Activity _activity) {
        this.activity = _activity;
    }

    protected void onComplete(final JSONObject _values){
        AppLog.logDetail("ShareQQCenterActivity",
                "doComplete valuse=" + _values.toString());
        //TODO:分享成功提示
        activity.finish();
    }

    @Override
    public void onError(final UiError e) {
        AppLog.logDetail("ShareQQCenterActivity",
                "onError code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail);
        //分享失败提示弹窗
        Toast.makeText(activity, e.errorMessage, Toast.LENGTH_LONG).show();
        Toast.makeText(activity, R.string.share_qqcenter_fail,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCancel() {
        AppLog.logDetail("ShareQQCenterActivity",
                "onCancel valuse=");
    }

    /**
     * The response is cast to JSONObject, so any other type throws ClassCastException before the
     * activity is finished.
     */
    @Override
    public void onComplete(final Object response) {
        onComplete((JSONObject)response);
    }
}
