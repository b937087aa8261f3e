/*
 * Plays the episode tapped in the episode list: it marks it as the current episode of the play
 * session, starts VideoPlayer2 and records the episode's site name with the fragment's refer URL.
 */
package com.baidu.news.video;

import android.view.View;

import com.baidu.news.util.AppLog;
import com.baidu.video.model.Episode;
import com.baidu.video.model.PlayParams;
import com.baidu.video.player.VideoPlayer2;

class EpisodeClickListener implements OnViewSelectListener {
    final VideoDetailFragment activity;

    EpisodeClickListener(VideoDetailFragment fragment) {
        activity = fragment;
    }

    @Override
    public void onViewSelected(View view, int pos) {
        AppLog.logDetail(VideoDetailFragment.LOG_TAG,
                "mVideoEpisodeOnClickListener.onItemClick.pos=" + pos);
        PlayParams album = activity.videoDetail.getPlaySession();
        // pos indexes the session's episode list directly, so it must lie within that list's
        // bounds.
        Episode video = (Episode) album.getEpisodes().get(pos);
        if (video.isPlayable()) {
            album.setCurrent(video);
            AppLog.logDetail(VideoDetailFragment.LOG_TAG, "album.getListName()=" + album.getListName());
            VideoPlayer2.play(activity.getActivity(), album, video);
            activity.historyRecorder.setPair(album.getCurrent().getSiteName(), activity.referUrl);
        }
    }

}
