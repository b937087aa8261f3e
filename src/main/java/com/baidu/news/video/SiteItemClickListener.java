/*
 * Switches the detail screen to the video source site the user picked: it updates the current site
 * and its logo, marks the per-site data as unloaded and requests it again from the loader.
 */
package com.baidu.news.video;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.newsgov.R;
import com.baidu.news.util.AppLog;

class SiteItemClickListener implements AdapterView.OnItemClickListener // NOPMD
{
    final VideoDetailFragment activity;

    SiteItemClickListener(VideoDetailFragment fragment) {
        activity = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
        activity.showSitesView(false);
        activity.arrowIcon.setImageResource(R.drawable.detail_sites_expand);
        activity.videoDetail.setCurrentSite(pos);
        activity.imageLoader.displayImage(activity.videoDetail.getSiteLogo(), activity.siteIcon,
                activity.imageOptions, null);
        activity.seasonsLoaded = false;
        activity.seriesLoaded = false;
        activity.sliceLoaded = false;
        AppLog.logDetail(VideoDetailFragment.LOG_TAG,
                "getCurrentSiteUrl=" + activity.videoDetail.getSiteUrl());
        // The episode cache is keyed only by episode range, so it is cleared before another site's
        // episodes load.
        activity.controller.reset();
        // Type 1 skips the episode reload and the loading view; only updateVideo runs for it.
        if (activity.videoType != 1) {
            activity.dataLoadFlags &= ~2;
            // Mode 3 clears the year and reloads the whole detail; other modes reload the site's
            // episode list through updateSites.
            if (activity.videoDetail.getMode() == 3) {
                activity.yearsLoaded = false;
                activity.videoDetail.setYear("");
                activity.controller.updateSeries(activity.videoDetail);
            } else {
                activity.controller.updateSites(activity.videoDetail);
            }
            activity.showDefaultLoading();
        }
        activity.dbAlbum = null;
        activity.controller.updateVideo(activity.videoDetail);
    }
}
