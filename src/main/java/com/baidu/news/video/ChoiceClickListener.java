/*
 * Handles a pick in the season or year chooser of the video detail screen: it updates the shared
 * VideoInfo2 and asks the loader to fetch the episode list again while the fragment shows its
 * loading view.
 */
package com.baidu.news.video;

import com.baidu.video.model.Season;

class ChoiceClickListener implements SelectionCallback {
    final VideoDetailFragment activity;

    ChoiceClickListener(VideoDetailFragment fragment) {
        activity = fragment;
    }

    @Override
    public void onSelected(String result, int position) {
        activity.showSitesView(false);
        // Types 2 and 4 switch season and also reload the detail; type 3 only changes the year;
        // any other type stops after hiding the sites view.
        switch (activity.videoType) {
        case 2:
        case 4:
            Season[] seasonList = activity.videoDetail.getSeasons();
            // An out-of-range position returns before any video state changes.
            if (position >= seasonList.length) {
                return;
            }
            activity.videoUrl = seasonList[position].getSeasonId();
            activity.videoDetail.setVideoId(activity.videoUrl);
            activity.videoDetail.setCurrentSite(-1);
            activity.reloadVideo();
            activity.dbAlbum = null;
            // Bit 1 is cleared here and bit 2 in the shared tail, e.g. flags 3 become 2 here and 0
            // below.
            activity.dataLoadFlags &= ~1;
            activity.controller.updateSeries(activity.videoDetail);
            activity.controller.updateVideo(activity.videoDetail);
            break;
        case 3:
            String[] years = activity.videoDetail.getYears();
            if (position >= years.length) {
                return;
            }
            activity.videoDetail.setYear(years[position]);
            break;
        default:
            return;
        }
        activity.showDefaultLoading();
        activity.dataLoadFlags &= ~2;
        activity.controller.updateYears(activity.videoDetail);
    }
}
