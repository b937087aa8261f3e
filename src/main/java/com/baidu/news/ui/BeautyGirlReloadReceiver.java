/*
 * Reloads the fragment's pictures from a page sent in a broadcast. The controller adopts the page,
 * and a non-empty result replaces the cards, is shown, and is followed by an unset-images message.
 */
package com.baidu.news.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.baidu.news.model.BeautyGirlPage;
import com.baidu.news.model.ImageInfo2;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

class BeautyGirlReloadReceiver extends BroadcastReceiver {

    final BeautyPicFragment ctl;

    BeautyGirlReloadReceiver(BeautyPicFragment ctl) {
        this.ctl = ctl;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.logInfo("BeautyGirl", "onReceive");

        if (intent == null) {
            return;
        }

        // A missing reload_data extra counts as true.
        boolean reload = intent.getBooleanExtra("reload_data", true);
        AppLog.logInfo("BeautyGirl", "reload = " + reload);

        Parcelable parcelable = intent.getParcelableExtra("parcelable");
        if (reload && parcelable != null) {
            ArrayList<ImageInfo2> list = ctl.pageLoader.updatePage((BeautyGirlPage) parcelable);
            AppLog.logInfo("BeautyGirl", "refresh size = " + list.size());
            // An empty list leaves the current cards and images as they are.
            if (list.size() > 0) {
                ctl.cards.clear();
                ctl.cards.addAll(list);
                ctl.setContent2(ctl.cards);
                ctl.handler.sendEmptyMessage(-5);
            }
        }
    }

}
