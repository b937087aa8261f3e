/*
 * Turns sniff outcomes into playback for a PlaybackManager. onSniffed ignores its arguments and
 * resolves a URL from the current video and PlayParams through SourceResolver. A non-empty result
 * is stored on the video and played. An empty one is recorded through StatHelper and reported as
 * source error 3. onTranscoded plays a non-empty transcoded URL, or reports the same error.
 */
package com.baidu.video.player;

import java.util.HashMap;
import java.util.Map;

import com.baidu.video.model.VideoInfo;
import com.baidu.video.i.StatHelper;
import com.baidu.video.util.StringUtil;

class SniffResultHandler implements SniffCallback {
    final PlaybackManager owner;

    SniffResultHandler(PlaybackManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSniffed(boolean success, String url) {
        final String iQyUrl;
        final VideoInfo video = owner.playParams.getCurrent();
        iQyUrl = SourceResolver.resolve(video, owner.playParams);
        // The failure is recorded under bigsite_sniffer for type 6 videos and under
        // smallsite_sniffer for every other type, with the video type and title as extras.
        if (!StringUtil.isEmpty(iQyUrl)) {
            video.setUrl(iQyUrl);
            this.owner.playResolvedUrl(iQyUrl);
        } else {
            // report
            final String source_id = (video.getType() == 6) ? "bigsite_sniffer"
                    : "smallsite_sniffer";
            Map<String, String> extra = new HashMap<String, String>();
            extra.put("video_type", String.valueOf(video.getType()));
            extra.put("video_name", video.getTitle());
            StatHelper.getInstance().recordException(owner.context,
                    source_id,
                    video.getUrl(),
                    3,
                    extra);

            owner.onSourceFailed(3);
        }
    }

    @Override
    public void onTranscoded(boolean success, String url) {
        if (!StringUtil.isEmpty(url)) {
            owner.playTranscodedUrl(url);
        } else {
            owner.onSourceFailed(3);
        }
    }
}
