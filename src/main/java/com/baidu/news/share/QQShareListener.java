/*
 * Receives the outcome of a QQ share through the three methods named a. A result object is cast to
 * JSONObject and only logged. A d object is logged and turned into a toast whose text depends on
 * whether the package com.tencent.mobileqq is in the installed-package list. The remaining method
 * only logs.
 */
package com.baidu.news.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.List;

import org.json.JSONObject;

class QQShareListener implements com.tencent.tauth.b_2 {

    private Activity activity;


    public QQShareListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only logs the values; being protected, a subclass can override it.
     */
    protected void doComplete(JSONObject values) {
        AppLog.logDetail("ShareNewsUtil", "doComplete valuse=" + values.toString());
    }

    @Override
    public void a(com.tencent.tauth.d e) {
        AppLog.logDetail("ShareNewsUtil", "onError code:" + e.a + ", msg:"
            + e.b + ", detail:" + e.c);

        // With that package installed the toast shows the d object's b field; otherwise the fixed
        // qq_share_notify string is shown.
        if (isPackageInstalled(activity, "com.tencent.mobileqq")) {
            Utils.showToast(e.b);
        } else {
            Utils.showToast(R.string.qq_share_notify);
        }
    }

    /**
     * Linear scan over every installed package, comparing names without regard to case; stops at
     * the first match and returns false for an empty list.
     */
    private boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            if (packageInfo.packageName.equalsIgnoreCase(packageName)) {
                installed = true;
                break;
            }
        }
        return installed;
    }

    @Override
    public void a() {
        AppLog.logDetail("ShareNewsUtil", "onCancel valuse=");
    }

    @Override
    public void a(Object response) {
        doComplete((JSONObject) response);
    }

}
