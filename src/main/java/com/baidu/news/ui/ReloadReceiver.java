/*
 * Handles the "need_reload" broadcasts that BeautyGirlFragment registers for, following the same
 * steps as its onActivityResult. When reload_data holds and a page parcel is present, the
 * controller's page is replaced. A non-empty returned list then swaps out the grid's pictures; an
 * empty list leaves them in place.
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

class ReloadReceiver extends BroadcastReceiver {
    final BeautyGirlFragment fragment;

    ReloadReceiver(BeautyGirlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.logDetail(BeautyGirlFragment.TAG, "onReceive");
        if (intent != null) {
            // A missing extra counts as true, so only an explicit false skips the update.
            boolean reload = intent.getBooleanExtra("reload_data", true);
            AppLog.logDetail(BeautyGirlFragment.TAG, "reload = " + reload);
            Parcelable parcelable = intent.getParcelableExtra("parcelable");
            if (reload && parcelable != null) {
                ArrayList<ImageInfo2> pics = this.fragment.model.updatePage((BeautyGirlPage)parcelable);
                AppLog.logDetail(BeautyGirlFragment.TAG, "refresh size = " + pics.size());
                if (pics.size() > 0 && this.fragment.adapter != null) {
                    this.fragment.adapter.clearPictures();
                    this.fragment.adapter.addPictures(pics);
                    this.fragment.adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
